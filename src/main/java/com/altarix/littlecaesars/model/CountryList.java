/*
 * Front API response listing countries. Each country carries regex strings for validating mobile
 * numbers and zip codes, plus its own list of states.
 */
package com.altarix.littlecaesars.model;

import com.telverix.functionalframework.businesslayer.models.FrontAPIResponse;

import java.util.ArrayList;

public class CountryList extends FrontAPIResponse {
    public ArrayList<Countries> resource;

    /**
     * States and Countries are inner classes, so creating either one with new needs an enclosing
     * CountryList instance.
     */
    public class States{
        public String name;
        public String countryCode;
        public String countryName;
        public String code;
        public String gstStateCode;
        public String uspsCode;
    }
    public class Countries{
        public String mobileNoRegex;
        public String code;
        public String name;
        public String phoneCode;
        public String universalCode;
        public String validatePin;
        public String zipcodeRegex;
        public ArrayList<States> states;
    }
}
