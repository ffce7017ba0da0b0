/*
 * Lists shipments, each with its shipping date, invoice number and items that point back to order
 * lines by OrderLineId and quantity.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class ShipmentsRes extends DevAPIResponse {

	
		public ArrayList<Shipments> Shipments ;
		
		public class Shipments
		{
			public String OrderId;
			public String ShipmentId;
			public String ShippingDate;
			public String InvoiceNumber;
			public ArrayList<ShipmentItems> ShipmentItems;
		}
		
		public class ShipmentItems
		{
			public int Quantity;
			public int OrderLineId;
		}
	
}
