package com.altarix.littlecaesars.connection;

import android.content.Context;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.telverix.functionalframework.util.GetPathMaker;

/**
 * The query parameters every front API call of the app sends besides its own.
 */
public class APIHelper {

    /**
     * Adds the user's language and the current location to the given parameters (its tag and
     * other parameters stay) and returns the same maker.
     */
    public static GetPathMaker getDefaultParam(Context context, GetPathMaker pathMaker) {
        // Same key and value as the navigation call, so both calls use one language.
        pathMaker.addElement("language-code", getLanguageCode(context));
        // The location id goes out as decimal text, e.g. 12 as "12".
        pathMaker.addElement("location-id", String.valueOf(DataManager.get().getLocationID(context)));
        return pathMaker;
    }

    /**
     * Parameters of the navigation call: the mobile app's navigation in the user's language.
     */
    public static GetPathMaker getNavigationParams(Context context) {
        // Starts from a fresh maker, so only these two parameters are sent, without the location.
        return GetPathMaker.init()
                .addElement("name", "MobileApp")
                .addElement("language-code", getLanguageCode(context));
    }

    /**
     * The language the user chose, else the front API's default language from the settings.
     */
    private static String getLanguageCode(Context context) {
        return SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE,
                context.getString(R.string.setting_front_api_language_code));
    }
}
