/*
 * Describes a bundle as groups of items, where each item can hold its own variants, images and
 * further nested groups. A variant in turn lists its variant properties, each with its own price
 * strings and ids. withPortion lets an item be copied once for each portion code it is chosen for,
 * and StockComparator sorts items by their group id. A group also carries finalColors and
 * finalSizes, which are both built from those same variant property objects.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BundleProductGroups {
    public int bundleGroupId;
    public boolean isRequired;
    public int minimumQuantity;
    public int maximumQuantity;
    public String title;
    public String inputType;
    public List<BundleProductItems> bundleProductItems;
    public int bundleProductId;
    public int position;
    public boolean isPrimaryGroup;

    public boolean autoCalcInventoryEnabled;
    /**
     * Each string key maps to its own list of variant properties; the map starts null and must be
     * assigned before any lookup.
     */
    public HashMap<String, ArrayList<BundleProductItems.BundleProductVariants.VariantProperties>> finalColors;
    public ArrayList<BundleProductItems.BundleProductVariants.VariantProperties> finalSizes;
    public boolean dynamicPrice;

    public static class Largeimage {
        public String url;
        public String fileType;
        public String fileName;
        public int variantValueId;
    }

    public static class IMages {
        public List<Largeimage> largeimage;
        public List<Largeimage> smallimage;
    }

    public static class BundleProductItems {
        public int primaryProductId;
        public int bundleGroupId;
        public int bundleItemId;
        public String title;
        public String description;
        public String image;
        public String inputType;
        public int minimumQuantity;
        public int productId;
        public String productType;
        public boolean isDefault;
        public int position;
        public boolean isHeader;
        public String sku;
        public String Portion;

        public IMages images;
        public int locationBased;
        public int primaryProductLocationBased;
        public int mrp;
        public boolean isIncludeBundlePrice;
        public boolean isUserDefinedQty;
        public boolean isVisible;
        public int groupSize;
        public String overridedPrice;
        public String offerImage;
        public int webPrice;


        public List<BundleProductVariants> bundleProductVariants;
        public List<BundleProductGroups> bundleProductGroups;
        public List<BundleProductAttributes> bundleProductAttributes;

        /**
         * A copy carrying its own portion code, so that an item chosen for two portions goes out
         * once per portion with each portion's code.
         */
        public BundleProductItems withPortion(String portion) {
            // The copy takes only variants, productId, bundleItemId, bundleGroupId and the new
            // portion; every other field keeps its default of null, 0 or false.
            BundleProductItems item = new BundleProductItems();
            // The variant list is shared, not copied, so changing it through the copy also changes
            // it for the original item.
            item.bundleProductVariants = bundleProductVariants;
            item.productId = productId;
            item.bundleItemId = bundleItemId;
            item.Portion = portion;
            item.bundleGroupId = bundleGroupId;
            return item;
        }

        /**
         * Sorts by bundleGroupId ascending, e.g. ids 7, 3, 5 become 3, 5, 7; items in the same
         * group compare equal, so a stable sort such as Collections.sort keeps their order.
         */
        public static class StockComparator implements Comparator<BundleProductItems> {
            @Override
            public int compare(BundleProductItems first, BundleProductItems second) {
                // Explicit comparisons rather than subtraction, so ids far apart in sign cannot
                // overflow an int and reverse the order.
                if (first.bundleGroupId == second.bundleGroupId)
                    return 0;
                else if (first.bundleGroupId > second.bundleGroupId)
                    return 1;
                else
                    return -1;
            }
        }


        /**
         * A non-static inner class, so creating one with new requires an enclosing
         * BundleProductItems instance.
         */
        public class BundleProductVariants {
            public int bulkQuantity;
            public int reservedQuantity;
            public String image;
            public String description;
            public String variantDescription;
            public String startDate;
            public String endDate;
            public List<String> tags;
            public String variantSku;
            public String uom;
            public String barcode;
            public int availability;
            public int mrp;
            public String discount;
            public int webPrice;

            public boolean isDefault;
            public int rrp;

            public int maximumorderquantity;
            public int minimumOrderQuantity;
            public int subscriptionMaximumQuantity;
            public int subscriptionMinimumQuantity;

            public List<VariantProperties> variantProperties;
            public int reOrderStockLevel;
            public int stockAlertQuantity;
            public int buyingWeight;

            public String periodicityType;
            public String periodicityRange;
            public String stockAvailableDate;
            public boolean isIncludeBundlePrice;


            public int variantproductid;
            public int preOrder;
            public int backOrder;
            public boolean showExpired;


            /**
             * Also inner, so each instance is tied to an enclosing BundleProductVariants.
             */
            public class VariantProperties {
                public int variantproductid;
                /**
                 * Starts as an empty list rather than null, so ids can be added without a null
                 * check.
                 */
                public ArrayList<Integer> variantproductids = new ArrayList<Integer>();

                public boolean isDefault;
                public String variantPropertyName;
                public String variantPropertyValue;
                public int variantImageType;
                public int variantPropertyId;
                /**
                 * Prices here are strings, unlike the int mrp and webPrice of the enclosing
                 * variant, so they must be parsed before any arithmetic.
                 */
                public String mrp;
                public String webPrice;
                public float discount;
                public String variantDescription;
                public boolean isDisplaySwatch;
                public String description;
                public int variantPropertyValueId;
                public int valueRank;
                public int propertyRank;
                public String imageName;


            }


        }

        private class BundleProductAttributes {

        }
    }
}
