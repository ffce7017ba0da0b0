/*
 * Response listing geolocated stores, each with a name, address parts, contact, on and off times,
 * a distance string and coordinates held as doubles.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

public class GeoStoreInfo extends FrontAPIResponse{
    /**
     * Starts as an empty list, so callers get an empty list rather than null unless something sets
     * it otherwise.
     */
    public List<GeoStore> Stores=new ArrayList<>();
    public static class GeoStore {
        public String Name;
        public double Latitude;
        public String Pincode;
        public String City;
        public String Distance;
        public String Country;
        public String Address;
        public int fenceID;
        public int ID;
        public String ContactNo;
        public String AreaName;
        public String State;
        public String OffTime;
        public String OnTime;
        public double Longitude;

    }

}
