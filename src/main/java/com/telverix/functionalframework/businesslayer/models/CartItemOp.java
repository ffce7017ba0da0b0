/*
 * Describes one cart operation: its name, cart reference key, quantity, product id and access
 * token.
 */
package com.telverix.functionalframework.businesslayer.models;

public class CartItemOp {
    public String operation;
    public String cartReferenceKey;
    public int quantity;
    public int productId;
    public String accessToken;

    /**
     * Sets only the token; the operation fields are filled in afterwards.
     */
    public CartItemOp(String accessToken){
        this.accessToken = accessToken;
    }

    public CartItemOp(){}
}
