package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telverix.functionalframework.businesslayer.models.Customer;

/**
 * The customer's profile as it is to be saved: {"customer":{..}}.
 */
public class UpdateCustomerRequestModel {

    @SerializedName("customer")
    @Expose
    private Customer customer;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
