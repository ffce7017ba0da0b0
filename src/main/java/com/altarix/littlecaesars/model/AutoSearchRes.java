/*
 * Front API response holding search suggestions: a list of keyword strings plus category
 * suggestions in a map that keeps insertion order.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AutoSearchRes extends BaseFrontApiModel {
public AutoSearch resource;

    public static class AutoSearch  {

        public ArrayList<String> keywordSuggestions;
        public LinkedHashMap<String, String> categorySuggestions;
    }
}
