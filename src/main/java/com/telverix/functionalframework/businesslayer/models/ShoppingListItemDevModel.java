/*
 * One shopping list entry with its own id; the variant id and selection flag are text, not numbers
 * or booleans.
 */
package com.telverix.functionalframework.businesslayer.models;

public class ShoppingListItemDevModel
{

    public int ShoppingListItemId;
    public int ProductId;
    public int Quantity;
    public String VariantProductID;
    public String IsSelected;
    public int ShoppingListId;
}
