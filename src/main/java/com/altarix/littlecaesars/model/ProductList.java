/*
 * Pairs a product id and details with stock and price lists whose element types declare no fields.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class ProductList {
    public int productId;
    public ProductDetails productDetails;
    public List<Stock> stocks;
    public List<Price> prices;

    public static class Price {
    }

    public static class Stock {
    }
}
