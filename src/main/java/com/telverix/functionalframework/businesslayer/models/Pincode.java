/*
 * A single PIN code read as an int from the JSON "pincode" key.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class Pincode {

    @SerializedName("pincode")
    public int pincode;
}
