package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list is read from the lowercase "navigationitems" key.
 */
public class NavigationsInfo {
@SerializedName("navigationitems")
public List<Category> navigationsItems;
}
