package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

/**
 * Front API response bundling suggested category names, products and facets.
 */
public class AutoSuggestions extends FrontAPIResponse{
	public List<String> AllCategories;
	public List<Product> Products;
	public List<Facet> facets;
}
