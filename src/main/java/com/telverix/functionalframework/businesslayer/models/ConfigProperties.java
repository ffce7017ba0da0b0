/*
 * Holds app configuration values. Several settings are kept as raw JSON array or object strings
 * and are only parsed when a getter asks for them; each array element is turned into a typed inner
 * item by ParseUtils.getParseObj. Special tags are cached in a list between calls, while the
 * shopping list and order limits are parsed again on every call.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.telverix.functionalframework.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProperties {

	private String deal_tags;
	private String contentimagepath;
	private String imagepath;
	private String shopingList;
	private int android_app_min_version_num;
	private boolean show_item_no;
	private String special_products;
	private String dev_api_url;
	private String special_tags;
	/**
	 * Fallback minimum order amount used by getMinOrderAmount when no location limit matches.
	 */
	public String min_order_amount;
	public String payment_options,payment_options_live,payment_options_stage;
	private String order_limits;
	private String companies_list;
	private String member_payment_options;
	/**
	 * Cache for getSpecial_tags; it is created on first use.
	 */
	private ArrayList<SpecialTags> specialTagsArrayList;
	public String wapsite_url;

	public String getDeal_tags() {
		return deal_tags;
	}

	public void setDeal_tags(String deal_tags) {
		this.deal_tags = deal_tags;
	}

	public String getContentimagepath() {
		return contentimagepath;
	}

	public void setContentimagepath(String contentimagepath) {
		this.contentimagepath = contentimagepath;
	}

	public String getMin_order_amount() {
		return min_order_amount;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	/**
	 * Builds a new map keyed by item name on every call. A later item with the same name replaces
	 * an earlier one. A null source gives an empty map, and a parse error returns whatever was
	 * added before it.
	 */
	public HashMap<String, ShoppingListItem> getShoppingList() {
		HashMap<String, ShoppingListItem> shoppingListmap = new HashMap<>();
		try {
			if (shopingList != null) {
				JSONArray jsonArray = new JSONArray(shopingList);
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					// The parsed object is cast to the requested item type.
					ShoppingListItem item = (ShoppingListItem) ParseUtils.getParseObj(
							jsonObject.toString(), ShoppingListItem.class);
					shoppingListmap.put(item.getName(), item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return shoppingListmap;
	}

	public String getShopingList() {
		return shopingList;
	}

	public void setShopingList(String shopingList) {
		this.shopingList = shopingList;
	}

	public int getAndroid_app_min_version_num() {
		return android_app_min_version_num;
	}

	public void setAndroid_app_min_version_num(int android_app_min_version_num) {
		this.android_app_min_version_num = android_app_min_version_num;
	}

	public boolean isShow_item_no() {
		return show_item_no;
	}

	public void setShow_item_no(boolean show_item_no) {
		this.show_item_no = show_item_no;
	}

	public String getSpecial_products() {
		return special_products;
	}

	public void setSpecial_products(String special_products) {
		this.special_products = special_products;
	}

	public String getDev_api_url() {
		return dev_api_url;
	}

	public void setDev_api_url(String dev_api_url) {
		this.dev_api_url = dev_api_url;
	}

	/**
	 * Parses special_tags into the cached list only when the list is empty or its size differs
	 * from the array length. For example, with 2 cached tags and a 3-element array, the list is
	 * cleared and rebuilt. With equal counts, the cached objects are returned as they are.
	 */
	public ArrayList<SpecialTags> getSpecial_tags() {

		if (specialTagsArrayList == null) {
			specialTagsArrayList = new ArrayList<SpecialTags>();
		}
		// With no special_tags value the cached list comes back unchanged.
		if (special_tags == null)
			return specialTagsArrayList;
		try {
			JSONArray jsonArray = new JSONArray(special_tags);
			// Invalid JSON fails here, before the cache is cleared, so the old list is returned.
			if (specialTagsArrayList.size() == 0
					|| jsonArray.length() != specialTagsArrayList.size()) {
				// Clearing first prevents duplicate tags when the list is rebuilt in place.
				specialTagsArrayList.clear();
				try {
					for (int index = 0; index < jsonArray.length(); index++) {

						JSONObject jsonObject = jsonArray.getJSONObject(index);
						SpecialTags specialTag = (SpecialTags) ParseUtils
								.getParseObj(jsonObject.toString(),
										SpecialTags.class);
						specialTagsArrayList.add(specialTag);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return specialTagsArrayList;
	}

	/**
	 * Returns the limit of the first order_limits entry whose locationid equals cityId. Otherwise
	 * it parses min_order_amount, and a null or non-numeric value there makes Double.parseDouble
	 * throw.
	 */
	public double getMinOrderAmount(int cityId) {

		HashMap<String, ShoppingListItem> shoppingListmap = new HashMap<String, ShoppingListItem>();
		try {
			if (order_limits != null) {
				JSONArray jsonArray = new JSONArray(order_limits);
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					OrderLimit orderlimit = (OrderLimit) ParseUtils
							.getParseObj(jsonObject.toString(),
									OrderLimit.class);

					// First match wins: with [{"locationid":5,"limit":200}], cityId 5 gives 200.0,
					// while cityId 7 falls through to the fallback.
					if (orderlimit.locationid == cityId) {
						return orderlimit.limit;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Double.parseDouble(min_order_amount);

	}

	/**
	 * Non-static inner classes that hold the parsed array entries.
	 */
	public class SpecialTags {
		public String isnew;
		public String name;
		public String tag;

	}

	public class OrderLimit {
		public int locationid;
		public double limit;
	}

	public class ShoppingListItem {
		public String name;

		public String getName() {
			return name;
		}
	}

	public String getCompanies_list() {
		return companies_list;
	}

	public void setCompanies_list(String companies_list) {
		this.companies_list = companies_list;
	}

	/**
	 * Returns null when the value is null, empty or invalid JSON; otherwise it returns a new
	 * JSONObject on each call.
	 */
	public JSONObject getMember_payment_optionsAsJson() {
		if (member_payment_options != null
				&& !member_payment_options.equalsIgnoreCase("")) {
			try {
				return new JSONObject(member_payment_options);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
