/*
 * A Gson-mapped attribute record: each field is read from the capitalised JSON key in its
 * annotation, so "Group" fills group.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class Attribute
{

    @SerializedName("Id")
    public String  Id;

	@SerializedName("Name")
	public String Name;

	@SerializedName("Value")
	public String Value;

	@SerializedName("Group")
	public String group;
	
	@SerializedName("ProductCount")
	public int ProductCount;
	
	@SerializedName("Rank")
	public int Rank;
	
	
}
