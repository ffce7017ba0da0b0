/*
 * Holds an order cancellation that the caller fills through setters and Gson writes under the keys
 * given in @SerializedName; the class has no getters.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Order cancellation sent as the InputData JSON of the cancel call.
 */
public class CancelRequest {

    /**
     * Every field is a String, including the ids and the date, so the caller decides their text
     * format.
     */
    @SerializedName("MerchantId")
    @Expose
    private String merchantId;
    @SerializedName("OrderId")
    @Expose
    private String orderId;
    @SerializedName("CancelReason")
    @Expose
    private String cancelReason;
    @SerializedName("Comment")
    @Expose
    private String comment;
    /**
     * Sent as text, not as a JSON boolean.
     */
    @SerializedName("DisplayCommentToUser")
    @Expose
    private String displayCommentToUser;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("OperatorID")
    @Expose
    private String operatorID;
    /**
     * The JSON key is PGResponse and the setter is setPGResponse, although the field starts with a
     * lowercase p.
     */
    @SerializedName("PGResponse")
    @Expose
    private String pGResponse;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDisplayCommentToUser(String displayCommentToUser) {
        this.displayCommentToUser = displayCommentToUser;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public void setPGResponse(String pGResponse) {
        this.pGResponse = pGResponse;
    }
}
