/*
 * Front API response whose "Properties" object becomes a string-to-string map.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ConfigDetails extends FrontAPIResponse{

    @SerializedName("Properties")
    public HashMap<String, String> Properties;

}
