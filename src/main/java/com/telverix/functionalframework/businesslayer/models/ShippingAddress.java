/*
 * Flat address record with public fields and no mapping annotations, so any mapper that works by
 * name reads and writes these exact mixed-case field names. Alongside the address parts, it also
 * carries a user id, an access token and a selection flag.
 */
package com.telverix.functionalframework.businesslayer.models;

public class ShippingAddress {

	public String CityName;
	public String StateName;
	public String CountryName;
    public String phoneno;
    public String mobileno;
    public int shippingaddressid;
    public boolean isAddressSelected;

    public String address2;
	public String state;
	public String address1;
	public String citycode;
	public String lastname;
	public String pin;
	public String countrycode;
	public String email;
	public String firstname;
	public int associateLocId;
	
	
	public String shippingName;
	public String othercity;
	public String shippingAddress;
	public String userId;
	public String AddressType;
	public String accessToken;
	
}
