/*
 * Holds a delivery slot's start and end time strings, which Order.format reads.
 */
package com.telverix.functionalframework.businesslayer.models;

public class DeliverySlots {
    public String StartTime;
    public String EndTime;
}
