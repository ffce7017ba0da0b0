/*
 * Nests the payment answer as a Transaction object under the "Transaction" key, with a
 * PaymentDetails object inside it carrying the response message. The caller builds it through
 * setters only, and Gson writes the nesting exactly as these classes are laid out.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The payment gateway's answer for an order, sent as the InputData JSON of the process-transaction
 * call.
 */
public class ProcessTransactionRequest {

    @SerializedName("Transaction")
    @Expose
    private Transaction transaction;

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    /**
     * OrderID is an Integer and so is written as a JSON number, while ID, GatewayID and CPUserID
     * are written as strings.
     */
    public static class Transaction {
        @SerializedName("OrderID")
        @Expose
        private Integer orderID;
        @SerializedName("Provider")
        @Expose
        private String provider;
        @SerializedName("GatewayID")
        @Expose
        private String gatewayID;
        @SerializedName("PaymentType")
        @Expose
        private String paymentType;
        @SerializedName("ID")
        @Expose
        private String iD;
        @SerializedName("CPUserID")
        @Expose
        private String cPUserID;
        @SerializedName("PaymentDetails")
        @Expose
        private PaymentDetail paymentDetails;

        public void setOrderID(Integer orderID) {
            this.orderID = orderID;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setGatewayID(String gatewayID) {
            this.gatewayID = gatewayID;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
        }

        /**
         * The setters keep the JSON casing (setID, setCPUserID), while the fields start with a
         * lowercase letter.
         */
        public void setID(String iD) {
            this.iD = iD;
        }

        public void setCPUserID(String cPUserID) {
            this.cPUserID = cPUserID;
        }

        /**
         * The detail object is stored as given, so changes made to it before serialization still
         * show in the JSON.
         */
        public void setPaymentDetails(PaymentDetail paymentDetails) {
            this.paymentDetails = paymentDetails;
        }
    }

    /**
     * Only RespMessage is sent; Gson writes it inside Transaction under the PaymentDetails key.
     */
    public static class PaymentDetail {
        @SerializedName("RespMessage")
        @Expose
        private String respMessage;

        public void setRespMessage(String respMessage) {
            this.respMessage = respMessage;
        }
    }
}
