/*
 * Maps a return-requests response into nested public-field classes, where each request holds its
 * own detail lines.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class ReturnRes extends DevAPIResponse {


	public List<ReturnRequests> ReturnRequests;
	
	/**
	 * Inside ReturnRes, this name and ReturnRequestDetail refer to these nested classes, not to
	 * the package-level classes with the same names.
	 */
	public class ReturnRequests
	{
		public String OrderId;
		public int ReturnRequestId;
		public List<ReturnRequestDetail> ReturnRequestDetail;
	}
	
	public class ReturnRequestDetail
	{
		public int ReturnRequestDetailId;
		public int ReturnRequestId;
		public int OrderItemId;
		public String Reason;
		public int ReturnQty;
	}
}
