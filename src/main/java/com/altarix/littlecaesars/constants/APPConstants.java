package com.altarix.littlecaesars.constants;

/**
 * App-wide constants and the few process-wide flags the screens share.
 */
public class APPConstants {

    /**
     * Location used while no location has been chosen (stored LocationID 0) or the config has no
     * usable DefaultLocation.
     */
    public static final Integer DEFAULT_LOCATION_ID = 1;

    /**
     * Order limits used when the config gives none: no minimum and no maximum.
     */
    public static final float MIN_ORDER_VALUE = 0f;
    /**
     * No finite order total exceeds Float.MAX_VALUE, so this maximum rejects none.
     */
    public static final float MAX_ORDER_VALUE = Float.MAX_VALUE;

    /**
     * Location the checkout cart was built for; checkout compares it with the current location
     * after a delivery mode switch.
     */
    public static Integer LOCATION_ID_CHECKOUT;

    /**
     * Delivery mode the checkout cart was built for, compared like LOCATION_ID_CHECKOUT.
     */
    public static String MODE_CHECKOUT;

    /**
     * These flags are plain static fields. They live only as long as the process, restart at their
     * initial values in a new one, and are read and written without synchronisation.
     */
    public static class Events {
        /**
         * Set when the user picks another delivery mode, store or address; checkout clears it
         * once the cart has been rebuilt for the new location.
         */
        public static boolean MODE_SWITCH = false;

        /**
         * Intent extra telling the mode and address screens that checkout started them.
         */
        public static final String IS_FROM_CHECKOUT = "is_from_checkout";
    }

    /**
     * What a showcase (product listing) is filtered by.
     */
    public enum ShowcaseUtil {
        CATEGORY, SEARCH_CATEGORY, TAG, BRAND, SEARCH
    }
}
