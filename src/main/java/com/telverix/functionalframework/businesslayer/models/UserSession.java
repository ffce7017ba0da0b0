/*
 * Response that reports whether a session is valid, kept as the text of SessionValid rather than
 * as a boolean.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class UserSession extends DevAPIResponse {

	@SerializedName("SessionValid")
	public  String sessionValid;
	
}
