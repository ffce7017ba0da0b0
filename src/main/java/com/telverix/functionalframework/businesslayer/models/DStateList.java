/*
 * Response model with a status message, a message code and states read from the JSON "State"
 * array. Each state extends AddressList and returns StateName from toString and getName, and
 * StateCode from getCode. A list of states can therefore be shown by name and matched by code.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DStateList {
    public String Message ;
    public String messageCode ;
    @SerializedName("State")
    public List<DState> states ;
    public class DState extends AddressList{
        public String arstatename;
        public String cityname;
        public String countrycode;
        public String StateCode;
        public String statemap;
        public String cityid;
        public String countryname;
        public String StateName;
        public String arcityname;

        @Override
        public String toString() {
            return StateName;
        }

        @Override
        public String getName() {
            return StateName;
        }

        @Override
        public String getCode() {
            return StateCode;
        }
    }
}
