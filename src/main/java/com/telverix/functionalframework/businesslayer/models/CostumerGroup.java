/*
 * Customer group record with its id, name, description, active flag, member count and dates as
 * strings.
 */
package com.telverix.functionalframework.businesslayer.models;

public class CostumerGroup
{
	public String CreatedDate;
	public int UserGroupId;
	public boolean IsActive;
	public int MemberCount;
	public String MerchantId;
	public String MessageDate;
	public String UpdatedDate;
	public String GroupDescription;
	public String UserGroupName;
}
