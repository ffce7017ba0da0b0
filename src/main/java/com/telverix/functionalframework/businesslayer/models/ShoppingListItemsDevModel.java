/*
 * Response listing shopping list item models.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class ShoppingListItemsDevModel extends DevAPIResponse {

	public ArrayList<ShoppingListItemDevModel> ShoppingListItems ;
	public ShoppingListItemsDevModel()
	{
		super();
		// Starts empty rather than null, so callers can iterate the list right after construction.
		ShoppingListItems = new ArrayList<ShoppingListItemDevModel>();

	}
}
