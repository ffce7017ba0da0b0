/*
 * Holds delivery slots grouped by day and turns them into a flat list for display. format drops
 * days that have no slots. updateForUI then walks each day, stamps every slot with its day name
 * and keeps only the slots that isValidSlot accepts. isValidSlot reads the DateName set just
 * before it is called, so that order matters.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.telverix.functionalframework.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSlots
{
	
	public String Message;
	
	public String messageCode;
	
	public List<DaySlots> DaySlots;
	
	public List<Slots> displaySlots;
	
	public TimeSlots format()
	{
		List<DaySlots> arrayEmptyDaySlots = new ArrayList<DaySlots>();
		// Needs DaySlots and each day's Slots to be non-null, because both are iterated directly.
		for (DaySlots day : this.DaySlots)
		{
			int size = 0;
			for (Slots slot : day.Slots)
			{
				size++;
			}
			if (size == 0)
			{
				arrayEmptyDaySlots.add(day);
			}

		}
		if (arrayEmptyDaySlots.size() > 0)
		{
			this.DaySlots.removeAll(arrayEmptyDaySlots);
		}
		return this;
	}
	
	public void updateForUI(int orderWithInPreviousDays)
	{
	    
	    if (this.DaySlots!= null )
	    {
	        // Rebuilt on each call, so calling it again does not add slots twice.
	        this.displaySlots = new ArrayList<Slots>();
	        for (DaySlots day : this.DaySlots)
	        {
	            String dateName = day.Day;
	            if (day != null && day.Slots != null)
	            {
	                int i = 0;
	                for (Slots slot : day.Slots)
	                {
	                    slot.DateName = dateName;
	                    if (isValidSlot(slot,orderWithInPreviousDays))
                        {
                            // i counts only accepted slots, so the first valid slot of each day is
                            // marked even when earlier slots were rejected.
                            slot.isFirstItem = (i==0);
                            i++;
                            this.displaySlots.add(slot);
                        }
    	                    
	                }
	            }
	        }
	    }
    
	}
	
	// Today/Tomorrow slots must start after the lead time; later slots must fall within the allowed number of days
		public static Boolean isValidSlot(Slots day,int orderWithInPreviousDays)
		{
		    try
	        {
			    // Takes the start of the range, such as "10:00 AM" from "10:00 AM - 12:00 PM", and
			    // joins it to DeliverySlotDate to match the MM/dd/yyyy hh:mm a pattern.
			    String startTime = day.FormatedSlotRange.split("-")[0].trim();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
		        
		        Date deliverySlotdate = simpleDateFormat.parse(day.DeliverySlotDate+ " " + startTime);
                if(day.DateName.equalsIgnoreCase("Today") || day.DateName.trim().equalsIgnoreCase("Tomorrow"))
                {
                    Date currentDate = new Date();
                    long difference = deliverySlotdate.getTime() - currentDate.getTime();
                    // LeadTime is in minutes: a value of 30 gives 1,800,000 ms, so a slot starting
                    // 20 minutes from now (1,200,000 ms) is rejected.
                    if(difference <0 || difference < (day.LeadTime * 60 * 1000))
                        return false;
                }
                else if((DateUtil.getDateWithOutHours(deliverySlotdate).getTime()) > DateUtil.dateAfterToday(orderWithInPreviousDays))
					return false;
								
			} catch (Exception e) {
				// A parse failure or null field rejects the slot instead of throwing.
				e.printStackTrace();
				return false;
			}
			return true;
		}

	
}
