package com.telverix.functionalframework.util;

/**
 * Small text helpers.
 */
public class Util {

    private Util() {
    }

    /**
     * @return true for null, "" and text made only of whitespace
     */
    public static boolean isEmptyText(String text) {
        // trim() removes only characters up to U+0020, so text made of non-breaking spaces is not
        // empty.
        return text == null || text.trim().length() == 0;
    }
}
