package com.altarix.littlecaesars;

import android.content.res.Resources;

import com.telverix.functionalframework.system.CapKeyFactory;
import com.telverix.functionalframework.system.FrameworkApplication;

import java.util.HashMap;

/**
 * The app's Application: hands the framework its API hosts, merchant, keys, front API codes and
 * log switch, all read from the settings resource (res/values/settings.xml).
 */
public class MainApplication extends FrameworkApplication {

    /**
     * This is set only after super.onCreate returns, so get() gives null until then, including
     * while super.onCreate runs.
     */
    private static MainApplication instance;

    /**
     * The running application, for code without a Context (the front API URLs, the place search).
     */
    public static MainApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Every value comes from resources, so changing hosts, merchant or keys needs only
     * settings.xml. All values are Strings except the log switch, which is a Boolean.
     */
    @Override
    public HashMap<CapKeyFactory.KeyFactory, Object> getPreKeySet() {
        Resources res = getResources();
        HashMap<CapKeyFactory.KeyFactory, Object> keys = new HashMap<>();
        keys.put(CapKeyFactory.ApiKeySet.DEV_API_HOST, res.getString(R.string.setting_dev_api_host));
        keys.put(CapKeyFactory.ApiKeySet.FRONT_API_HOST, res.getString(R.string.setting_front_api_host));
        keys.put(CapKeyFactory.ApiKeySet.MPAY_BASE_URL, res.getString(R.string.setting_mpay_base_url));
        keys.put(CapKeyFactory.ApiKeySet.MERCHANT_ID, res.getString(R.string.setting_merchant_id));
        keys.put(CapKeyFactory.ApiKeySet.PUBLIC_KEY, res.getString(R.string.setting_public_key));
        keys.put(CapKeyFactory.ApiKeySet.SECRET_KEY, res.getString(R.string.setting_secret_key));
        keys.put(CapKeyFactory.ApiKeySet.FRONT_API_LANGUAGE_CODE, res.getString(R.string.setting_front_api_language_code));
        keys.put(CapKeyFactory.ApiKeySet.FRONT_API_REF_CODE, res.getString(R.string.setting_front_api_ref_code));
        keys.put(CapKeyFactory.ConfigKeySet.IS_LOG_ENABLED, res.getBoolean(R.bool.setting_is_log_enabled));
        return keys;
    }
}
