/*
 * Response wrapper holding one location under the JSON "Location" key, along with a message and a
 * message code.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class LocationModel {
    @SerializedName("Location")
    public LocationInformation locationInformation;
    public String messageCode;
    public String Message;
}
