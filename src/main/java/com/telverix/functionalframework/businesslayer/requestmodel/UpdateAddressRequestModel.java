/*
 * Collects the delivery choice and both addresses for one cart into a single Cart bean under the
 * wrapper, which Gson writes using the @SerializedName keys. The Cart has twenty-eight fields, all
 * with setters only. Four cover the delivery slot, the requested date and two validation switches,
 * thirteen cover billing and eleven cover shipping. Nothing here copies billing into shipping or
 * checks any value, so each side is sent only as the caller fills it, and with Gson's default
 * settings unset fields are left out.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery slot and billing and shipping address of the cart, sent as the InputData JSON of the
 * update-address call: {"Cart":{..}}.
 */
public class UpdateAddressRequestModel {

    /**
     * This Cart is its own nested type; it shares the "Cart" key and class name with the cart
     * request models but none of their fields.
     */
    @SerializedName("Cart")
    @Expose
    private Cart cart;

    /**
     * Keeps the caller's Cart object, so later setter calls on it still change what is serialized.
     */
    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public static class Cart {
        /**
         * Long, so the slot is written as a JSON number; a null Long is omitted by a default Gson
         * rather than written as 0.
         */
        @SerializedName("DeliverySlotID")
        @Expose
        private Long deliverySlotID;
        /**
         * Plain String; no date format is enforced here, so the text goes out as given.
         */
        @SerializedName("DemandedDeliveryDate")
        @Expose
        private String demandedDeliveryDate;
        @SerializedName("BillFirstName")
        @Expose
        private String billFirstName;
        @SerializedName("BillLastName")
        @Expose
        private String billLastName;
        /**
         * Billing has both BillAddress and BillAddress1, while shipping has ShipAddress1 and
         * ShipAddress2; the two sides do not line up field for field, so mapping one onto the
         * other needs care.
         */
        @SerializedName("BillAddress")
        @Expose
        private String billAddress;
        @SerializedName("BillAddress1")
        @Expose
        private String billAddress1;
        @SerializedName("BillCity")
        @Expose
        private String billCity;
        /**
         * BillOtherCity and BillEmail have no shipping counterpart in this class.
         */
        @SerializedName("BillOtherCity")
        @Expose
        private String billOtherCity;
        @SerializedName("BillState")
        @Expose
        private String billState;
        @SerializedName("BillZip")
        @Expose
        private String billZip;
        @SerializedName("BillCountry")
        @Expose
        private String billCountry;
        /**
         * Country and country code are separate fields on both sides; nothing here derives one
         * from the other.
         */
        @SerializedName("BillCountryCode")
        @Expose
        private String billCountryCode;
        @SerializedName("BillTelephone")
        @Expose
        private String billTelephone;
        @SerializedName("BillMobile")
        @Expose
        private String billMobile;
        @SerializedName("BillEmail")
        @Expose
        private String billEmail;
        @SerializedName("ShipFirstName")
        @Expose
        private String shipFirstName;
        @SerializedName("ShipLastName")
        @Expose
        private String shipLastName;
        @SerializedName("ShipAddress1")
        @Expose
        private String shipAddress1;
        @SerializedName("ShipAddress2")
        @Expose
        private String shipAddress2;
        @SerializedName("ShipCity")
        @Expose
        private String shipCity;
        @SerializedName("ShipState")
        @Expose
        private String shipState;
        @SerializedName("ShipZip")
        @Expose
        private String shipZip;
        @SerializedName("ShipCountry")
        @Expose
        private String shipCountry;
        @SerializedName("ShipCountryCode")
        @Expose
        private String shipCountryCode;
        @SerializedName("ShipTelephone")
        @Expose
        private String shipTelephone;
        @SerializedName("ShipMobile")
        @Expose
        private String shipMobile;
        /**
         * Both skip switches are Strings, so whatever text is set is written as a JSON string,
         * never as a JSON boolean.
         */
        @SerializedName("SkipDeliveryAreaValidation")
        @Expose
        private String skipDeliveryAreaValidation;
        @SerializedName("SkipShippingModeValidation")
        @Expose
        private String skipShippingModeValidation;

        public void setDeliverySlotID(Long deliverySlotID) {
            // Takes a boxed Long, so passing null clears the slot and, under a default Gson, drops
            // DeliverySlotID from the JSON.
            this.deliverySlotID = deliverySlotID;
        }

        public void setDemandedDeliveryDate(String demandedDeliveryDate) {
            this.demandedDeliveryDate = demandedDeliveryDate;
        }

        public void setBillFirstName(String billFirstName) {
            this.billFirstName = billFirstName;
        }

        public void setBillLastName(String billLastName) {
            this.billLastName = billLastName;
        }

        public void setBillAddress(String billAddress) {
            this.billAddress = billAddress;
        }

        public void setBillAddress1(String billAddress1) {
            this.billAddress1 = billAddress1;
        }

        public void setBillCity(String billCity) {
            this.billCity = billCity;
        }

        public void setBillOtherCity(String billOtherCity) {
            this.billOtherCity = billOtherCity;
        }

        public void setBillState(String billState) {
            this.billState = billState;
        }

        public void setBillZip(String billZip) {
            this.billZip = billZip;
        }

        public void setBillCountry(String billCountry) {
            this.billCountry = billCountry;
        }

        public void setBillCountryCode(String billCountryCode) {
            this.billCountryCode = billCountryCode;
        }

        public void setBillTelephone(String billTelephone) {
            this.billTelephone = billTelephone;
        }

        public void setBillMobile(String billMobile) {
            this.billMobile = billMobile;
        }

        public void setBillEmail(String billEmail) {
            this.billEmail = billEmail;
        }

        public void setShipFirstName(String shipFirstName) {
            this.shipFirstName = shipFirstName;
        }

        public void setShipLastName(String shipLastName) {
            this.shipLastName = shipLastName;
        }

        public void setShipAddress1(String shipAddress1) {
            this.shipAddress1 = shipAddress1;
        }

        public void setShipAddress2(String shipAddress2) {
            this.shipAddress2 = shipAddress2;
        }

        public void setShipCity(String shipCity) {
            this.shipCity = shipCity;
        }

        public void setShipState(String shipState) {
            this.shipState = shipState;
        }

        public void setShipZip(String shipZip) {
            this.shipZip = shipZip;
        }

        public void setShipCountry(String shipCountry) {
            this.shipCountry = shipCountry;
        }

        public void setShipCountryCode(String shipCountryCode) {
            this.shipCountryCode = shipCountryCode;
        }

        public void setShipTelephone(String shipTelephone) {
            this.shipTelephone = shipTelephone;
        }

        public void setShipMobile(String shipMobile) {
            this.shipMobile = shipMobile;
        }

        public void setSkipDeliveryAreaValidation(String skipDeliveryAreaValidation) {
            this.skipDeliveryAreaValidation = skipDeliveryAreaValidation;
        }

        public void setSkipShippingModeValidation(String skipShippingModeValidation) {
            this.skipShippingModeValidation = skipShippingModeValidation;
        }
    }
}
