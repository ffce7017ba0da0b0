/*
 * Return record that Gson maps to and from JSON: each private field carries the exact key in its
 * SerializedName, and the getters and setters read and assign the fields one to one with no checks
 * or conversion. Ids and amounts are boxed Integers and flags are Strings, so any value the JSON
 * leaves out stays null instead of 0 or false. The three nested classes declare no fields, so Gson
 * builds empty instances for them and drops any keys the JSON holds inside.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnRequest {

    /**
     * The merchant id is text while the shipment, order and request ids below are Integers, so a
     * numeric merchant id still arrives as a string.
     */
    @SerializedName("MerchantId")
    @Expose
    private String merchantId;
    @SerializedName("ShipmentId")
    @Expose
    private Integer shipmentId;
    @SerializedName("OrderId")
    @Expose
    private Integer orderId;
    @SerializedName("InvoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("ReturnRequestId")
    @Expose
    private Integer returnRequestId;
    @SerializedName("DateInitiated")
    @Expose
    private String dateInitiated;
    @SerializedName("DateReceived")
    @Expose
    private String dateReceived;
    @SerializedName("BillOfSupplyCreditNoteNumber")
    @Expose
    private String billOfSupplyCreditNoteNumber;
    @SerializedName("TaxableCreditNoteNumber")
    @Expose
    private String taxableCreditNoteNumber;
    @SerializedName("Source")
    @Expose
    private String source;
    @SerializedName("RequestStatus")
    @Expose
    private String requestStatus;
    @SerializedName("RequestType")
    @Expose
    private String requestType;
    @SerializedName("RefundStatus")
    @Expose
    private String refundStatus;
    /**
     * Both amounts are whole numbers; Gson rejects a JSON number with a fractional part such as
     * 12.5 here with a parse error, while 12.0 is accepted.
     */
    @SerializedName("RefundedAmount")
    @Expose
    private Integer refundedAmount;
    @SerializedName("ConfirmedRefundAmount")
    @Expose
    private Integer confirmedRefundAmount;
    /**
     * These two flags are Strings, so whatever text the server sends is kept as is and callers
     * must compare the text themselves.
     */
    @SerializedName("IncludeShippingCost")
    @Expose
    private String includeShippingCost;
    @SerializedName("IsSelfShip")
    @Expose
    private String isSelfShip;

    /**
     * Refers to the ReturnRequestDetail type in the requestmodel package by its full name; the
     * explicit null default means an absent key leaves the list null, not empty.
     */
    @SerializedName("ReturnRequestDetail")
    @Expose
    private List<com.telverix.functionalframework.businesslayer.requestmodel.ReturnRequestDetail> returnRequestDetail = null;

    /**
     * RequestedPaymentMode has no fields, so when this key is present only an empty object is
     * kept.
     */
    @SerializedName("RequestedPaymentMode")
    @Expose
    private RequestedPaymentMode requestedPaymentMode;
    @SerializedName("ReturnRequestPayments")
    @Expose
    private List<ReturnRequestPayment> returnRequestPayments = null;

    @SerializedName("SubStatus")
    @Expose
    private String subStatus;

    @SerializedName("SubStatusComments")
    @Expose
    private String subStatusComments;

    /**
     * Like the payment mode, an empty nested type: a present PickupDetails key yields a non-null
     * object with no data.
     */
    @SerializedName("PickupDetails")
    @Expose
    private PickupDetails pickupDetails;

    /**
     * Returns null until set or read from JSON, since the field is a boxed Integer.
     */
    public Integer getReturnRequestId() {
        return returnRequestId;
    }

    public void setReturnRequestId(Integer returnRequestId) {
        this.returnRequestId = returnRequestId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(Integer shipmentId) {
        this.shipmentId = shipmentId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDateInitiated() {
        return dateInitiated;
    }

    public void setDateInitiated(String dateInitiated) {
        this.dateInitiated = dateInitiated;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getBillOfSupplyCreditNoteNumber() {
        return billOfSupplyCreditNoteNumber;
    }

    public void setBillOfSupplyCreditNoteNumber(String billOfSupplyCreditNoteNumber) {
        this.billOfSupplyCreditNoteNumber = billOfSupplyCreditNoteNumber;
    }

    public String getTaxableCreditNoteNumber() {
        return taxableCreditNoteNumber;
    }

    public void setTaxableCreditNoteNumber(String taxableCreditNoteNumber) {
        this.taxableCreditNoteNumber = taxableCreditNoteNumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    /**
     * Null, not 0, when the JSON has no RefundedAmount; unboxing the result into an int would then
     * throw.
     */
    public Integer getRefundedAmount() {
        return refundedAmount;
    }

    public void setRefundedAmount(Integer refundedAmount) {
        this.refundedAmount = refundedAmount;
    }

    public Integer getConfirmedRefundAmount() {
        return confirmedRefundAmount;
    }

    public void setConfirmedRefundAmount(Integer confirmedRefundAmount) {
        this.confirmedRefundAmount = confirmedRefundAmount;
    }

    public String getIncludeShippingCost() {
        return includeShippingCost;
    }

    public void setIncludeShippingCost(String includeShippingCost) {
        this.includeShippingCost = includeShippingCost;
    }

    public String getIsSelfShip() {
        return isSelfShip;
    }

    public void setIsSelfShip(String isSelfShip) {
        this.isSelfShip = isSelfShip;
    }

    public List<com.telverix.functionalframework.businesslayer.requestmodel.ReturnRequestDetail> getReturnRequestDetail() {
        return returnRequestDetail;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setReturnRequestDetail(List<com.telverix.functionalframework.businesslayer.requestmodel.ReturnRequestDetail> returnRequestDetail) {
        this.returnRequestDetail = returnRequestDetail;
    }

    public RequestedPaymentMode getRequestedPaymentMode() {
        return requestedPaymentMode;
    }

    public void setRequestedPaymentMode(RequestedPaymentMode requestedPaymentMode) {
        this.requestedPaymentMode = requestedPaymentMode;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this request's payments.
     */
    public List<ReturnRequestPayment> getReturnRequestPayments() {
        return returnRequestPayments;
    }

    /**
     * Keeps the given reference; passing null clears the payments back to the default state.
     */
    public void setReturnRequestPayments(List<ReturnRequestPayment> returnRequestPayments) {
        this.returnRequestPayments = returnRequestPayments;
    }


    public PickupDetails getPickupDetails() {
        return pickupDetails;
    }

    public void setPickupDetails(PickupDetails pickupDetails) {
        this.pickupDetails = pickupDetails;
    }

    /**
     * The status and its comments are separate strings; nothing here keeps them in step.
     */
    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getSubStatusComments() {
        return subStatusComments;
    }

    public void setSubStatusComments(String subStatusComments) {
        this.subStatusComments = subStatusComments;
    }

    /**
     * How the refund is to be paid; no field is read or set yet.
     */
    public static class RequestedPaymentMode {
    }

    /**
     * One refund payment; no field is read or set yet.
     */
    public static class ReturnRequestPayment {
    }

    /**
     * Where the returned goods are picked up; no field is read or set yet.
     */
    public static class PickupDetails {
    }
}
