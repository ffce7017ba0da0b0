/*
 * A product entry holding title, image, discount, sync flags and prices kept as strings. getPrice
 * with a currency parses the stored price and converts it to that currency.
 */
package com.altarix.littlecaesars.model;

import com.telverix.functionalframework.businesslayer.models.Product;

public class FavModel {
    public int productId;
    public int variantId;
    public String productTitle;
    public String imageURL;
    public float discount;
    public String offtext;
    public String favicon;
    public String quantity;
    public String productJson;
    private String price;
    private String mrp;
    private String webPrice;
    public String price2;
    public Product productDetails;

    //Sync Req
    public boolean isSynced=false;
    public boolean isDeleted=false;

    public String getPrice() {
        return price;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPrice2() {
        return price2;
    }

    /**
     * Parses price and multiplies it by the currency factor, e.g. "12.5" with factor 2 gives 25.0;
     * a null currency returns the parsed value unchanged.
     */
    public float getPrice(Converter.Currency selectedCurr) {
        try
        {
            float fprice= Float.parseFloat(price);
            if (selectedCurr != null) {
                fprice = fprice * selectedCurr.factor;
            }
            return fprice;
        }
        catch (Exception ex)
        {

        }
        return 0;
    }

    public void setPrice(String price) {
        this.price = price;

    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }
}
