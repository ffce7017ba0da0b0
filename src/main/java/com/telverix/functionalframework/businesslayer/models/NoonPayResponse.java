/*
 * Read-only shape that Gson fills from the pay-initiate answer. result holds order.id and
 * checkoutData.postUrl. Any part missing from the JSON stays null, so a caller must check result,
 * its order and its checkoutData before using their getters.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the pay-initiate call: the gateway's order id and the page to post the payment to.
 */
public class NoonPayResponse {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Has no setters; only Gson sets these fields.
     */
    public static class Result {
        @SerializedName("order")
        @Expose
        private Order order;
        @SerializedName("checkoutData")
        @Expose
        private CheckoutData checkoutData;

        public Order getOrder() {
            return order;
        }

        public CheckoutData getCheckoutData() {
            return checkoutData;
        }

        public static class Order {
            @SerializedName("id")
            @Expose
            private String id;

            public String getId() {
                return id;
            }
        }

        public static class CheckoutData {
            @SerializedName("postUrl")
            @Expose
            private String postUrl;

            public String getPostUrl() {
                return postUrl;
            }
        }
    }
}
