/*
 * Response carrying an OTP and a user name plus the inherited message fields.
 */
package com.telverix.functionalframework.businesslayer.models;

public class LoginWithOtp extends DevAPIResponse{
    public String OTP;
    public String UserName;
}
