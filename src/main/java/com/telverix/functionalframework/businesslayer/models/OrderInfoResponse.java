/*
 * Standalone response with a message, a message code and an Orders list.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class OrderInfoResponse{
    public String Message ;
    public String messageCode ;
    public List<Order> Orders ;
}
