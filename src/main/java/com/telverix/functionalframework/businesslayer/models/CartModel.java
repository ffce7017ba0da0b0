/*
 * Serializable cart response with the cart, the items that failed, a message and its code, and
 * voucher validation results.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.List;

public class CartModel implements Serializable{
    public Carts Carts;
    public List<FailedCartItems> FailedItems;
    public String Message;
    public String messageCode;
    public voucherValidatorResponses voucherValidatorResponses;
}
