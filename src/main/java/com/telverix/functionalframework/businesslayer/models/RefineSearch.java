package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The type RefineSearch.
 */
public class RefineSearch extends FrontAPIResponse {

    /**
     * The Total records will be stored in this variable received from server.
     */
    public int TotalRecords;
    /**
     * The Products.
     */
    public List<Product> Products = new ArrayList<>();
    public LinkedHashMap<String, List<RefineValues>> refineMap;
    /**
     * The Brands.
     */
    public List<RefineValues> Brands = new ArrayList<>();
    /**
     * The Categories.
     */
    public List<RefineValues> Categories = new ArrayList<>();
    /**
     * The Price range.
     */
    public List<PriceRange> PriceRange = new ArrayList<>();
    /**
     * The Attributes.
     */
    public List<RefineValues> Attributes = new ArrayList<>();
    /**
     * The Groups.
     */
    public List<RefineValues> Groups = new ArrayList<>();
    /**
     * The Product tags.
     */
    public List<RefineValues> ProductTags = new ArrayList<>();

    /**
     * The Sellers.
     */
    public List<RefineValues> Sellers = new ArrayList<>();
    /**
     * The Variants.
     */
    public List<RefineValues> Variants = new ArrayList<>();

    /**
     * Maps the server response for RefineSearch. This list of map is used to populate expandable list in Refine Drawer.
     */
    public void setData(boolean showCategories, boolean hideVariantsAndAttributes) {
        // The map is rebuilt on every call, so earlier entries are discarded. Insertion order in
        // the LinkedHashMap fixes the drawer order: Brand, PriceRange, Categories, then variants
        // and attributes.
        refineMap = new LinkedHashMap<>();

        if (Brands != null) {
            for (RefineValues val : Brands) {
                val.type = 1;
            }

            // The sort is case-insensitive by Name, and a null Name throws NullPointerException.
            Collections.sort(Brands, new Comparator<RefineValues>() {
                @Override
                public int compare(RefineValues lhs, RefineValues rhs) {
                    return lhs.Name.compareToIgnoreCase(rhs.Name);
                }
            });
        }


        // The Brand section appears only when there are two or more brands. A null list is
        // skipped.
        if (Brands != null && Brands.size() > 1)
            refineMap.put("Brand", Brands);


        ArrayList<RefineValues> priceRange = new ArrayList<>();
        if (PriceRange != null) {

            // All price ranges are merged into a single min-max entry
            final RefineValues rangeValues = new RefineValues();

            // The first range seeds the min and max, and later ranges widen them. Ranges 100-500
            // and 50-300 give a single entry "50.0-500.0". The float values are shown with a
            // trailing ".0".
            for (int i = 0; i < PriceRange.size(); i++) {
                PriceRange priceRange1 = PriceRange.get(i);

                if (i == 0) {
                    rangeValues.PriceMin = priceRange1.PriceMin;
                    rangeValues.PriceMax = priceRange1.PriceMax;

                }

                if (priceRange1.PriceMin < rangeValues.PriceMin)
                    rangeValues.PriceMin = priceRange1.PriceMin;

                if (priceRange1.PriceMax > rangeValues.PriceMax)
                    rangeValues.PriceMax = priceRange1.PriceMax;

                rangeValues.Id = rangeValues.PriceMin + "-" + rangeValues.PriceMax;
                rangeValues.Name = rangeValues.PriceMin + "-" + rangeValues.PriceMax;

                rangeValues.type = 3;
            }

            // The merged entry is always added to the local list. However, it is only published
            // when at least one range exists.
            priceRange.add(rangeValues);

            if (PriceRange.size() > 0)
                refineMap.put("PriceRange", priceRange);
        }

        if (Categories != null) {
            for (RefineValues val : Categories) {
                val.type = 2;
            }
        }

        // Categories is added whenever showCategories is set, even if the list is empty or null.
        if (showCategories)
            refineMap.put("Categories", Categories);

        if (!hideVariantsAndAttributes) {
            if (Variants != null) {
                for (RefineValues refineValues : Variants) {

                    if (refineValues.Values != null) {
                        for (RefineValues val : refineValues.Values) {
                            val.type = 5;
                        }

                    }

                    // A null Values list is skipped.
                    if (refineValues.Values != null && refineValues.Values.size() > 0)
                        refineMap.put(refineValues.Name, refineValues.Values);
                }
            }

            //Listing Attrbutes list.
            if (Attributes != null) {
                for (RefineValues refineValues : Attributes) {

                    // ShippingMethod attributes are always excluded from the drawer.
                    if (refineValues.Name.equalsIgnoreCase("ShippingMethod")) continue;

                    if (refineValues.Values != null) {
                        for (RefineValues val : refineValues.Values) {
                            val.type = 4;
                        }

                    }

                    if (refineValues.Name.equalsIgnoreCase("Categories") || refineValues.Name.equalsIgnoreCase("Category")) {
                        // A category attribute is only shown when it has more than one value
                        if (refineValues.Values != null && refineValues.Values.size() > 1) {
                            // Entries are keyed by the attribute name. A name equal to an earlier
                            // key, such as "Brand", replaces that section but keeps its original
                            // position.
                            refineMap.put(refineValues.Name, refineValues.Values);
                        }
                    } else {
                        if (refineValues.Values != null && refineValues.Values.size() > 0)
                            refineMap.put(refineValues.Name, refineValues.Values);
                    }
                }
            }
        }
    }
/***************************************************************
 * inner classes
 ***************************************************************/

    /**
     * The type Price range.
     */
    public static class PriceRange {
        /**
         * The Price min.
         */
        public float PriceMin;
        /**
         * The Price max.
         */
        public float PriceMax;
    }
}
