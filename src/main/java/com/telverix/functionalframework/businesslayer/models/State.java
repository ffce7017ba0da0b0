/*
 * State entry for address lists that exposes its JSON name and code through the getName and
 * getCode overrides of AddressList.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class State extends AddressList {
	@SerializedName("StateName")
    public String stateName;
    @SerializedName("StateCode")
    public String stateCode;

	/**
	 * Returns the name, so a list of states displays by name.
	 */
	@Override
	public String toString() {

		return this.stateName;
	}

	@Override
	public String getName() {
		return stateName;
	}
	
	public static void getStateName(String stateName)
	{
		
	}

	@Override
	public String getCode() {
		return stateCode;
	}
}
