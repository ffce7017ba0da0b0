/*
 * Carries delivery mode, pin code and location and product ids; unset ids stay 0.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class GetPinCodeServiceabilityRequestModel {
    public String deliveryMode;
    public String pinCode;
    public int locationId;
    public int productId;
}
