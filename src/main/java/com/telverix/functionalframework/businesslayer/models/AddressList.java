/*
 * Abstract base giving each address choice a name and a code; the phone code defaults to an empty
 * string.
 */
package com.telverix.functionalframework.businesslayer.models;

public abstract class AddressList
{
	public abstract String getName();

	public abstract String getCode();

	public String getPhoneCode(){ return ""; };
}
