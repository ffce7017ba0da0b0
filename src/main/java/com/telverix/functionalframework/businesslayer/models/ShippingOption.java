/*
 * Serializable shipping choice that pairs a supplier with a shipping mode name and id, plus a
 * selection flag.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;

public class ShippingOption implements Serializable{

private String SupplierId;
	
	/**
	 * This field is public and also sits behind its getter and setter, so both routes read and
	 * write the same value.
	 */
	public String ShippingMode;
	
private Integer ShippingModeId;
private Boolean isselected;

	public String getSupplierId() {
		return SupplierId;
	}

	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}

	public String getShippingMode() {
		return ShippingMode;
	}

	public void setShippingMode(String shippingMode) {
		ShippingMode = shippingMode;
	}

	public Integer getShippingModeId() {
		return ShippingModeId;
	}

	public void setShippingModeId(Integer shippingModeId) {
		ShippingModeId = shippingModeId;
	}

	/**
	 * Returns a Boolean that stays null until it is set, so unboxing it in a condition throws
	 * NullPointerException.
	 */
	public Boolean getIsselected() {
		return isselected;
	}

	public void setIsselected(Boolean isselected) {
		this.isselected = isselected;
	}
	
	
}
