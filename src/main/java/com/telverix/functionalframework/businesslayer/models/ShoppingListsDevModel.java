/*
 * Dev API response holding shopping lists under the key ShoppingList; the constructor starts it as
 * an empty list.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListsDevModel extends DevAPIResponse {

    public List<ShoppingListDevModel> ShoppingList ;
    public ShoppingListsDevModel()
    {
        super();
        ShoppingList = new ArrayList<ShoppingListDevModel>();

    }
}
