/*
 * Lists product reviews from a response; each review keeps its rating as an int and its creation
 * time as unparsed text.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class ReviewsModel extends DevAPIResponse {
	
	public ArrayList<Reviews> Reviews;
	
	public static class Reviews
	{
		public String ProductTitle;
		public String ReviewTitle;
		public String ReviewDescription;
		public int Rating;
		public String IsGoLive;
		public String UserName;
		public String UserId;
		public String CreatedDateTime;
	}
}
