/*
 * Product detail response: a list of ProductDetails on top of BaseFrontApiModel.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class ProductDetailsRes extends BaseFrontApiModel {
    public ArrayList<ProductDetails> resource;


}
