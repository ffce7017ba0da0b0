/*
 * One returned item: sku, reason, quantities, refund amounts, received flag, suggested action and
 * created date, all as strings.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnRequestDetail {

    @SerializedName("SuggestedReturnAction")
    @Expose
    public String suggestedReturnAction;
    @SerializedName("Sku")
    @Expose
    public String sku;
    @SerializedName("Reason")
    @Expose
    public String reason;
    @SerializedName("ReturnQty")
    @Expose
    public String returnQty;
    @SerializedName("RefundAmount")
    @Expose
    public String refundAmount;
    @SerializedName("IsReceived")
    @Expose
    public String isReceived;
    @SerializedName("ConfirmedRefundAmount")
    @Expose
    public String confirmedRefundAmount;
    @SerializedName("ReceivedQty")
    @Expose
    public String receivedQty;
    @SerializedName("CreatedDate")
    @Expose
    public String createdDate;

}
