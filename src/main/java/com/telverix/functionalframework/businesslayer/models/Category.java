/*
 * Serializable category node carrying up to four level ids and names, a tag flag and a level type.
 * Child and selected categories are held in lists of the same type.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable {

	/**
	 * Level ids and names are read from lower-case JSON keys, such as "level1name" for level1Name.
	 */
	@SerializedName("level1")
	public String level1;
	@SerializedName("level2")
	public String level2;
	@SerializedName("level3")
	public String level3;
	@SerializedName("level4")
	public String level4;

	@SerializedName("isTag")
	public boolean isTag;
	@SerializedName("level1name")
	public String level1Name;
	@SerializedName("level2name")
	public String level2Name;
	@SerializedName("level3name")
	public String level3Name;
	@SerializedName("level4name")
	public String level4Name;
	@SerializedName("name")
	public String name;
	@SerializedName("leveltype")
	public String levelType;

	/**
	 * Both lists start empty, so callers can add entries without null checks; they carry no
	 * annotation, so JSON uses the field names as keys.
	 */
	public List<Category> selection = new ArrayList<Category>();

	public List<Category> children = new ArrayList<>();

}
