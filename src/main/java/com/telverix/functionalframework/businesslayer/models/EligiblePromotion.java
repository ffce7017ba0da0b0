/*
 * Describes one promotion: an int id, start and end time strings, texts and reference codes, and
 * Boolean flags that are null when unset.
 */
package com.telverix.functionalframework.businesslayer.models;

public class EligiblePromotion {

    public int promotionid;
    public String starttime;
    public String endtime;
    public String description;
    public String firstactivevouchercode;
    public String promotionrefcode;
    public String promotionname;
    public Boolean voucherbased;
    public Boolean repetitive;
    public Boolean allowfurtherpromotions;

}
