/*
 * Response whose Locations field receives the list of locations by its field name.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class SearchLocations extends DevAPIResponse {
	public  List<Locations> Locations;
}
