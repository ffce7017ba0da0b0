package com.telverix.functionalframework.util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the query parameters of a GET URL, in the order they are added, and an optional tag
 * (e.g. an id the caller puts into the path). Names and values are URL-encoded when the query is
 * built; null values are left out.
 */
public class GetPathMaker {

    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private String tag;

    public GetPathMaker() {
    }

    /**
     * @return a new, empty maker
     */
    public static GetPathMaker init() {
        return new GetPathMaker();
    }

    /**
     * Adds or replaces one parameter.
     */
    public GetPathMaker addElement(String name, String value) {
        // A null value is kept in the map but left out of the query.
        map.put(name, value);
        return this;
    }

    /**
     * Adds or replaces every parameter of the given map.
     */
    public GetPathMaker setAllUrlValues(Map<String, String> values) {
        map.putAll(values);
        return this;
    }

    /**
     * @return the parameters themselves (not a copy)
     */
    public LinkedHashMap<String, String> getMap() {
        // Changes made through the returned map show up in the next query.
        return map;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Adds every public, non-null field of the model as a parameter named like the field, then
     * builds the query.
     *
     * @return "?" followed by the query, or "" when there is no parameter
     */
    public String getParams(Object model) {
        if (model != null) {
            // getFields() gives only public fields, including inherited ones. They are added to
            // this maker's map, so model values replace parameters of the same name and stay for
            // later calls.
            for (Field field : model.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;
                try {
                    Object value = field.get(model);
                    if (value != null)
                        addElement(field.getName(), String.valueOf(value));
                } catch (IllegalAccessException e) {
                    Logger.e("GetPathMaker", field.getName(), e);
                }
            }
        }
        String query = getQuery();
        return query.length() == 0 ? "" : "?" + query;
    }

    /**
     * @return the url followed by "?" (or "&" when it already has a query) and the parameters;
     * the url unchanged when there is no parameter
     */
    public String getPathForGetUrl(String url) {
        String query = getQuery();
        if (query.length() == 0)
            return url;
        // Example: "/items?x=1" with id=5 gives "/items?x=1&id=5".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null)
                continue;
            if (query.length() > 0)
                query.append('&');
            // Names and values are encoded separately. Example: name "a b" with value "x&y" gives
            // "a+b=x%26y"; URLEncoder writes a space as "+".
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
