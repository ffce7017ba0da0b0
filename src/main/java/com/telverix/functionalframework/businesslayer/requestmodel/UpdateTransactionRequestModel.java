/*
 * Holds transaction id, order id and payment status in package-private string fields.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class UpdateTransactionRequestModel {

    String txnID;
    String orderId;
    String paymentStatus;
}
