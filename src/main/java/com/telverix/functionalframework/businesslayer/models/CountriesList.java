/*
 * Dev API response whose "Country" array becomes a list, starting empty.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountriesList extends DevAPIResponse
{
	@SerializedName("Country")
	public List<Country> Countries = new ArrayList<>();

}
