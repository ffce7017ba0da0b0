/*
 * Response mapping the JSON "PaymentOptionsChannel" array to the channel list, plus the inherited
 * message fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentOptions extends DevAPIResponse{
    @SerializedName("PaymentOptionsChannel")
    public List<PaymentOptionsChannel> PaymentOptionsChannel;
}
