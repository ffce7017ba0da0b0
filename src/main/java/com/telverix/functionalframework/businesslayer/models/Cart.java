/*
 * Serializable cart line shared by the cart list, cart parameters and server cart responses. It
 * carries product, variant, bundle and promotion data. The web price is private and is read either
 * as stored or multiplied by a coefficient.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart implements Serializable {

	public String Por;
	public int GroupId;
	public String description;
	public int bundleItemId;
	public int bundleId;
	public boolean isSync;
	public int ProductId;
	public int _id;
	public String CategoryName;
	public String SupplierId;
	public String CartReferenceKey;
	/**
	 * Private, so reads go through getWebPrice and writes through setWebPrice.
	 */
	private float WebPrice;
	public String ProductImage;
	public int VariantProductId;
	public ArrayList<VariantsInfo> VariantsInfo;
	public String variantValue;
	public String vPropertyName;
	public long Inventory;
	public int Quantity;
	public String CategoryId;
	public float TotalCap;
	public float MRP;
	public int bulkQuantity;
	public String BundleCartReferenceKey;
	/**
	 * A bundle line nests its member lines here as further Cart objects.
	 */
	public List<Cart> BundleCartItems;
	public boolean IsDefaultBundle;
	public boolean IsFreeProduct;
	public boolean IsPromotionProduct;
	public boolean IsPrimaryProduct;
	public float ItemPromotionDiscountAmount;
	public float CatalogpromotionDiscount;
	public String status;
	public boolean isHeader;
	public String CappedRefKey;
	public boolean PriceCapped;
	public String type;

	public float getWebPrice() {
		return WebPrice;
	}

	/**
	 * Returns the stored price times the argument; for example, a price of 100 with 0.5 gives 50.
	 */
	public float getWebPrice(float salicyCoeffecinet) {

		try {
			return WebPrice * salicyCoeffecinet;
		} catch (Exception e) {
			return 0;
		}
	}

	public void setWebPrice(float webPrice) {
		this.WebPrice = webPrice;
	}

	/**
	 * One variant property name with its chosen value, serializable along with the cart.
	 */
	public static class VariantsInfo implements Serializable {

		public String PropertyName;
		public String Value;

	}

}
