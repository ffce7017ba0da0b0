/*
 * Carries the id and custom message returned for one return request, in a nested class that hides
 * the package-level ReturnRequestDetail.
 */
package com.telverix.functionalframework.businesslayer.models;

public class ReturnResModel extends DevAPIResponse {

	public ReturnRequestDetail ReturnRequestDetail;
	
	public class ReturnRequestDetail
	{
		public int ReturnRequestId;
		public  String  CustomMessage;
	}
}
