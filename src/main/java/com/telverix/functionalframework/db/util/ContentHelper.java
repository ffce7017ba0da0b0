/*
 * Collects column-to-String pairs in one ContentValues through chained add calls, then hands that
 * same object out with get.
 */
package com.telverix.functionalframework.db.util;

import android.content.ContentValues;

/**
 * Chainable builder of the column values of an update.
 */
public class ContentHelper {

    private final ContentValues values = new ContentValues();

    private ContentHelper() {
    }

    public static ContentHelper init() {
        return new ContentHelper();
    }

    /**
     * Adding a column twice keeps the later value, and a null value becomes an SQL NULL for that
     * column.
     */
    public ContentHelper add(String column, String value) {
        values.put(column, value);
        return this;
    }

    public ContentValues get() {
        return values;
    }
}
