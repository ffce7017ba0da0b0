/*
 * Carries the sign-up data for one new account as a Customer bean of twenty-four String fields
 * nested under the wrapper. Each field has only a setter and a @SerializedName key that Gson uses
 * when writing the JSON. Nothing here reads the values back, validates them or fills defaults.
 * Whatever the caller sets, including null or empty text, is what Gson writes, and with Gson's
 * default settings any field left null is dropped from the output.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A new customer account, sent as the InputData JSON of the create-customer call:
 * {"customer":{..}}.
 */
public class NewCustomerRequestModel {

    /**
     * Null until setCustomer is called; until then a default Gson writes an empty object.
     */
    @SerializedName("customer")
    @Expose
    private Customer customer;

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public static class Customer {
        /**
         * The keys mix cases, "merchantId" here and "customer" above against "UserName" and the
         * rest; the back end sees exactly these strings, so they must not be normalised when
         * fields are renamed.
         */
        @SerializedName("merchantId")
        @Expose
        private String merchantId;
        @SerializedName("UserName")
        @Expose
        private String userName;
        /**
         * Sent in the JSON exactly as set; this class applies no transformation to it.
         */
        @SerializedName("Password")
        @Expose
        private String password;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        @SerializedName("AlternateEmail")
        @Expose
        private String alternateEmail;
        @SerializedName("PostalAddress")
        @Expose
        private String postalAddress;
        @SerializedName("Street")
        @Expose
        private String street;
        /**
         * City and CityName, State and StateName, Country and CountryName are independent fields;
         * nothing here keeps each pair in step, so both values are sent as the caller set them.
         */
        @SerializedName("City")
        @Expose
        private String city;
        @SerializedName("CityName")
        @Expose
        private String cityName;
        /**
         * OtherCity and OtherArea sit beside City and AreaName with no rule here choosing between
         * them; all four go out when set.
         */
        @SerializedName("OtherCity")
        @Expose
        private String otherCity;
        @SerializedName("AreaName")
        @Expose
        private String areaName;
        @SerializedName("OtherArea")
        @Expose
        private String otherArea;
        @SerializedName("State")
        @Expose
        private String state;
        @SerializedName("StateName")
        @Expose
        private String stateName;
        @SerializedName("Country")
        @Expose
        private String country;
        @SerializedName("CountryName")
        @Expose
        private String countryName;
        @SerializedName("Pin")
        @Expose
        private String pin;
        /**
         * A plain String, so no date format is enforced here; the text is passed through as given.
         */
        @SerializedName("BirthDate")
        @Expose
        private String birthDate;
        /**
         * Free text; no set of values is enforced here.
         */
        @SerializedName("Gender")
        @Expose
        private String gender;
        @SerializedName("Occupation")
        @Expose
        private String occupation;
        @SerializedName("Industry")
        @Expose
        private String industry;
        @SerializedName("PreferredLanguage")
        @Expose
        private String preferredLanguage;

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setAlternateEmail(String alternateEmail) {
            this.alternateEmail = alternateEmail;
        }

        public void setPostalAddress(String postalAddress) {
            this.postalAddress = postalAddress;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setOtherCity(String otherCity) {
            this.otherCity = otherCity;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setOtherArea(String otherArea) {
            this.otherArea = otherArea;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
        }
    }
}
