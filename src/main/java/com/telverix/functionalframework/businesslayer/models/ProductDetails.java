package com.telverix.functionalframework.businesslayer.models;

/**
 * The type Product details.
 */
public class ProductDetails extends FrontAPIResponse {
    /**
     * The Product.
     */
    public Product Product;
}
