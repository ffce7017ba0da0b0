/*
 * Store entry with private fields reached only through getters and setters; here LocationCode is
 * an Integer, unlike the String in Store.
 */
package com.telverix.functionalframework.businesslayer.models;

public class StoreListElement {


    private String Name;

    private Integer ID;

    public Integer getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(Integer locationCode) {
        LocationCode = locationCode;
    }

    private Integer LocationCode;

    private String Pincode;

    /**
     * Follows the bean pattern of isActive with setIsActive; the primitive field reads false until
     * it is set, while the Integer fields start as null.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    private  boolean isActive;

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        ID = iD;
    }
}
