package com.altarix.littlecaesars.constants;

import com.altarix.littlecaesars.MainApplication;
import com.altarix.littlecaesars.R;
import com.telverix.functionalframework.util.GetPathMaker;

/**
 * Where the app's front API calls go and the fixed values its requests carry. The host and the
 * merchant come from the settings resource.
 */
public class APIConstants {

    /**
     * Read once, when the class is first used. A later change of the resource's configuration,
     * such as the locale, does not update it.
     */
    public static final String MERCHANT_ID = MainApplication.get().getString(R.string.setting_merchant_id);

    /**
     * Provider and gateway of the online payment whose transaction the order screen confirms.
     */
    public static final String PAYMENT_OPTION = "Online";
    public static final String PAYMENT_GATEWAY_ID = "1";

    /**
     * The front API (v3) URL of the path, with the maker's parameters as its query; the path
     * alone when the maker is null.
     */
    public static String getV3FrontApi(String path, GetPathMaker pathMaker) {
        // The path is appended with no separator added between it and the host.
        String url = MainApplication.get().getString(R.string.setting_v3_front_api_host) + path;
        return pathMaker == null ? url : pathMaker.getPathForGetUrl(url);
    }
}
