package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * Country choice shown by name, with its country code and dialling code read from JSON.
 */
public class Country extends AddressList
{
	@SerializedName("CountryCode")
	public String countryCode;

	@SerializedName("CountryName")
	public String countryName;

	@SerializedName("PhoneCode")
	public String phoneCode;

	public String toString() {
		return countryName;
	}

	public String getName(){
		return countryName;
	}

	public String getCode(){
		return countryCode;
	}

	/**
	 * Overrides the empty-string default and returns the parsed phone code, which is null when the
	 * JSON lacks it.
	 */
	public String getPhoneCode(){
		return phoneCode;
	}
}
