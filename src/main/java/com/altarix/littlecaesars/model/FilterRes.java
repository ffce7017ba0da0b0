/*
 * Holds a filter response as public fields: one Resource with a price range kept as strings, an id
 * and name, and lists of brands, groups, attributes, categories, variants, sellers and product
 * tags. The facet types all share six fields (image name, name, count, rank, id, childValues).
 * Attributes and Variants hold childValues as a nested list of ChildValues, giving a second level.
 * The others hold it as a plain string. Every toString prints all fields under the label
 * "ClassPojo" and recurses into lists through each element's toString.
 */
package com.altarix.littlecaesars.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterRes extends BaseFrontApiModel {
    /**
     * Static, so it can be created without an enclosing FilterRes, unlike the facet classes
     * declared below it.
     */
    public static class Resource {
        /**
         * Price bounds stay strings; nothing here parses them, so callers must convert them before
         * comparing.
         */
        public String priceMin;
        public String priceMax;
        public String resourceId;
        public ArrayList<Brands> brands;
        public ArrayList<String> groups;
        public ArrayList<Attributes> attributes;
        public String resourceName;
        public ArrayList<Categories> categories;
        public ArrayList<Variants> variants;
        public ArrayList<String> sellers;
        public ArrayList<ProductTags> productTags;

        @Override
        public String toString() {
            // Lists print through ArrayList.toString, which calls each element's toString, so
            // nested facets print in full and a null list prints as null.
            return "ClassPojo [priceMin = " + priceMin + ", priceMax = " + priceMax + ", resourceId = " + resourceId + ", brands = " + brands + ", groups = " + groups + ", attributes = " + attributes + ", resourceName = " + resourceName + ", categories = " + categories + ", variants = " + variants + ", sellers = " + sellers + ", productTags = " + productTags + "]";
        }
    }

    public Resource resource;

    /**
     * Non-static inner class, so each instance is tied to an enclosing FilterRes; count and rank
     * are strings, so ordering by them needs parsing first.
     */
    public class Attributes {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        /**
         * Second level of the facet tree; ChildValues keeps its own childValues as a string, so
         * nesting stops there.
         */
        public ArrayList<ChildValues> childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }

    public class Brands implements Serializable {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        /**
         * A plain string here, unlike the nested list in Attributes and Variants.
         */
        public String childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }

    public class Categories implements Serializable {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        public String childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }

    public class Variants implements Serializable {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        public ArrayList<ChildValues> childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }

    public class ProductTags {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        public String childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }

    public class ChildValues implements Serializable {
        public String imageName;
        public String name;
        public String count;
        public String rank;
        public String id;
        public String childValues;

        @Override
        public String toString() {
            return "ClassPojo [imageName = " + imageName + ", name = " + name + ", count = " + count + ", rank = " + rank + ", id = " + id + ", childValues = " + childValues + "]";
        }
    }
}
