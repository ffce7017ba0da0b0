/*
 * Request body that the caller fills through setters and Gson turns into nested JSON: a top-level
 * apiOperation, an order object and a configuration object, each built from a static nested class.
 * Nothing here is checked, and any field left unset stays null, which Gson omits under its default
 * settings.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pay-initiate request of the pay gateway, sent as JSON.
 */
public class NoonPay {

    @SerializedName("apiOperation")
    @Expose
    private String apiOperation;
    @SerializedName("order")
    @Expose
    private Order order;
    @SerializedName("configuration")
    @Expose
    private Configuration configuration;

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Becomes the "order" object; amount is a Double and so is written as a JSON number, for
     * example 12.5, with the currency as separate text.
     */
    public static class Order {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("channel")
        @Expose
        private String channel;
        @SerializedName("reference")
        @Expose
        private String reference;
        /**
         * Boxed, so an unset amount stays null instead of becoming 0.
         */
        @SerializedName("amount")
        @Expose
        private Double amount;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("category")
        @Expose
        private String category;

        public void setName(String name) {
            this.name = name;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

    /**
     * Becomes the "configuration" object; its three values are plain strings passed through
     * unchanged.
     */
    public static class Configuration {
        @SerializedName("paymentAction")
        @Expose
        private String paymentAction;
        @SerializedName("returnUrl")
        @Expose
        private String returnUrl;
        @SerializedName("locale")
        @Expose
        private String locale;

        public void setPaymentAction(String paymentAction) {
            this.paymentAction = paymentAction;
        }

        public void setReturnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }
    }
}
