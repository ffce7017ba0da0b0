/*
 * Carries gateway id and payment type and option as strings, plus three flags that default to
 * false when unset.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class PlaceOrderRequestModel {
    public String GatewayId;
    public String PaymentType;
    public String Paymentoption;
    public boolean ClearCart;
    public boolean SkipDeliveryAreaValidation;
    public boolean Transaction;
}
