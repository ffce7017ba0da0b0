/*
 * Location entry with name, codes, phone code, mobile number length, order value and icon, all as
 * strings.
 */
package com.altarix.littlecaesars.model;

public class LocationList {
    public String Icon;
    public String Cur;
    public String phoneCode;
    public String order_value;
    public String name;
    public String universalCode;
    public String mobile_number_length;
}
