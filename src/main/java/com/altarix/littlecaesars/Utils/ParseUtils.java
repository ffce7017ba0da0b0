package com.altarix.littlecaesars.Utils;

import com.google.gson.Gson;

/**
 * Gives the app one shared Gson for turning models into the JSON it keeps in the database.
 */
public class ParseUtils {
    private static Gson gson;

    /**
     * The Gson is created on the first call, and the same one is returned after that.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
