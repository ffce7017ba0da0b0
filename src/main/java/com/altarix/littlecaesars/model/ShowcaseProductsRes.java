/*
 * Merges separate stock and price lists into each raw entry's ProductDetails and collects the
 * results in the flat resources list. formate merges both stock and prices, while PDPformate
 * merges stock only. A Stock or Price is matched to a variant by its variantId against
 * ProductVariants.variantproductid. The merge writes into the existing ProductDetails objects, so
 * resources holds the same instances as resource.
 */
package com.altarix.littlecaesars.model;

import android.content.Context;

import java.util.ArrayList;

public class ShowcaseProductsRes extends BaseFrontApiModel {
    public ArrayList<ProductInfo> resource;
    /**
     * Scratch list rebuilt for each product; afterwards it holds the last product's matched
     * variants.
     */
    public ArrayList<ProductDetails.ProductVariants> productVariants;
    public ArrayList<ProductDetails> resources;

    public void formate(Context context) {
        resources = new ArrayList<>();
        for (ProductInfo productInfo : resource) {
            productVariants = new ArrayList<>();
            for (Stock stock : productInfo.stocks) {
                // Overwritten on each pass, so after the loop the product stock equals the last
                // Stock entry's locationInventory.
                productInfo.productDetails.stock = stock.locationInventory;


                ProductDetails.ProductVariants variant = getVariant(productInfo.productDetails, stock);
                if (variant != null) {
                    variant.stock = stock.locationInventory;
                    productVariants.add(variant);
                }

            }


            // Only when some stock matched, the variant list is replaced by the matched variants
            // in stock order. Unmatched variants drop out, and a variant matched by two stocks
            // appears twice. A match implies the list existed, so clear() has a list to work on.
            if (productVariants != null && productVariants.size() > 0) {
                productInfo.productDetails.productVariants.clear();
                productInfo.productDetails.productVariants.addAll(productVariants);
            }
            // Prices are applied to non-bundle products only
            if ((!productInfo.productDetails.productType.equals("B") && !productInfo.productDetails.catalogCode.equals("D")) || (!productInfo.productDetails.productType.equals("B") && !productInfo.productDetails.catalogCode.equals("P")) || (!productInfo.productDetails.productType.equals("B") && !productInfo.productDetails.catalogCode.equals("B"))) {

                // catalogCode cannot equal D, P and B at once, so the condition reduces to
                // productType not being "B", and catalogCode is read only then. Lookups use the
                // already trimmed list. Example: stocks for variants 11 and 12 leave [11, 12], so
                // a price for 13 goes to product-level fields.
                for (Price price : productInfo.prices) {

                    ProductDetails.ProductVariants variant = getVariant(productInfo.productDetails, price);
                    if (variant != null) {

                        variant.mrp = price.mrp;
                        variant.discount = price.discount;
                        variant.webPrice = price.webprice;


                    } else {
                        // Each price without a matching variant overwrites these fields, so the
                        // last such price wins.
                        productInfo.productDetails.discount = price.discount;
                        productInfo.productDetails.setMrp(price.mrp);
                        productInfo.productDetails.setWebPrice(price.webprice);
                    }

                }
            }
            resources.add(productInfo.productDetails);


        }
    }

    /**
     * Same stock merge as formate, but leaves all prices as received.
     */
    public void PDPformate(Context context) {
        resources = new ArrayList<>();
        for (ProductInfo productInfo : resource) {
            productVariants = new ArrayList<>();
            for (Stock stock : productInfo.stocks) {
                productInfo.productDetails.stock = stock.locationInventory;


                ProductDetails.ProductVariants variant = getVariant(productInfo.productDetails, stock);
                if (variant != null) {
                    variant.stock = stock.locationInventory;
                    productVariants.add(variant);
                }
            }


            if (productVariants != null && productVariants.size() > 0) {
                productInfo.productDetails.productVariants.clear();
                productInfo.productDetails.productVariants.addAll(productVariants);
            }

            resources.add(productInfo.productDetails);


        }
    }


    /**
     * Linear search for the first variant whose variantproductid equals the stock's variantId;
     * returns null when the list is null, empty or has no match.
     */
    private ProductDetails.ProductVariants getVariant(ProductDetails productDetails, Stock stock) {
        if (productDetails.productVariants != null && productDetails.productVariants.size() > 0)
            for (ProductDetails.ProductVariants variant : productDetails.productVariants) {
                if (stock.variantId == variant.variantproductid) {
                    return variant;
                }
            }
        return null;
    }


    /**
     * Same search, keyed by the price's variantId.
     */
    private ProductDetails.ProductVariants getVariant(ProductDetails productDetails, Price price) {
        if (productDetails.productVariants != null && productDetails.productVariants.size() > 0)
            for (ProductDetails.ProductVariants variant : productDetails.productVariants) {
                if (price.variantId == variant.variantproductid) {
                    return variant;
                }
            }
        return null;
    }

    public static class ProductInfo {
        public ArrayList<Stock> stocks;
        public ArrayList<Price> prices;
        public ProductDetails productDetails;
    }

    public static class Stock {
        public int locationId;
        public int variantId;
        public int productId;
        public int locationInventory;
        public int reservedQuantity;
        public int sellableInventory;
    }

    public static class Price {
        public int locationId;
        public int variantId;
        public int productId;
        public float discount;
        public String webprice;
        public String mrp;
    }
}
