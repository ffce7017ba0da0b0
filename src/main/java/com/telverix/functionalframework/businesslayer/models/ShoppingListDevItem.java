/*
 * Links one product or variant, with a quantity, to a shopping list by id.
 */
package com.telverix.functionalframework.businesslayer.models;

public class ShoppingListDevItem {

	public int ProductId;
	public int VariantProductID;
	public int ShoppingListId;
	public int Quantity;
}
