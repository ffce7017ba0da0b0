/*
 * Shopping list as the dev API carries it, with boolean flags, numeric creator and group ids,
 * dates as text and a single ProductId, unlike ShoppingList, which keeps those flags as text.
 */
package com.telverix.functionalframework.businesslayer.models;

public class ShoppingListDevModel {

public String UserId;
public boolean DisplayinMyAccount;
public String RefCode;
public String ShoppingListName;
public String CreatedDate;
public String PrivacyLevel;
public int CreatedBy;
public boolean AllowUserToAddItems;
public int ShoppingListId;
public String MerchantId;
public int ProductId;
public int UserGroupId;
public String ModifiedDate;

}
