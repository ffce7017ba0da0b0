/*
 * Response model with a status message, a message code and a list of cities read from the JSON
 * "City" array. Each city extends AddressList and returns CityName from both toString and getName,
 * and CityId from getCode. A list of cities can therefore be shown by name and looked up by id.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DCityList {
    public String Message;
    public String messageCode;
    @SerializedName("City")
    public List<DCities> cities;

    public class DCities extends AddressList {
        public String CityId;
        public String CityName;
        public String arstatename;
        public String arcityname;
        public String countrycode;
        public String statemap;
        public String statename;
        public String countryname;
        public String statecode;

        @Override
        public String toString() {
            return CityName;
        }

        @Override
        public String getName() {
            return CityName;
        }

        @Override
        public String getCode() {
            return CityId;
        }
    }
}
