/*
 * Gson response holding a list of attribute values, each pairing an "attributevalueid" with its
 * "attribute_value" text, on top of the DevAPIResponse fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttributeValuesComp extends DevAPIResponse
{
	@SerializedName("attributevalues")
	public ArrayList<AttributeValue> attributevalues;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing AttributeValuesComp.
	 */
	public class AttributeValue{

		@SerializedName("attributevalueid")
		public String attributevalueid;

		@SerializedName("attribute_value")
		public String attribute_value;
	}

}
