/*
 * Product record mapped from server JSON, with category, price, image, variant and
 * volumetric-pricing data kept in public fields. calcDis fills the display strings of the
 * volumetric tiers from the tier prices and the product MRP, so it must run after
 * VolumetricPricing and MRP are set. A private isChecked flag behind setSelected/isSelected and a
 * load-state flag set only through the boolean constructor carry state beyond the server fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product {

    public List<Attribute> Attributes = new ArrayList<>();
    public String Brand;
    public String BrandID;
    public Object ComboProducts;
    public String H1CategoryName;
    public String H2CategoryName;
    public String H3CategoryName;
    public String H4CategoryName;
    public int ID;
    public float MRP;
    public String OfferDescription;
    public String LargeImage;
    public String LongDescription;
    public String ProductType;
    public int Sequence;
    public float Price;
    public String ShortDescription;
    public boolean isCheckd;
    public int StoreID;
    public String Title;
    public float WebPrice;
    public String Sku;
    public float Discount;
    /**
     * Starts as an empty list, so calcDis can call size() on it unless a deserializer replaces it
     * with null.
     */
    public java.util.List<VolumetricPricing> VolumetricPricing = new ArrayList<>();
    public boolean isVolumetricVisible = false;
    public java.util.List<VariantValues> listVariants;
    public HashMap<String, VariantValues> Variants;
    public ArrayList<VariantProperties> VariantProperties;
    public ArrayList<VariantProducts> VariantProducts;
    public String VariantProperty;
    public String VariantValue;
    public int VariantProductID;


    /**
     * Starts false; no method in this class reads or changes it.
     */
    public boolean isLoaded = false;
    private boolean isChecked;
    public String Tags;
    public Object TagID;
    public String UserID;
    public Object DeliveryMode;

    public int RelatedProductID;
    public boolean IsRefine;
    public String SmallImage;
    public String Hierarchy1CategoryID;
    public String Hierarchy2CategoryID;
    public String Hierarchy3CategoryID;
    public String Hierarchy4CategoryID;
    public long Inventory;
    public ArrayList<MultipleImages> MultipleImages;
    /**
     * Whether this product model is in loading state.
     */
    private boolean productIsInLoadState = false;

    public String ShoppingList;

    /**
     * Creates empty variant and image lists so callers can add to them at once; the loading-state
     * constructor below leaves both null.
     */
    public Product() {
        listVariants = new ArrayList<VariantValues>();
        MultipleImages = new ArrayList<MultipleImages>();
        IsRefine = false;
    }

    /**
     * Used for a loading-state model; MultipleImages and listVariants stay null here, while
     * Attributes and VolumetricPricing still get their empty lists from their initialisers.
     */
    public Product(boolean productIsInLoadState) {
        this.productIsInLoadState = productIsInLoadState;
    }

    /**
     * Method for finding whether the product model is in loading State
     *
     * @return boolean for state
     */
    public boolean isProductIsInLoadState() {
        return productIsInLoadState;
    }

    /**
     * Does nothing unless there are at least two pricing tiers; a single tier keeps whatever
     * strings it already had.
     */
    public void calcDis() {

        if (VolumetricPricing.size() > 1) {
            VolumetricPricing vp = VolumetricPricing.get(0);
            vp.DisplayQty = String.valueOf(vp.Quantity);
            vp.Discount = String.valueOf(Discount);
            // Tier discount is 100 - WebPrice/MRP*100 to two decimals, e.g. MRP 200 and WebPrice
            // 150 give "25.00"; String.format uses the default locale, so the decimal mark can
            // vary, and an MRP of 0 gives a non-numeric text through float division rather than an
            // exception.
            for (int i = 0; i < VolumetricPricing.size(); i++) {
                VolumetricPricing vp1 = VolumetricPricing.get(i);
                vp1.Discount = String.format("%.2f", (100 - (vp1.WebPrice / MRP) * 100));
                // Tier ranges end one below the next tier's quantity and the last tier is open, so
                // quantities 1, 5, 10 give "1 to 4", "5 to 9", "10 +"; the tiers must be sorted by
                // ascending quantity for these ranges to read correctly.
                if (i + 1 == VolumetricPricing.size()) {
                    vp1.DisplayQty = vp1.Quantity + " +";
                } else {
                    vp1.DisplayQty = vp1.Quantity + " to " + (VolumetricPricing.get(i + 1).Quantity - 1);
                }
            }
        }
    }

    /**
     * Stores into the private isChecked field, not the public isCheckd field above, which these
     * two methods never touch.
     */
    public void setSelected(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isSelected() {
        return isChecked;
    }
/**************************************************************
 * inner class
 ***************************************************************/

    public static class VariantProperties {
        public int PropertyId;
        public String PropertyName;
        public ArrayList<CustomVariantValues> VariantValues;

    }

    /**
     * One concrete variant with its own price, stock and property values; IsDefault marks it
     * within the product's VariantProducts list.
     */
    public static class VariantProducts {
        public String Description;
        public String SmallImage;
        public float VariantMRP;
        public float VariantWebPrice;
        public int Inventory;
        public int VariantProductID;
        public ArrayList<CustomVariantValues> VariantProperties;
        public boolean IsDefault;
    }

    /**
     * Lower-case field names are kept as written, so any name-based JSON mapping must use these
     * exact spellings.
     */
    public static class CustomVariantValues {
        public String swatchimage;
        public int PropertyId;
        public String PropertyName;
        public String propertyvalue;
        public String propertyvaluedescription;
        public boolean isdisplayswatch;
        public int PropertyValueId;
        public int rank;
        public int sequence;
    }

}
