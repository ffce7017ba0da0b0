/*
 * Response mapping the JSON "Orders" array to a list of orders.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistory extends DevAPIResponse {
    @SerializedName("Orders")
    public List<Order> orders;
}
