/*
 * Request body for a balance enquiry. The gateway id, provider and card number sit inside a nested
 * view, and that view is serialized under the single key "BalanceEnquiryRequestView". Callers
 * build the inner view with its setters, then attach it with setBalanceEnquiryRequestView before
 * sending.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceEnquiryRequestModel {

    @Expose
    @SerializedName("BalanceEnquiryRequestView")
    private BalanceEnquiryRequestView balanceEnquiryRequestView;

    public BalanceEnquiryRequestView getBalanceEnquiryRequestView() {
        return balanceEnquiryRequestView;
    }

    public void setBalanceEnquiryRequestView(BalanceEnquiryRequestView balanceEnquiryRequestView) {
        this.balanceEnquiryRequestView = balanceEnquiryRequestView;
    }

    /**
     * Static nested class, so it can be created without an outer model and set on one later.
     */
    public static class BalanceEnquiryRequestView {

        @Expose
        @SerializedName("GatewayId")
        private String gatewayId;

        @Expose
        @SerializedName("Provider")
        private String provider;

        /**
         * Stored as a string, so leading zeros in the card number stay as they are.
         */
        @Expose
        @SerializedName("CardNumber")
        private String	cardNumber;

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }
    }
}
