/*
 * Dev API response wrapping a single Customer under the "Customer" key.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class CustomerDetails extends DevAPIResponse{

    @SerializedName("Customer")
    public Customer customer;

}
