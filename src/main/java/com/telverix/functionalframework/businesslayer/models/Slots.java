/*
 * One delivery time slot with its date, time range, capacity and lead time; DateName and
 * isFirstItem are filled in by TimeSlots.
 */
package com.telverix.functionalframework.businesslayer.models;

public class Slots 
{
	
	public String DeliverySlotID;
	public String DeliverySlotDate;
	public String StartTime ;
	public String EndTime ;
	public int Intervel ;
	public String FormatedSlotRange ;
	public int MaxOrders ;
	public int LeadTime ;
	public String MerchantID ;
	public boolean Status ;
	public String DeliveryDate;
	public String FormatedDate ;
	public boolean isFirstItem ;
	public boolean IsDisabled ;
	
	public String DateName;
	
	public String toString()
	{
		
		// With DateName "Today" and range "10:00 AM - 12:00 PM", this prints Today, a tab, then
		// the range; with no DateName, two tabs keep the range aligned.
		return ((DateName!= null ) ? DateName+"\t" : "\t\t")+FormatedSlotRange;
	}
}
