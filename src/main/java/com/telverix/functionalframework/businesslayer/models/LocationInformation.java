/*
 * Model of one merchant location, read from JSON keys such as "LocationCode" and "Address1". Its
 * Boolean capability flags stay null when unset. After the fields are filled, format() must be
 * called to build the derived address and countryName fields. Until then both hold empty strings.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class LocationInformation {
    @SerializedName("MerchantId")
    public String merchantId;

    @SerializedName("LocationId")
    public int locationId;

    @SerializedName("IsDefaultLocation")
    public Boolean isDefaultLocation;

    @SerializedName("LocationCode")
    public String locationCode;
    @SerializedName("LocationName")
    public String locationName;

    @SerializedName("Description")
    public String description;

    @SerializedName("LocationType")
    public String locationType;

    @SerializedName("Address1")
    public String address1;

    @SerializedName("Area")
    public String area;

    @SerializedName("Address2")
    public String address2;

    @SerializedName("City")
    public String city;

    @SerializedName("State")
    public String state;

    @SerializedName("Country")
    public String country;

    @SerializedName("Pin")
    public String pin;

    @SerializedName("Contact1")
    public String contact1;

    @SerializedName("Contact2")
    public String contact2;

    @SerializedName("Latitude")
    public String latitude;

    @SerializedName("Longitude")
    public String longitude;

    @SerializedName("EmailId")
    public String emailId;

    @SerializedName("IsPointOfSale")
    public Boolean isPointOfSale;

    @SerializedName("IsParticipateInStock")
    public Boolean isParticipateInStock;

    @SerializedName("IsOfflinneCheckoutEnabled")
    public Boolean isOfflinneCheckoutEnabled;

    @SerializedName("IsOfflineDeals")
    public Boolean isOfflineDeals;

    @SerializedName("IsDistributionCenter")
    public Boolean isDistributionCenter;

    @SerializedName("IsInStorePickup")
    public Boolean isInStorePickup;


    /**
     * Derived by format(): address1 joined with address2, or address1 alone.
     */
    public String address="";
    public String countryName="";

    /**
     * Builds address from address1 and address2, putting ", " between them only when address2 is
     * neither null nor empty. For example, "12 Main Rd" and "Sector 5" give "12 Main Rd, Sector
     * 5". When address2 is empty or null, address becomes address1 itself, even if that is null.
     * Calling it again recomputes both derived fields from the current values.
     */
    public void format() {
        if(address2 != null && !address2.equals("")){
            address = address1 + ", " + address2;
        }else{
            address = address1;
        }
        // Only the code "IN" is turned into a
        // full name, any other value (including null) is copied as is.
        if ("IN".equals(country)) {
            countryName = "India";
        } else {
            countryName = country;
        }
    }
}
