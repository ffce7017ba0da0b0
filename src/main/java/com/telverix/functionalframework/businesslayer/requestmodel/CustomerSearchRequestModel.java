package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer look-up by user name, sent as the InputData JSON of the customer search call.
 */
public class CustomerSearchRequestModel {

    @SerializedName("CustomerSearch")
    @Expose
    private CustomerSearch customerSearch;

    public void setCustomerSearch(CustomerSearch customerSearch) {
        this.customerSearch = customerSearch;
    }

    public static class CustomerSearch {
        /**
         * The key is "UserName" as capitalised here; Gson writes the key exactly as given and
         * never sends the field name itself.
         */
        @SerializedName("UserName")
        @Expose
        private String userName;

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
