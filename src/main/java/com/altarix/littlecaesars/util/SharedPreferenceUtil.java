/*
 * Wraps Android SharedPreferences behind static helpers and holds the key names the app reads and
 * writes. Two separate stores are used. getPref and putPref go to the app's default preferences.
 * Every other accessor goes through getSharedPreference to a private file named by
 * SHARED_PREFERENCE_KEY, so a value written through one pair cannot be read through the other.
 * Reads fall back to null, 0 or false when a key is absent. Writes to the named file are queued
 * with apply, while putPref uses commit.
 */
package com.altarix.littlecaesars.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtil {
    /**
     * This is not final, so reassigning it at runtime points every named-file accessor, clearAll
     * included, at a different preferences file. Values already stored stay in the old file.
     */
    public static String SHARED_PREFERENCE_KEY = "com.example.spar";


    /**
     * Keys are plain strings, and the type a key is written with must match the accessor used to
     * read it. SharedPreferences throws ClassCastException when, for example, a value stored with
     * putString is read back with getInt.
     */
    public static final String FCM_TOKEN = "fcmtoken";
    public static final String IS_LOGIN = "user_check_in";
    public static final String IS_GUEST_CHECKIN = "guest_check_in";
    /**
     * RECORD_FROM, RECORD_TO, LANGUAGE_CODE, KEY_ADDRESS_SELECTED and the store-selection keys are
     * non-final. Reassigning one changes which stored entry every later call addresses.
     */
    public static String RECORD_FROM = "record_from";
    public static String RECORD_TO = "record_to";
    /**
     * KEY_GUEST_USER_ID holds the same string, so both constants read and write one shared entry
     * in whichever store is used.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String GUEST_FULL_NAME = "guest_full_name";
    public static final String GUEST_EMAIL = "guest_email";
    public static final String GUEST_FULL_NAME_PICKUP = "guest_full_name_pickup";
    public static final String GUEST_EMAIL_PICKUP = "guest_email_pickup";
    public static final String GUEST_MOBILE_NUMBER = "guest_mobile";
    public static final String GUEST_MOBILE_NUMBER_PICKUP = "guest_mobile_pickup";
    public static final String IS_GUEST_DETAILS_AVAILABLE = "guest_details_available";
    public static final String IS_GUEST_DETAILS_AVAILABLE_PICKUP = "guest_details_available_pickup";
    public static final String IS_VOUCHER_APPLIED = "is_vocher_applied";
    public static final String IS_THIRDPARTY_LOGIN = "is_thirdparty_login";
    public static final String THIRDPARTY_LOGIN_DATA = "thirdparty_login_data";
    public static final String GUEST_PIN = "guest_pin";
    public static final String GUEST_AREA = "guest_area";
    public static final String GUEST_ADDRESS1 = "guest_address1";
    public static final String GUEST_ADDRESS2 = "guest_address2";
    public static final String GUEST_MOBILE_NO = "guest_mobile_no";
    public static final String ADDRESS_TYPE = "adderesstype";
    public static final String SORT_VALUE = "sortvalue";
    public static final String SORT_ORDER = "sortoreder";
    public static final String TOTAL_ORDER_AMOUNT = "totalOrderAmount";
    public static final String TOTAL_AMOUNT = "totalamount";
    public static final String TOTAL_AMOUNT_PAYABLE = "totalamountpayable";
    public static final String SELECTED_CITY = "selected_city";
    public static final String SELECTED_STATE = "selected_state";
    public static final String SELECTED_PINCODE = "selected_pincode";
    public static final String SELECTED_Lat_long = "selected_latlong";
    public static final String SELECTED_MODE = "selected_mode";
    public static final String SELECTED_COUNTRY_CODE = "selected_country_code";
    public static final String SELECTED_STORE = "selected_store";
    public static final String SELECTED_STORE_NAME = "selected_store_name";
    public static final String USER_NAME_PROFILE = "usernameprofile";
    public static final String USER_NAME_CHECKOUT = "usernameCheckout";
    public static final String PARENT_CAT_NAME = "parentcatname";
    public static final String ORDER_DATE = "orderdate";
    public static final String GUEST_CITY = "guest_city";
    public static final String LOCATION_ID = "LocationID";
    public static final String IS_PASSWORD_REM = "remember_pass";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String IS_FROM_CHECKOUT_SIGNIN = "guest_sign_in";
    public static final String KEY_PASSWORD = "xxthaggbsjkmm";
    public static final String IS_FB_LOGIN = "is_fb_login";
    public static final String VOUCHER_CODE = "voucher_code";
    public static String LANGUAGE_CODE = "lang_code";
    public static final String KEY_OTP = "otp";
    /**
     * This uses the same key string as KEY_USER_ID, so writing a guest id replaces a user id
     * stored under that key, and the reverse.
     */
    public static final String KEY_GUEST_USER_ID = "user_id";
    public static final String KEY_GUEST_ISSUED_AT = "issuedat";
    public static final String KEY_ACCESS_TOKEN_LAST_UPDATED = "lastaccesstokenupdated";
    public static final String KEY_PROPERTY_VALUE = "property_value";
    public static final String KEY_ACCESS_TOKEN = "access_tokken";
    public static final String DELIVERY_ADD_ID = "delivery_add_id";
    public static String KEY_ADDRESS_SELECTED = "addressSelected";
    public static final String UPGRADE_CLICK_COUNT = "upgrade_click_count";
    public static final String SELECTED_CURRECY_ID = "selected_currecy_id";
    public static final String KEY_USER_CURRENT_LOC = "userlocation";


    /**
     * Keys for the currently selected store. Like the other non-final keys, they can be reassigned
     * at runtime.
     */
    public static String KEY_STORE_SELECTED_ID = "storeID";
    public static String KEY_STORE_SELECTED_BOOLEAN = "storeboolean";
    public static String KEY_STORE_SELECTED_NAME = "storename";
    public static String KEY_STORE_SELECTED_CITY = "storecity";
    public static String KEY_STORE_SELECTED_PHONE = "storephone";

    /**
     * Reads from the default preferences, not the named file, and returns null when the key is
     * absent.
     */
    public static String getPref(String key, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(key, null);
    }

    /**
     * Writes to the default preferences with commit, which persists synchronously on the calling
     * thread. Its boolean result is ignored. Entries written here are not removed by clearAll.
     */
    public static void putPref(String key, String value, Context ctx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Method get shared preference and this shared preference can be used to get or set values in Preferences
     *
     * @param context Context of the activity
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreference(Context context) {
        // Every named-file helper calls this for each operation. Within a process, Android hands
        // back the same SharedPreferences instance for the same name.
        return context.getSharedPreferences(SHARED_PREFERENCE_KEY, context.MODE_PRIVATE);
    }

    /**
     * Method put string value in shared preference against provided key
     *
     * @param context Context of the activity
     * @param key     Key of the preference
     * @param value   Value of the preference
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        editor.apply();
    }

    /**
     * Method get a string preference value against given key and if key is not found return null
     *
     * @param context Context of the activity
     * @param key     Key of the preference value
     * @return String
     */
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Same as the two-argument overload, but the caller picks the fallback. For example,
     * getString(ctx, LANGUAGE_CODE, "en") yields "en" when nothing is stored.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Method stores integer value to the preference
     *
     * @param context Context of the activity
     * @param key     Key of the preference value
     * @param value   Integer value of the preference
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences sharedPreference = getSharedPreference(context);
        if (sharedPreference != null) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            if (editor != null) {
                // value is unboxed here, so passing a null Integer throws NullPointerException.
                editor.putInt(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Same unboxing as putInt: a null value throws NullPointerException.
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences sharedPreference = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns 0 for a missing key, so callers cannot tell an unset key from a stored 0.
     */
    public static Integer getInt(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Returns 0 for a missing key, the same as getInt.
     */
    public static Long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * Removes every entry in the named file, including login and guest keys. Entries written
     * through putPref to the default preferences survive.
     */
    public static void clearAll(Context context) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreference(context);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * A null value is unboxed and throws NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sharedPreference = getSharedPreference(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
