/*
 * Plain data holder for one store with nothing checked or derived. Setters exist for every field,
 * while getters cover only the id, name, address, coordinates, city name and state name, so phone,
 * city id and country name can be set but not read through this class.
 */
package com.altarix.littlecaesars.Adapters;

/**
 * A pickup store as the store lists show it; the chosen one is kept in preferences as JSON
 * ("selected_store"), so the field names are that JSON's keys.
 */
public class Store {
    /**
     * Numeric store id; it stays 0 until set.
     */
    private int id;
    private String aname;
    private String address;
    private String phone;
    /**
     * Latitude and longitude are doubles that default to 0.0 when never set, which is a real
     * position rather than a marked absence.
     */
    private double latitude;
    private double longitude;
    /**
     * The city id is held as text, unlike the numeric store id.
     */
    private String cityId;
    private String cityName;
    private String stateName;
    private String countryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
