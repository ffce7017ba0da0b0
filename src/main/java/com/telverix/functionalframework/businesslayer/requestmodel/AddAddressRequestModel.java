/*
 * Holds one shipping address as an outer wrapper with a single reference to a nested
 * Shippingaddress bean. That bean has fifteen String fields, each with a plain getter and setter.
 * Callers fill a Shippingaddress through its setters and attach it with setShippingaddress, then
 * read it back through the getters. No field carries a Gson annotation, and no setter checks or
 * trims its argument, so null, empty or malformed values are kept exactly as passed.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import java.io.Serializable;

/**
 * A shipping address to add or update; CustomerApiManager sends it as XML
 * (&lt;shippingaddress&gt;..&lt;/shippingaddress&gt;).
 */
public class AddAddressRequestModel {

    /**
     * Null until setShippingaddress is called; getShippingaddress returns that null as is, so a
     * reader must check before following it.
     */
    private Shippingaddress shippingaddress;

    public Shippingaddress getShippingaddress() {
        return shippingaddress;
    }

    public void setShippingaddress(Shippingaddress shippingaddress) {
        // Keeps the caller's object itself, not a copy, so later setter calls on that
        // Shippingaddress show through this wrapper too.
        this.shippingaddress = shippingaddress;
    }

    /**
     * Serializable so screens can pass it in an intent. The id is "0" for a new address;
     * OtherCity holds "latitude,longitude" when known.
     */
    public static class Shippingaddress implements Serializable {
        /**
         * Only the nested class implements Serializable, not the wrapper, so it is the
         * Shippingaddress itself that can travel in an intent; every field is a String, which
         * keeps the whole object serializable. No serialVersionUID is declared, so the runtime
         * computes one from the class shape, and adding, removing or renaming a field changes it.
         */
        private String shippingaddressid;
        private String userId;
        private String firstname;
        private String lastname;
        private String address1;
        private String address2;
        private String state;
        private String pin;
        private String countrycode;
        private String citycode;
        private String phoneno;
        private String mobileno;
        private String email;
        private String otherCity;
        /**
         * Free text; nothing here limits it to a fixed set of values.
         */
        private String addressType;

        public String getShippingaddressid() {
            return shippingaddressid;
        }

        public void setShippingaddressid(String shippingaddressid) {
            this.shippingaddressid = shippingaddressid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public String getAddress2() {
            return address2;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public String getMobileno() {
            return mobileno;
        }

        public void setMobileno(String mobileno) {
            this.mobileno = mobileno;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getOtherCity() {
            return otherCity;
        }

        public void setOtherCity(String otherCity) {
            this.otherCity = otherCity;
        }

        public String getAddressType() {
            return addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }
    }
}
