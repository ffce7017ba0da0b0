/*
 * Checks that the key manager built from the running application reads each setting from the app's
 * string and boolean resources. These are the two API hosts, the payment base URL, the merchant
 * id, the public and secret keys, the language and reference codes, and the log flag. A key the
 * app does not supply must keep the manager's built-in default.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.altarix.littlecaesars.MainApplication;
import com.altarix.littlecaesars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreKeySetManagerTest {

    @Test
    public void readsMandatoryAndOptionalKeysFromTheApplication() {
        Context context = RuntimeEnvironment.getApplication();
        // This precondition holds because Robolectric builds the application class named in the
        // manifest, so the keys come from the app itself.
        assertTrue(context instanceof MainApplication);

        PreKeySetManager keys = PreKeySetManager.get(context);

        assertEquals(context.getString(R.string.setting_dev_api_host), keys.getDevApiUrl());
        assertEquals(context.getString(R.string.setting_front_api_host), keys.getFrontApiUrl());
        assertEquals(context.getString(R.string.setting_mpay_base_url), keys.getmPayBaseUrl());
        assertEquals(context.getString(R.string.setting_merchant_id), keys.getMerchantID());
        assertEquals(context.getString(R.string.setting_public_key), keys.getPublicKey());
        assertEquals(context.getString(R.string.setting_secret_key), keys.getSecretKey());
        assertEquals(context.getString(R.string.setting_front_api_language_code), keys.getFrontApiLanguageCode());
        assertEquals(context.getString(R.string.setting_front_api_ref_code), keys.getFrontApiRefCode());
        // The log flag is read through a static getter, so its value is process-wide rather than
        // held by the instance.
        assertEquals(context.getResources().getBoolean(R.bool.setting_is_log_enabled), PreKeySetManager.getIsLogEnabled());
        // not in the app's key set: the default stays
        assertEquals("200", keys.getFrontApiSuccessCode());
    }
}
