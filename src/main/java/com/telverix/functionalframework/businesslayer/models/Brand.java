/*
 * Brand entry carrying its id, name, store id and product count.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Brand {
	public int ProductCount;
	public int StoreID;
	public String Name;
	public String ID;
}
