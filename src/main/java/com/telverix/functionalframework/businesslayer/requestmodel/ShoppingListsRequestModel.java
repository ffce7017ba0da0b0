/*
 * Adds shopping list, store and user ids and a default-list string to BaseRequestModel.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class ShoppingListsRequestModel extends BaseRequestModel {

    public String shoppinglistId;
    public String storeid;
    public String userId;
    public String defaultShoppingList;
}
