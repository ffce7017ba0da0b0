/*
 * Front API response listing stores under the Stores key; the list starts empty.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoreInfo extends FrontAPIResponse {

	@SerializedName("Stores")
	public List<Store> Stores = new ArrayList<Store>();
}
