/*
 * Model of one order line, with each server field bound to a JSON key. Ids and quantities are
 * ints, and money values are floats except MRP, which stays a string. Boolean flags stay null when
 * absent. The last fields have no key mapping and hold shipment details and local state.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class OrderLine {
    @SerializedName("OrderLineId")
    public int OrderLineId;
    @SerializedName("OrderId")
    public int OrderId;
    @SerializedName("MRP")
    public String MRP;
    @SerializedName("ProductPrice")
    public float ProductPrice;
    @SerializedName("ProductTitle")
    public String ProductTitle;
    @SerializedName("Description")
    public String Description;
    @SerializedName("ImageUrl")
    public String ImageUrl;
    @SerializedName("IsParentProduct")
    public Boolean IsParentProduct;
    @SerializedName("BundleProductId")
    public String BundleProductId;
    @SerializedName("Portion")
    public String Portion;
    @SerializedName("ProductId")
    public int ProductId;
    @SerializedName("Quantity")
    public int Quantity;
    @SerializedName("SKU")
    public String SKU;
    @SerializedName("ShippingVoucherDiscount")
    public float ShippingVoucherDiscount;
    @SerializedName("TotalTaxAmount")
    public float TotalTaxAmount;
    @SerializedName("TotalPromotionDiscount")
    public float TotalPromotionDiscount;

    @SerializedName("TotalVoucherDiscount")
    public float TotalVoucherDiscount;
    @SerializedName("VendorId")
    public String VendorId;
    @SerializedName("ShippingStatus")
    public String ShippingStatus;
    @SerializedName("LocationId")
    public int LocationId;
    @SerializedName("LocationCode")
    public String LocationCode;

    @SerializedName("ShippingCost")
    public float ShippingCost;

    @SerializedName("CustomFields")
    public String CustomFields;
    @SerializedName("ItemStatus")
    public String ItemStatus;
    @SerializedName("ReturnAction")
    public String ReturnAction;
    @SerializedName("ReturnReason")
    public String ReturnReason;
    @SerializedName("ReturnQty")
    public int ReturnQty;

    @SerializedName("VariantProductId")
    public int VariantProductId;
    @SerializedName("VariantMasterProductId")
    public int VariantMasterProductId;
    @SerializedName("VariantSku")
    public String VariantSku;
    @SerializedName("IsBackOrder")
    public Boolean IsBackOrder;
    /**
     * The JSON key "DeliveryModeActivity" differs from the field name; the string, not the field
     * name, decides what is read.
     */
    @SerializedName("DeliveryModeActivity")
    public String DeliveryMode;
    @SerializedName("StockAction")
    public String StockAction;
/**
 * Shipment id and date strings, matched by field name alone.
 */
public String shipmentId;
public String shipmentDate;

    /**
     * Defaults to true, so each line starts checked until code clears it.
     */
    public boolean checkedStatus=true;
    public boolean isReturned;
    /**
     * Stock count held as a long, zero until set.
     */
    public long inventory;

}
