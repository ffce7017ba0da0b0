/*
 * Response listing shopping list items.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class ShoppingListDevItems extends DevAPIResponse {
	
	public ArrayList<ShoppingListDevItem> ShoppingListItems;
	public ShoppingListDevItems()
	{
		super();
		// Initialized here so callers can iterate or add to the list before any response fills it.
		ShoppingListItems = new ArrayList<ShoppingListDevItem>();
	}
}
