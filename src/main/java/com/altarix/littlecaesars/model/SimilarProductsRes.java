/*
 * Similar-products response: a list of id and details pairs over BaseFrontApiModel.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class SimilarProductsRes extends BaseFrontApiModel {
    public ArrayList<SimalarProducts> resource;
}
