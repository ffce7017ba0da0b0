/*
 * Shopping list record with owner, privacy and audit fields, plus the products it contains.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

public class ShoppingList {

	public String DisplayinMyAccount ;
	public String UserID;
	public int UserGroupID;
	public int ID;
	public String PrivacyLevel;
	public String ModifiedDate;
	public String Name;
	public String MerchantID;
	public String RefCode;
	public String AllowUserToAddItems;
	public String CreatedDate;
	public String CreatedBy;
	/**
	 * Starts as an empty list, so an instance built through the constructor without items never
	 * has a null Items.
	 */
	public List<Product> Items = new ArrayList<Product>();
}
