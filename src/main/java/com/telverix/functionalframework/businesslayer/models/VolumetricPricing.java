/*
 * Serializable price tier for a quantity: the quantity with its display label, a discount as text
 * and a web price.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;

public class VolumetricPricing implements Serializable{
    public int Quantity;
    public String DisplayQty ;
    public String Discount;
    public float WebPrice;
}
