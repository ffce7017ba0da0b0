/*
 * Response with serviceability answers kept as strings: overall, for prepaid and for postpaid.
 */
package com.telverix.functionalframework.businesslayer.models;

public class PinCodeServiceability extends DevAPIResponse {
    public String IsServiceable;
    public String ServiceableForPrepaid;
    public String ServiceableForPostpaid;
}
