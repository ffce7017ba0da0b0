/*
 * Response mapping the JSON "Navigations" array to a list of Navigations objects.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavigationInfo extends FrontAPIResponse {

    @SerializedName("Navigations")
    public List<Navigations> Navigations;
}
