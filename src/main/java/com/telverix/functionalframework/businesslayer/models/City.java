package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

/**
 * City choice shown by name, with its id as the code.
 */
public class City extends AddressList
{
	@SerializedName("CityId")
	public String cityId;

	@SerializedName("CityName")
	public String cityName;

	/**
	 * String conversion shows the city name.
	 */
	public String toString() {
		return cityName;
	}

	public String getName(){
		return cityName;
	}

	/**
	 * Adding an empty string makes a null id come back as the text "null".
	 */
	public String getCode(){
		return cityId +"";
	}
}
