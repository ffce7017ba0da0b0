/*
 * Transaction response that Gson fills from JSON on top of the fields DevAPIResponse declares: a
 * Transaction holding an id and a list of key/value payment messages, plus an error code.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The type Process transaction response.
 */
public class ProcessTransactionResponse extends DevAPIResponse {
    @Expose
    @SerializedName("Transaction")
    public Transaction transaction;
    /**
     * Private, and this class has no getter for it, so only Gson's field reflection reads or
     * writes it here; being a boxed Integer, it stays null when the JSON has no ErrorCode.
     */
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
/******************************************************************
 * inner class
 *******************************************************************/
    /**
     * The type Payment message.
     */
    public class PaymentMessage {
        @Expose
        @SerializedName("Key")
        public String key;
        @Expose
        @SerializedName("Value")
        public String value;
    }

    /**
     * The type Transaction.
     */
    public class Transaction {
        @Expose
        @SerializedName("TransactionID")
        public Integer transactionID;
        /**
         * Each entry is one Key/Value pair; the list is null when the JSON omits PaymentMessage.
         */
        @Expose
        @SerializedName("PaymentMessage")
        public List<PaymentMessage> paymentMessage;
    }
}
