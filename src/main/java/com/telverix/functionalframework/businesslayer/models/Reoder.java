package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reorder request: the order (and one of its lines, or 0 for all) to put into the user's cart
 * again.
 */
public class Reoder {

    /**
     * Boxed, so an unset id is left out of the JSON rather than sent as 0.
     */
    @SerializedName("OrderId")
    @Expose
    private Integer orderId;
    @SerializedName("OrderItemId")
    @Expose
    private Integer orderItemId;
    @SerializedName("UserId")
    @Expose
    private String userId;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * The order id as text; it must be a whole number.
     */
    public void setOrderId(String orderId) {
        // Integer.valueOf throws NumberFormatException on null, blank or padded text such as "
        // 12"; "+12" and "-3" parse.
        this.orderId = Integer.valueOf(orderId);
    }

    public void setOrderItemId(Integer orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
