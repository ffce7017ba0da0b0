/*
 * One value of a product variant, with stock, prices and a related variant id, mapped from JSON
 * keys.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class VariantValues {

    @SerializedName("VariantProductID")
    public int VariantProductID;
    @SerializedName("Value")
    public String Value;
    @SerializedName("Inventory")
    public int Inventory;
    @SerializedName("RelatedVariantProductID")
    public int RelatedVariantProductID;
    @SerializedName("Price")
    public float Price;
    @SerializedName("WebPrice")
    public float WebPrice;
    @SerializedName("MRP")
    public float MRP;
    @SerializedName("Discount")
    public float Discount;
    /**
     * Description and SmallImage are typed Object, so Gson yields a string, number, map or list,
     * depending on the JSON.
     */
    @SerializedName("Description")
    public Object Description;
    @SerializedName("SmallImage")
    public Object SmallImage;
    public String VariantProperty;

    /**
     * Returns Value so that lists show the variant by its value; it returns null when Value is
     * unset.
     */
    public String toString()
    {
        return Value;
    }

}
