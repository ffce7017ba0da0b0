/*
 * Front API response whose ShoppingLists key maps to a list that starts empty, not null.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShoppingLists extends FrontAPIResponse {
	@SerializedName("ShoppingLists")
	public List<ShoppingList> ShoppingLists = new ArrayList<ShoppingList>();

}
