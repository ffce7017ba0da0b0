/*
 * Serializable image entry: its sequence, large image path and variant product id.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;

public class MultipleImages implements Serializable{
    public int Sequence ;
    public String LargeImage ;
    public int VariantProductId;
}
