/*
 * Carries a shopping list's name, privacy level, ref code and user id, all as strings.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class NewShoppingListRequestModel {
    public String PrivacyLevel;
    public String RefCode;
    public String ShoppingListName;
    public String UserId;
}
