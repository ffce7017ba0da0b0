/*
 * Response model that maps the JSON "Customers" array into customers and inherits the message
 * fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerList extends DevAPIResponse {

    @SerializedName("Customers")
    public ArrayList<Customer> customers;
}
