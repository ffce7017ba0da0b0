/*
 * Adds an OTPCustomer holding mobile number, user name, country code and merchant id.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class SendOTPRequestModel extends BaseRequestModel {

    public OTPCustomer customer;

    public static class OTPCustomer {
        public String MobileNo;
        public String UserName;
        public String CountryCode;
        public String merchantId;
    }
}
