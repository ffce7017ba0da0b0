package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Product list.
 */
public class ProductList extends FrontAPIResponse {

    /**
     * The Max price.
     */
    public float MaxPrice;
    /**
     * The Min price.
     */
    public float MinPrice;
    /**
     * The Products.
     */
    public List<Product> Products = new ArrayList<>();
    /**
     * The Product titles.
     */
    public List<String> ProductTitles = new ArrayList<>();

    /**
     * The Total records.
     */
    public int TotalRecords;
}
