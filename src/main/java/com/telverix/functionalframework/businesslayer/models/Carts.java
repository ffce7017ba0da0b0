/*
 * Serializable cart summary holding billing and shipping address fields, money totals, the
 * voucher, the cart lines, and the shipping, payment and tax breakdowns. Each is a public field
 * filled by deserialization.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Carts implements Serializable {
    public String _Bill_StateCode;
    public String Ship_LastName;
    public String Bill_OtherCityName;
    /**
     * Typed as Object, so any JSON value type is accepted for these three fields.
     */
    public Object Ship_CityCode;
    public Object Ship_Email;
    public Object Bill_Email;
    public String Ship_OtherCityName;
    public String Ship_FirstName;
    public String Ship_Address1;
    public String Ship_Address2;
    public String Bill_Mobile;
    public String CartCount;
    /**
     * Money totals are floats, while RemainTotal below is an int, so any fraction it gets is
     * dropped.
     */
    public float OrderTotal;
    public String MerchantId;
    public float TaxAmount;
    public String Bill_FirstName;
    public String Bill_CityCode;
    public String Bill_PostCode;
    public float ShippingCost;
    public String Bill_Address2;
    public int RemainTotal;
    public String Ship_Mobile;
    public String Bill_CountryCode;
    public String Bill_LastName;
    public String Ship_CountryCode;
    public String UserSelectedCurrency;
    public String Bill_Address1;
    public String VoucherCode;
    public String Ship_StateCode;
    public float VoucherDiscount;
    public String Bill_City;
    /**
     * Each line is a full Cart, including nested bundle lines.
     */
    public List<Cart> CartItems;
    public List<ShippingOption> ShippingOptions;
    public List<PaymentOptionsChannel> PaymentOptionsChannel;
    public String Ship_City;
    public float ProductCost;
    public float PromotionDiscount;
    public ArrayList<TaxDetail> TaxDetail;
    public String Bill_Telephone;
    public String Ship_Telephone;
    public String Ship_PostCode;

    /**
     * One tax line; the rate is text, and IsTaxRatePercentage tells whether it is a percentage or
     * a fixed amount.
     */
    public static class TaxDetail implements Serializable
    {
        public boolean IsTaxRatePercentage;
        public String TaxRate;
        public float TaxAmount;
        public String TaxCode;
        public String TaxCategory;
        public String TaxCategoryID;
    }
}
