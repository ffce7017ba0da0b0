/*
 * Category list response whose entries carry only a name and a code, unlike
 * ProductDetails.Category, which adds a level.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class V3CatRes extends BaseFrontApiModel {
    public ArrayList<Category> resource;

    public static class Category {
        public String categoryName;
        public String categoryCode;
    }

}
