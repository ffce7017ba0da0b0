/*
 * Wraps a ShippingAddress with country, state and area names that default to non-null empty
 * strings.
 */
package com.altarix.littlecaesars.model;

import com.telverix.functionalframework.businesslayer.models.ShippingAddress;

public class MyShippingAddress {
    public String countryName = "";
    public String stateName = "";
    public String areaName = "";

    public ShippingAddress shippingAddress;
}
