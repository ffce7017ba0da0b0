/*
 * A delivery slot record that can also hold nested lists of day slots and display slots, plus
 * display strings.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class DeliverySlots {
    public long locationId;
    public long deliverySlotId;
    public String day;
    public String startTime;
    public String endTime;
    public String deliveryMode;
    public String referenceCode;
    public long maxOrders;
    public boolean status;
    public long leadTime;
    public long interval;

    public List<DeliverySlots> DaySlots;
    public List<DeliverySlots> displaySlots;
    public String DateName;
    public String FormatedSlotRange;


    @Override
    public String toString() {
        // Prints the day, two spaces, then the range, e.g. Monday  10:00-12:00; null fields print
        // as null.
        return day + "  " + startTime + "-" + endTime;
    }

    /**
     * Returns this same object with no field changed.
     */
    public DeliverySlots format() {
        return this;
    }
}
