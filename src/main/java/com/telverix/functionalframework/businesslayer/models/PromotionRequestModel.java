package com.telverix.functionalframework.businesslayer.models;

import com.telverix.functionalframework.businesslayer.requestmodel.BaseRequestModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The type Promotion request model.
 */
public class PromotionRequestModel extends BaseRequestModel {
    /**
     * All fields use lowercase JSON keys and are sent only when Expose is honoured. Fields that
     * are null are omitted by Gson's default settings.
     */
    @Expose
    @SerializedName("deliverymode")
    private String deliverymode;

    @Expose
    @SerializedName("promotiontype")
    private String promotiontype;

    /**
     * hasvouchers is a string rather than a boolean, so its serialized form is whatever text the
     * caller sets.
     */
    @Expose
    @SerializedName("hasvouchers")
    private String hasvouchers;

    /**
     * fromdate, todate and totime are kept as plain strings, so no date format is enforced here.
     * Callers must supply the format the receiving service expects.
     */
    @Expose
    @SerializedName("fromdate")
    private String fromdate;

    @Expose
    @SerializedName("todate")
    private String todate;

    @Expose
    @SerializedName("activestatus")
    private String activestatus;


    @Expose
    @SerializedName("channeltype")
    private String channeltype;

    @Expose
    @SerializedName("totime")
    private String totime;

    /**
     * externalcouponmapped is held as a string, and its value is passed through unchanged.
     */
    @Expose
    @SerializedName("externalcouponmapped")
    private String externalcouponmapped;

    /**
     * The user id is carried as a string in this request.
     */
    @Expose
    @SerializedName("userid")
    private String userid;

    /**
     * The location code is sent under the JSON key "locationcode".
     */
    @Expose
    @SerializedName("locationcode")
    private String locationcode;

    /**
     * Gets locationcode.
     *
     * @return the locationcode
     */
    public String getLocationcode() {
        // Plain accessor, with no validation or defaulting.
        return locationcode;
    }

    /**
     * Sets locationcode.
     *
     * @param locationcode the locationcode
     */
    public void setLocationcode(String locationcode) {
        // The value is stored as given, and null is allowed.
        this.locationcode = locationcode;
    }

    /**
     * Gets deliverymode.
     *
     * @return the deliverymode
     */
    public String getDeliverymode() {
        return deliverymode;
    }

    /**
     * Sets deliverymode.
     *
     * @param deliverymode the deliverymode
     */
    public void setDeliverymode(String deliverymode) {
        this.deliverymode = deliverymode;
    }

    /**
     * Gets promotiontype.
     *
     * @return the promotiontype
     */
    public String getPromotiontype() {
        return promotiontype;
    }

    /**
     * Sets promotiontype.
     *
     * @param promotiontype the promotiontype
     */
    public void setPromotiontype(String promotiontype) {
        this.promotiontype = promotiontype;
    }

    /**
     * Gets hasvouchers.
     *
     * @return the hasvouchers
     */
    public String getHasvouchers() {
        return hasvouchers;
    }

    /**
     * Sets hasvouchers.
     *
     * @param hasvouchers the hasvouchers
     */
    public void setHasvouchers(String hasvouchers) {
        this.hasvouchers = hasvouchers;
    }

    /**
     * Gets fromdate.
     *
     * @return the fromdate
     */
    public String getFromdate() {
        return fromdate;
    }

    /**
     * Sets fromdate.
     *
     * @param fromdate the fromdate
     */
    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    /**
     * Gets todate.
     *
     * @return the todate
     */
    public String getTodate() {
        return todate;
    }

    /**
     * Sets todate.
     *
     * @param todate the todate
     */
    public void setTodate(String todate) {
        this.todate = todate;
    }

    /**
     * Gets activestatus.
     *
     * @return the activestatus
     */
    public String getActivestatus() {
        return activestatus;
    }

    /**
     * Sets activestatus.
     *
     * @param activestatus the activestatus
     */
    public void setActivestatus(String activestatus) {
        this.activestatus = activestatus;
    }

    /**
     * Gets channeltype.
     *
     * @return the channeltype
     */
    public String getChanneltype() {
        return channeltype;
    }

    /**
     * Sets channeltype.
     *
     * @param channeltype the channeltype
     */
    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
    }

    /**
     * Gets totime.
     *
     * @return the totime
     */
    public String getTotime() {
        return totime;
    }

    /**
     * Sets totime.
     *
     * @param totime the totime
     */
    public void setTotime(String totime) {
        this.totime = totime;
    }

    /**
     * Gets externalcouponmapped.
     *
     * @return the externalcouponmapped
     */
    public String getExternalcouponmapped() {
        return externalcouponmapped;
    }

    /**
     * Sets externalcouponmapped.
     *
     * @param externalcouponmapped the externalcouponmapped
     */
    public void setExternalcouponmapped(String externalcouponmapped) {
        this.externalcouponmapped = externalcouponmapped;
    }

    /**
     * Gets userid.
     *
     * @return the userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Sets userid.
     *
     * @param userid the userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

}
