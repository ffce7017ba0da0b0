/*
 * Holds payment type, option, order id and status in package-private fields.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class SaveMarchantTransactionModel {

    String paymentType;
    String paymentOption;
    String orderId;
    String status;
}
