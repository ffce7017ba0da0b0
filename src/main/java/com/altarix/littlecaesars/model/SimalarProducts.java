/*
 * Pairs a product id with its ProductDetails, as one entry of SimilarProductsRes.
 */
package com.altarix.littlecaesars.model;

public class SimalarProducts {
    public int productid;
    public ProductDetails productDetails;
}
