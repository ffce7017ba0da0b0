/*
 * Location record whose fields, ids and coordinates included, are all strings. It is a separate
 * type from the nested Locations class in LocationsRes.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Locations {
    public String MerchantId;
    public String LocationId;
    public String LocationCode;
    public String LocationName;
    public String Address1;
    public String City;
    public String State;
    public String Country;
    public String Pin;
    public String Contact1;
    public String EmailId;
    public String Latitude;
    public String Longitude;

}
