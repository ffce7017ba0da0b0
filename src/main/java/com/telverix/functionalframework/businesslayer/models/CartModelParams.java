/*
 * Parameters for sending a cart: access token, store id and the list of cart lines.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class CartModelParams {

	public String access_token,storeId;
	public List<Cart> cartList;

	public CartModelParams() {

	}

	/**
	 * Keeps the given list reference rather than a copy, so later changes to that list show here.
	 */
	public CartModelParams(String access_token, List<Cart> cartList,
			String storeId) {
		super();
		this.access_token = access_token;
		this.cartList = cartList;
		this.storeId = storeId;
	}
}
