/*
 * Serializable payment option: gateway id and title, content, type, provider, a nullable Float
 * paid amount, merchant id, and flags for online payment and OTP.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;

public class PaymentOptionsChannel implements Serializable {
    public String GatewayId;
    public String Paymentoption;
    public String GatewayTitle;
    public String content;
    public String type;
    public String provider;
    public Float PaidAmount;
    public String PaymentType;
    public String MerchantId;
    public boolean isOnline;
    public boolean EnalbeOTP;
}
