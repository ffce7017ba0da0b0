/*
 * Wraps a single VariantValues entry found under the key VariantValues.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Variants {

	public VariantValues VariantValues;
	
}
