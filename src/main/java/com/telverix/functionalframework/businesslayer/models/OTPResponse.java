package com.telverix.functionalframework.businesslayer.models;

/**
 * Field names must match the JSON keys "OTPToken" and "OTPCode".
 */
public class OTPResponse extends DevAPIResponse{
    public String OTPToken;
    public String OTPCode;
}
