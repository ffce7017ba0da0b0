/*
 * Holds one product, mostly as public fields, with nested types for images, image paths,
 * attributes, brand, categories, variants and variant properties. mrp and webPrice are private
 * strings reached through getters and setters. Their float overloads parse the string and scale it
 * by a currency factor, turning any failure into 0. ShowcaseProductsRes later overwrites stock,
 * discount, prices and productVariants on these objects.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetails {

    public HashMap<String, ArrayList<VariantProperties>> finalColors;
    public ArrayList<VariantProperties> finalSizes;
    public boolean isexpired;

    public boolean showExpired;
    public String supplierId;
    public IMages images;
    public ImagePaths imagePaths;
    public String imageAltText;
    public String formName;
    public String sku;
    public String offerImage;
    public String offerDescription;
    public String inStorePickup;
    public List<ProductAttributes> productAttributes;
    public String periodicityRange;
    public boolean isVariantsSorted;
    public boolean hasVariant;
    public boolean priceOnRequest;
    public String catalogCode;
    private int catalogSequence;
    public ArrayList<Category> categories;
    public String shortDescription;
    public int stockAlertQuantity;
    public String deliveryTime;

    public List<ProductVariants> productVariants;
    public int backOrder;
    public int reservedQuantity;
    public String ship;
    public String periodicityType;
    public int reOrderStockLevel;
    private int rrp;
    public Brand brand;

    public String longDescription;
    public List<String> tags;
    public String mpn;
    public String productType;
    public int productId;
    public String stockAvailableDate;
    private int locationBased;
    /**
     * A float, while prices are strings; ShowcaseProductsRes copies a Price discount here when no
     * variant matches.
     */
    public float discount;
    public String title;
    public int preOrder;
    public int selectedVariantPId;
    public int stock;
    private int weight;
    public List<BundleProductGroups> bundleProductGroups;
    public boolean availability;

    /**
     * String.valueOf turns a null mrp into "null", which fails to parse, so an unset price gives 0
     * instead of throwing. Example: mrp "10.5" with a factor of 2 gives 21.0; with a null currency
     * it gives 10.5.
     */
    public float getMrp(Converter.Currency currency) {
        float price;
        try {
            float aFloat = Float.parseFloat(String.valueOf(mrp));
            if (currency != null) {
                aFloat *= currency.factor;
            }
            price = aFloat;
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }



    /**
     * Raw string as stored, with no parsing or currency scaling.
     */
    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getWebPrice() {
        return webPrice;
    }

    /**
     * Same parsing and scaling as getMrp(Currency), applied to webPrice; a null or unparsable
     * value yields 0.
     */
    public float getWebPrice(Converter.Currency currency) {
        float price;
        try {
            float aFloat = Float.parseFloat(String.valueOf(webPrice));
            if (currency != null) {
                aFloat *= currency.factor;
            }
            price = aFloat;
        } catch (Exception e) {
            price = 0;
        }
        return price;
    }


    public void setWebPrice(String webPrice) {
        this.webPrice = webPrice;
    }

    /**
     * Private, unlike most fields, so code outside this class reads and writes these prices only
     * through the accessors above.
     */
    private String mrp;
    private String webPrice;
    public int bulkQuantity;
    public int maximumorderquantity;
    public int minimumOrderQuantity;
    public int archived;
    private int templateId;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public static class Largeimage {
        public String fileName;
        public String fileType;
        public String url;
        public int variantValueId;
    }

    public static class IMages {
        public List<Largeimage> largeimage;
        public List<Largeimage> smallimage;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ProductDetails; the same
     * holds for ProductVariants and Brand.
     */
    public class VariantProperties {

        public String variantPropertyName;
        public int variantPropertyId;
        public int variantPropertyValueId;
        public String variantPropertyValue;
        public String description;
        /**
         * Starts as an empty list when the object is built by its Java constructor, so appending
         * then needs no null check.
         */
        public ArrayList<Integer> variantproductids = new ArrayList<>();

        public String imageName;

        public String mrp;
        public String webPrice;
        public int propertyRank;
        public int valueRank;
        public boolean isDisplaySwatch;
        public int variantImageType;
        public int variantproductid;
        public float discount;
    }

    /**
     * ShowcaseProductsRes matches these by variantproductid against Stock and Price variantId,
     * then overwrites stock, mrp, webPrice and discount here.
     */
    public class ProductVariants {
        public String description;
        public int variantproductid;
        public String variantSku;
        public String periodicityRange;
        public String periodicityType;
        public String mrp;
        public int backOrder;
        public String image;
        public int minimumOrderQuantity;
        public int reservedQuantity;
        public int stock;
        public int availability;
        public int preOrder;
        public int bulkQuantity;
        public String rrp;
        public int reOrderStockLevel;
        public int stockAlertQuantity;
        public String webPrice;
        public int maximumorderquantity;
        public String stockAvailableDate;
        public float discount;
        public List<VariantProperties> variantProperties;
        public boolean showExpired;

        @Override
        public String toString() {
            // Shows the variant by its description, and returns null when description is unset.
            return description;
        }
    }

    public static class ProductAttributes {
        public String attributeGroup;
        public String attributeId;
        public String attributeName;
        public String attributeValue;
        public int productId;
    }

    public static class ImagePaths {
        public String swatchImagePath;
        public String smallImagePath;
        public boolean imageAutoResize;
        public String largeImagePath;
        public String resizeImagePath;
        public String imageCDNPath;
        public String imageContainerName;
        public String userImagePath;
    }

    public class Brand {
        public String brandName;
        public int rank;
        public int brandId;
        public int oldBrandId;
        public String bankBrandId;
    }

    public static class Category {
        public String categoryName;
        public int level;
        public String categoryCode;
    }
}
