/*
 * Response holding a list of ShippingAddress records under ShippingAddresses.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class ShippingAddresses extends DevAPIResponse {

	public List<ShippingAddress> ShippingAddresses;
}
