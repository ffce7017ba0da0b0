/*
 * Response whose JSON key State carries the list of State entries.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateList extends DevAPIResponse {
	@SerializedName("State")
    public List<State> states;
}
