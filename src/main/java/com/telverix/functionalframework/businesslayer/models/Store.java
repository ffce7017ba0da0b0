/*
 * Store location record with address parts, float coordinates, contact details, opening times and
 * delivery settings, mapped by field name.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Store {

	public int ID ; 
	public String LocationCode ;
	public String Name ;
	public String Description ;
	public String Area ;
	public String City ;
	public String State ;
	public String Country ; 
	public float Latitude ;
	public float Longitude ;
	public String ContactNo ;
	public String Address ;
	public String Pincode ;
	public String CountryCode ;
	public String StateCode ;
	public String CityID ;
	/**
	 * OnTime and OffTime are kept as text, so callers must parse them before comparing times.
	 */
	public String OnTime ; 
	public String OffTime ; 
	public String AreaName ;
	public String DelDistanceRoad ;
	public String DeliveryMode ;
	public String Email ;
	
}
