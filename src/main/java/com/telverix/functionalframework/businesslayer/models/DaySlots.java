/*
 * Holds one delivery day: its day and date strings plus that day's list of slots.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class DaySlots {
    public String Day ;
    public String DeliveryDate ;
    public String DeliverySlotDate ;

    public List<Slots> Slots ;
}
