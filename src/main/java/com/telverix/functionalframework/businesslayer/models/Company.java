/*
 * Company entry holding a name and a tag.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Company
{
	public String name;
	public String tag;
}
