/*
 * Customer profile whose fields are public strings named like their JSON keys, plus a private list
 * of profile attributes reached through its getter and setter.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer{
    public String FirstName;
    public String UserInfoId;
    public String MobileNo;
    public String Street;
    public String State;
    public String PostalAddress;
    public String OtherArea;
    public String LastName;
    public String OtherCity;
    public String AlternateEmail;
    public String CountryName;
    public String UserId;
    public String Country;
    public String PhoneNo;
    public String IsReceiveOffers;
    public String CityName;
    public String StateName;
    public String BirthDate;
    public String AreaName;
    public String City;
    public String merchantId;
    public String UserName;
    public String Gender;
    public String Occupation;
    public String Industry;
    public String Pin;

    @Expose
    @SerializedName("UserProfiles")
    private List<UserProfile> UserProfiles;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<UserProfile> getUserProfile() {
        return UserProfiles;
    }

    public void setUserProfile(List<UserProfile> userProfiles) {
        this.UserProfiles = userProfiles;
    }

    /**
     * One profile attribute, pairing an attribute id with its value, both as strings.
     */
    public static class UserProfile{
        @Expose
        @SerializedName("ProfileAttributeId")
        private String profileAttributeId;

        @Expose
        @SerializedName("ProfileAttributeValue")
        private String profileAttributeValue;

        public String getProfileAttributeId() {
            return profileAttributeId;
        }

        public void setProfileAttributeId(String profileAttributeId) {
            this.profileAttributeId = profileAttributeId;
        }

        public String getProfileAttributeValue() {
            return profileAttributeValue;
        }

        public void setProfileAttributeValue(String profileAttributeValue) {
            this.profileAttributeValue = profileAttributeValue;
        }
    }

}
