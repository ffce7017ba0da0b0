/*
 * Keeps two category structures across app runs as Gson JSON strings under fixed keys in one
 * private preferences file. Each getter builds a TypeToken for the full generic type and hands it
 * to read, which parses the stored string. Each setter hands its value to write, which serializes
 * it or removes the key when the value is null. Instances hold no cache, so every getter reads the
 * preferences afresh.
 */
package com.telverix.functionalframework.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.telverix.functionalframework.businesslayer.models.Navigations;
import com.telverix.functionalframework.util.ParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Data the framework keeps between runs, as JSON in the app's private preferences.
 */
public class BasePersistData {

    private static final String FILE_NAME = "framework_persist_data";
    private static final String TOP_NAVIGATIONS = "top_navigations";
    private static final String SECOND_LEVEL_CAT = "second_level_cat";

    private final SharedPreferences preferences;

    private BasePersistData(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static BasePersistData get(Context context) {
        return new BasePersistData(context);
    }

    /**
     * @return the stored top-level categories, or null when none were stored
     */
    public ArrayList<Navigations.Navigation> getTopNavigations() {
        // The anonymous TypeToken subclass keeps the element types, so Gson builds Navigation
        // objects instead of generic maps.
        Type type = new TypeToken<ArrayList<Navigations.Navigation>>() {
        }.getType();
        return read(TOP_NAVIGATIONS, type);
    }

    public void setTopNavigations(ArrayList<Navigations.Navigation> topNavigations) {
        write(TOP_NAVIGATIONS, topNavigations);
    }

    /**
     * @return the stored second-level categories by first-level name, or null when none were
     * stored
     */
    public LinkedHashMap<String, List<Navigations.Navigation>> getSecondLevelCat() {
        Type type = new TypeToken<LinkedHashMap<String, List<Navigations.Navigation>>>() {
        }.getType();
        return read(SECOND_LEVEL_CAT, type);
    }

    public void setSecondLevelCat(LinkedHashMap<String, List<Navigations.Navigation>> secondLevelCat) {
        write(SECOND_LEVEL_CAT, secondLevelCat);
    }

    private <T> T read(String key, Type type) {
        String json = preferences.getString(key, null);
        // A missing key returns null without calling Gson. The type argument on fromJson lets the
        // result be returned as the caller's declared type.
        return json == null ? null : ParseUtils.getGson().<T>fromJson(json, type);
    }

    /**
     * Null removes the stored value.
     */
    private void write(String key, Object value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read right after sees the change.
        if (value == null)
            preferences.edit().remove(key).apply();
        else
            preferences.edit().putString(key, ParseUtils.getGson().toJson(value)).apply();
    }
}
