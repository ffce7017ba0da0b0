/*
 * Response whose resource list holds store locations. Each has address, city, state and country
 * names and codes, contact details, coordinates, a float distance and service flags.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class LocationsRes {

    public List<Locations> resource;

    public static class Locations {
        public int id;
        public String name;
        public String address;
        public String areaName;
        public String description;
        public String pin;
        public String cityName;
        public String cityId;
        public String stateName;
        public String stateCode;
        public String countryName;
        public String countryCode;
        public String code;
        public String email;
        public String mobile;
        public double latitude;
        public double longitude;
        public boolean isDefaultStore;
        public boolean pickUpEnabled;
        public boolean takeAwayEnabled;
        public int parentLocationId;
        public float distance;
        public boolean isFunctionalStore;
        public boolean homeDeliveryEnabled;
        public boolean participateInStock;

        /**
         * Returns only the city name, so a list of locations displays by city, and two stores in
         * the same city print the same text.
         */
        @Override
        public String toString() {
            return cityName;
        }
    }
}
