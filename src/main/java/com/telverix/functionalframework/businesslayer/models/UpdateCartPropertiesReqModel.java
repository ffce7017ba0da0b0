/*
 * Request model that the caller fills through setters and Gson turns into a single JSON object.
 * Top-level values sit beside a list of OrderAttribute entries and two address objects.
 * BillingAddress and ShippingAddress add nothing to Address, so Gson writes the same keys for
 * both, taken from the inherited fields. Nothing is validated here, and unset fields stay null.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Checkout properties of the cart (delivery slot, gift message, order attributes, billing and
 * shipping address), sent as the InputData JSON of the update-cart-properties call.
 */
public class UpdateCartPropertiesReqModel {

    /**
     * MerchantID travels as text and LocationID as a JSON number.
     */
    @SerializedName("MerchantID")
    @Expose
    private String merchantID;
    @SerializedName("LocationID")
    @Expose
    private Integer locationID;
    /**
     * The slot id and the demanded date are plain strings, so their format is left to the caller.
     */
    @SerializedName("DeliverySlotID")
    @Expose
    private String deliverySlotID;
    @SerializedName("DemandedDeliveryDate")
    @Expose
    private String demandedDeliveryDate;
    @SerializedName("ShippingModeId")
    @Expose
    private Integer shippingModeId;
    @SerializedName("GiftMessage")
    @Expose
    private String giftMessage;
    /**
     * A yes/no value written as a string, unlike the two skip flags below, which are JSON
     * booleans; the key is spelled Isgift with a lowercase g.
     */
    @SerializedName("Isgift")
    @Expose
    private String isgift;
    @SerializedName("IsShippingAddressDifferent")
    @Expose
    private String isShippingAddressDifferent;
    /**
     * Boxed Booleans: if left null they are omitted under Gson's default settings, rather than
     * being sent as false.
     */
    @SerializedName("SkipDeliveryAreaValidation")
    @Expose
    private Boolean skipDeliveryAreaValidation;
    @SerializedName("SkipShippingModeValidation")
    @Expose
    private Boolean skipShippingModeValidation;
    /**
     * The setter keeps the caller's list itself, so entries added to it before serialization are
     * included.
     */
    @SerializedName("OrderAttributes")
    @Expose
    private List<OrderAttribute> orderAttributes;
    /**
     * Both addresses are optional objects of the same shape, and setting only one leaves the other
     * null.
     */
    @SerializedName("BillingAddress")
    @Expose
    private BillingAddress billingAddress;
    @SerializedName("ShippingAddress")
    @Expose
    private ShippingAddress shippingAddress;

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setLocationID(Integer locationID) {
        this.locationID = locationID;
    }

    public void setDeliverySlotID(String deliverySlotID) {
        this.deliverySlotID = deliverySlotID;
    }

    public void setDemandedDeliveryDate(String demandedDeliveryDate) {
        this.demandedDeliveryDate = demandedDeliveryDate;
    }

    public void setShippingModeId(Integer shippingModeId) {
        this.shippingModeId = shippingModeId;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public void setIsgift(String isgift) {
        this.isgift = isgift;
    }

    public void setIsShippingAddressDifferent(String isShippingAddressDifferent) {
        this.isShippingAddressDifferent = isShippingAddressDifferent;
    }

    public void setSkipDeliveryAreaValidation(Boolean skipDeliveryAreaValidation) {
        this.skipDeliveryAreaValidation = skipDeliveryAreaValidation;
    }

    public void setSkipShippingModeValidation(Boolean skipShippingModeValidation) {
        this.skipShippingModeValidation = skipShippingModeValidation;
    }

    public void setOrderAttributes(List<OrderAttribute> orderAttributes) {
        this.orderAttributes = orderAttributes;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    /**
     * A custom field of the order, e.g. field 251 "FCMToken".
     */
    public static class OrderAttribute {
        /**
         * The numeric id identifies the field, and its name and chosen value travel as text.
         */
        @SerializedName("EntityFieldID")
        @Expose
        private Integer entityFieldID;
        @SerializedName("EntityFieldName")
        @Expose
        private String entityFieldName;
        @SerializedName("SelectedValue")
        @Expose
        private String selectedValue;

        public void setEntityFieldID(Integer entityFieldID) {
            this.entityFieldID = entityFieldID;
        }

        public void setEntityFieldName(String entityFieldName) {
            this.entityFieldName = entityFieldName;
        }

        public void setSelectedValue(String selectedValue) {
            this.selectedValue = selectedValue;
        }
    }

    /**
     * Fields shared by the billing and the shipping address.
     */
    public static class Address {
        /**
         * Only some fields have getters; Country, CityName, OtherCityName, Phone, Latitude and
         * Longitude can be set but not read back.
         */
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("Street")
        @Expose
        private String street;
        @SerializedName("Street1")
        @Expose
        private String street1;
        @SerializedName("Country")
        @Expose
        private String country;
        @SerializedName("State")
        @Expose
        private String state;
        /**
         * City, CityName and OtherCityName are three separate strings; nothing here links them or
         * requires any one of them.
         */
        @SerializedName("City")
        @Expose
        private String city;
        @SerializedName("CityName")
        @Expose
        private String cityName;
        @SerializedName("OtherCityName")
        @Expose
        private String otherCityName;
        /**
         * Phone and Mobile are separate keys, and only Mobile has a getter.
         */
        @SerializedName("Phone")
        @Expose
        private String phone;
        @SerializedName("Mobile")
        @Expose
        private String mobile;
        /**
         * PIN is text, so leading zeros are kept as given.
         */
        @SerializedName("PIN")
        @Expose
        private String pIN;
        @SerializedName("EmailID")
        @Expose
        private String emailID;
        /**
         * The coordinates are Doubles written as JSON numbers, for example 25.2, and are omitted
         * while null under Gson's defaults.
         */
        @SerializedName("Latitude")
        @Expose
        private Double latitude;
        @SerializedName("Longitude")
        @Expose
        private Double longitude;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreet1() {
            return street1;
        }

        public void setStreet1(String street1) {
            this.street1 = street1;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setOtherCityName(String otherCityName) {
            this.otherCityName = otherCityName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPIN() {
            return pIN;
        }

        public void setPIN(String pIN) {
            this.pIN = pIN;
        }

        public String getEmailID() {
            return emailID;
        }

        public void setEmailID(String emailID) {
            this.emailID = emailID;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * The empty subclasses give the two setters distinct parameter types, so one kind of address
     * cannot be passed where the other is expected; Gson still writes the inherited fields.
     */
    public static class BillingAddress extends Address {
    }

    /**
     * Carries the same fields as BillingAddress; an object made as one type has to be rebuilt to
     * serve as the other.
     */
    public static class ShippingAddress extends Address {
    }
}
