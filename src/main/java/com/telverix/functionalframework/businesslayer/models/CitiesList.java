/*
 * Dev API response whose "City" array becomes a list of City objects.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitiesList extends DevAPIResponse
{
	@SerializedName("City")
	public List<City> cities;

}
