/*
 * Base response model mapping the JSON "Message" and "messageCode" keys; many response models here
 * extend it.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class DevAPIResponse {
    @SerializedName("Message")
    public String message;
    @SerializedName("messageCode")
    public String messageCode;
}
