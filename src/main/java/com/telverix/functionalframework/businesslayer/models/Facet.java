/*
 * Holds a facet's value, id and category name strings.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Facet {
	public String value;
	public String id;
	public String catName;
}
