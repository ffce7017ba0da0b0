/*
 * Response that receives the customer group list through the field name CostumerGroup.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class SearchCostumerGroups extends DevAPIResponse {
	
	public List<CostumerGroup> CostumerGroup;
}
