/*
 * Carries the strings for cancelling an order, including its OrderId, MerchantId, Date, Comment
 * and PGResponse.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class OrderCancelRequestModel {
    public String Comment;
    public String Date;
    public String DisplayCommentUser;
    public String MerchantId;
    public String OrderId;
    public String PGResponse;
}
