package com.telverix.functionalframework.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to model and back with one shared Gson instance.
 */
public class ParseUtils {

    /**
     * Gson instances are thread-safe, so one shared instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private ParseUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * @return the parsed object, or null when the text is null, empty or not JSON of that shape
     */
    public static <T> T getParseObj(String json, Class<T> type) {
        if (json == null)
            return null;
        try {
            // Gson returns null for empty text; malformed text raises JsonSyntaxException, a
            // JsonParseException.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.e("ParseUtils", "Cannot parse " + type.getSimpleName(), e);
            return null;
        }
    }
}
