/*
 * Request body holding five payment and order strings; Gson writes each under the exact key in its
 * SerializedName, and @Expose keeps it in the output when Gson is set to serialize only exposed
 * fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Process transaction cod request.
 */
public class ProcessTransactionCODRequest {

    @Expose
    @SerializedName("PaymentType")
    public String paymentType;
    @Expose
    @SerializedName("Provider")
    public String provider;
    @Expose
    @SerializedName("GatewayID")
    public String gatewayID;
    @Expose
    @SerializedName("OrderID")
    public String orderID;
    /**
     * This key is lower-case storeId, unlike the capitalised keys above, and Gson writes it
     * exactly as spelled.
     */
    @Expose
    @SerializedName("storeId")
    public String storeId;
}
