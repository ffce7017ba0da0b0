package com.altarix.littlecaesars.model;

import java.util.ArrayList;

/**
 * Holds a list of currencies; FavModel.getPrice multiplies a parsed price by a currency's factor.
 */
public class Converter {
    public ArrayList<Currency> currency;
    public static class Currency{
        public int key;
        public int id;
        public String name;
        public float factor;
    }
}
