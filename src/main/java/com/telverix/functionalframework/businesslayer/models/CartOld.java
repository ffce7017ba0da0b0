/*
 * Deprecated flat cart record with product, quantity, prices and a sync flag; new code uses Cart.
 */
package com.telverix.functionalframework.businesslayer.models;

@Deprecated
public class CartOld {
    public int _id;
    public boolean isSynced;
    public float mrp;
    public String cattName;
    public int qty;
    public String smallimage;
    public int ID;
    public int transactionId;
    public String producttitle;
    public String customer_user_id;
    public double inventory;
    public String variantpropertyvalueid;
    public float webPrice;
    public String CartReferenceKey;
}
