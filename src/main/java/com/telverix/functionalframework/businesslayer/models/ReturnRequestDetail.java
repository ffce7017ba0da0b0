/*
 * Holds one line of a return request in the form Gson reads and writes. Every field has
 * @SerializedName for its JSON key and @Expose, so the mapping still holds when Gson is built to
 * require @Expose. The record links the parent request (ReturnRequestId), the order line being
 * returned (OrderItemId) and the product (ProductID, VariantProductID, SKU). It then carries
 * quantities, prices, tax, refund figures and a status pair. Gson ignores where a field sits in
 * the class, so fields declared between accessors map the same way as the rest.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnRequestDetail {

    /**
     * Primary key of this detail line; it is an Integer rather than an int, so an absent key reads
     * as null instead of 0.
     */
    @SerializedName("ReturnRequestDetailId")
    @Expose
    private Integer returnRequestDetailId;
    /**
     * Points back to the enclosing return request, so a flat list of details can be grouped by
     * this value.
     */
    @SerializedName("ReturnRequestId")
    @Expose
    private Integer returnRequestId;
    @SerializedName("OrderItemId")
    @Expose
    private Integer orderItemId;
    @SerializedName("SuggestedReturnAction")
    @Expose
    private String suggestedReturnAction;
    @SerializedName("Reason")
    @Expose
    private String reason;
    /**
     * ReturnQty and ReceivedQty are Strings, so callers must parse them before doing arithmetic;
     * Gson still accepts a JSON number such as 2 for a String field and stores it as "2".
     */
    @SerializedName("ReturnQty")
    @Expose
    private String returnQty;
    /**
     * IsReceived and IsTaxable are also Strings rather than booleans, so checks on them must
     * compare text.
     */
    @SerializedName("IsReceived")
    @Expose
    private String isReceived;
    @SerializedName("ReceivedQty")
    @Expose
    private String receivedQty;
    /**
     * MRP is a Double, while ProductPrice, PromotionDiscount and both refund amounts are Integers;
     * Gson raises JsonSyntaxException for a value such as 12.5 in an Integer field, so only MRP
     * can carry decimals.
     */
    @SerializedName("MRP")
    @Expose
    private Double mRP;
    @SerializedName("ProductPrice")
    @Expose
    private Integer productPrice;
    @SerializedName("PromotionDiscount")
    @Expose
    private Integer promotionDiscount;
    @SerializedName("UOM")
    @Expose
    private String uOM;
    @SerializedName("AverageWeight")
    @Expose
    private Integer averageWeight;
    @SerializedName("IsTaxable")
    @Expose
    private String isTaxable;
    /**
     * The elements are typed Object, so Gson builds them as its generic maps, lists, strings and
     * doubles; the list starts null and stays null when the key is absent.
     */
    @SerializedName("TaxDetails")
    @Expose
    private List<Object> taxDetails = null;
    @SerializedName("RefundAmount")
    @Expose
    private Integer refundAmount;
    /**
     * Kept as a separate value from RefundAmount; nothing in this class derives one from the
     * other.
     */
    @SerializedName("ConfirmedRefundAmount")
    @Expose
    private Integer confirmedRefundAmount;
    @SerializedName("SubStatus")
    @Expose
    private String subStatus;
    @SerializedName("SKU")
    @Expose
    private String sKU;
    /**
     * Typed Object, so its JSON may arrive as a string, number, object or null, and callers must
     * check the runtime type before using it.
     */
    @SerializedName("VariantSKU")
    @Expose
    private Object variantSKU;

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    @SerializedName("ProductTitle")
    @Expose
    private String productTitle;
    @SerializedName("ProductID")
    @Expose
    private Integer productID;

    /**
     * Pairs with SubStatus: both are plain text that is set and read as given, with no link
     * between them enforced here.
     */
    public String getSubStatusComments() {
        return subStatusComments;
    }

    public void setSubStatusComments(String subStatusComments) {
        this.subStatusComments = subStatusComments;
    }

    @SerializedName("VariantProductID")
    @Expose
    private Integer variantProductID;

    @SerializedName("SubStatusComments")
    @Expose
    private String subStatusComments;

    public Integer getReturnRequestDetailId() {
        return returnRequestDetailId;
    }

    public void setReturnRequestDetailId(Integer returnRequestDetailId) {
        this.returnRequestDetailId = returnRequestDetailId;
    }

    public Integer getReturnRequestId() {
        return returnRequestId;
    }

    public void setReturnRequestId(Integer returnRequestId) {
        this.returnRequestId = returnRequestId;
    }

    public Integer getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(Integer orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getSuggestedReturnAction() {
        return suggestedReturnAction;
    }

    public void setSuggestedReturnAction(String suggestedReturnAction) {
        this.suggestedReturnAction = suggestedReturnAction;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(String returnQty) {
        this.returnQty = returnQty;
    }

    public String getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(String isReceived) {
        this.isReceived = isReceived;
    }

    public String getReceivedQty() {
        return receivedQty;
    }

    public void setReceivedQty(String receivedQty) {
        this.receivedQty = receivedQty;
    }

    public Double getMRP() {
        return mRP;
    }

    public void setMRP(Double mRP) {
        this.mRP = mRP;
    }

    public Integer getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Integer productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(Integer promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public String getUOM() {
        return uOM;
    }

    public void setUOM(String uOM) {
        this.uOM = uOM;
    }

    public Integer getAverageWeight() {
        return averageWeight;
    }

    public void setAverageWeight(Integer averageWeight) {
        this.averageWeight = averageWeight;
    }

    public String getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(String isTaxable) {
        this.isTaxable = isTaxable;
    }

    public List<Object> getTaxDetails() {
        return taxDetails;
    }

    public void setTaxDetails(List<Object> taxDetails) {
        this.taxDetails = taxDetails;
    }

    public Integer getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Integer refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getConfirmedRefundAmount() {
        return confirmedRefundAmount;
    }

    public void setConfirmedRefundAmount(Integer confirmedRefundAmount) {
        this.confirmedRefundAmount = confirmedRefundAmount;
    }


    public String getSKU() {
        return sKU;
    }

    public void setSKU(String sKU) {
        this.sKU = sKU;
    }

    public Object getVariantSKU() {
        return variantSKU;
    }

    public void setVariantSKU(Object variantSKU) {
        this.variantSKU = variantSKU;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public Integer getVariantProductID() {
        return variantProductID;
    }

    public void setVariantProductID(Integer variantProductID) {
        this.variantProductID = variantProductID;
    }
    
    public String getSubStatus() {
		return subStatus;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}

}
