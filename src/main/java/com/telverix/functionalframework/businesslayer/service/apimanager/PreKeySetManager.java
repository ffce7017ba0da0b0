/*
 * Loads API hosts, the merchant ID, keys, success codes and the log flag from the key map held by
 * the FrameworkApplication, and serves them through getters. get creates one instance on its first
 * call, so the context passed then decides which map is read. Mandatory keys go through getValue
 * with isMandatory true, which throws when a key is absent. Optional keys go through
 * getNonMandatoryValues, which falls back to the field's initial value.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.service.exception.PreKeySetNotFoundException;
import com.telverix.functionalframework.system.CapKeyFactory;
import com.telverix.functionalframework.system.FrameworkApplication;
import com.telverix.functionalframework.util.Logger;

import java.util.HashMap;

public class PreKeySetManager {
    private static PreKeySetManager instance;
    /**
     * Values in this map are typed as Object, so the constructor casts each one to the type it
     * expects; a wrong type surfaces as ClassCastException.
     */
    private HashMap<CapKeyFactory.KeyFactory, ?> preKeySet;
    private String devApiUrl;
    private String merchantID;
    private String publicKey;
    private String secretKey;
    private String frontApiUrl;
    private String frontLanguageCode;
    private String frontApiRefCode;
    /**
     * Static and shared, so getIsLogEnabled can be read without an instance. It stays false until
     * the first instance is built and the key supplies another value.
     */
    private static Boolean isLogEnabled = false;
    /**
     * This initial value and the one for devApiSuccessCode act as defaults when the matching
     * optional key is absent.
     */
    private String frontApiSuccessCode = "200";
    private String devApiSuccessCode = "1004";
    private String TAG = "PreKeySetManager";
    private String mPayBaseUrl;

    private PreKeySetManager(Context context) {

        FrameworkApplication appContext = (FrameworkApplication) context.getApplicationContext();
        preKeySet = appContext.getPreKeySet();
        // The reads happen in order inside one try block, so the first missing mandatory key or
        // wrong-typed value stops all the rest. For example, if PUBLIC_KEY is absent, secretKey,
        // frontApiUrl and every later field keep their initial values ("1004", "200", null or
        // false).
        if (appContext != null && preKeySet != null) {
            try {
                devApiUrl = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.DEV_API_HOST, true);
                merchantID = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.MERCHANT_ID, true);
                publicKey = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.PUBLIC_KEY, true);
                secretKey = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.SECRET_KEY, true);
                frontApiUrl = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.FRONT_API_HOST, true);
                // Passing the current field as the default keeps its initial value when the key is
                // missing; for example, devApiSuccessCode stays "1004".
                frontLanguageCode = (String) getNonMandatoryValues(frontLanguageCode, CapKeyFactory.ApiKeySet.FRONT_API_LANGUAGE_CODE);
                frontApiRefCode = (String) getNonMandatoryValues(frontApiRefCode, CapKeyFactory.ApiKeySet.FRONT_API_REF_CODE);
                devApiSuccessCode = (String) getNonMandatoryValues(devApiSuccessCode, CapKeyFactory.ApiKeySet.DEV_API_SUCCESS_CODE);
                frontApiSuccessCode = (String) getNonMandatoryValues(frontApiSuccessCode, CapKeyFactory.ApiKeySet.FRONT_API_SUCCESS_CODE);
                mPayBaseUrl = (String) getValue(preKeySet, CapKeyFactory.ApiKeySet.MPAY_BASE_URL, true);
                isLogEnabled = (Boolean) getNonMandatoryValues(isLogEnabled, CapKeyFactory.ConfigKeySet.IS_LOG_ENABLED);

            } catch (PreKeySetNotFoundException e) {
                Logger.e(TAG, e.getMessage(), e);
            } catch (ClassCastException e) {
                Logger.e(TAG, "Please Set the Proper Value For Specific Keys", e);
            }
        }
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static PreKeySetManager get(Context context) {
        if (instance == null) {
            instance = new PreKeySetManager(context);
        }
        return instance;
    }


    /**
     * Returns the map's value when the key is present and maps to a non-null value; a key mapped
     * to null also yields the default. With isMandatory false, getValue does not throw, so the
     * catch only covers the declared exception.
     */
    private Object getNonMandatoryValues(Object defaultValue, CapKeyFactory.KeyFactory value) {
        try {
            Object isLogEnabled = getValue(preKeySet, value, false);

            if (isLogEnabled != null)
                return isLogEnabled;
            else
                return defaultValue;
        } catch (PreKeySetNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public HashMap<CapKeyFactory.KeyFactory, ?> getPreKeySet() {
        return preKeySet;
    }


    /**
     * Returns the class stored under the routing key, or null when the key is absent.
     */
    public Class<?> getRoutClass(CapKeyFactory.RoutingKeySet routingKey) {
        try {
            return (Class<?>) getValue(preKeySet, routingKey, false);
        } catch (PreKeySetNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Boolean getIsLogEnabled() {
        return isLogEnabled;
    }

    /**
     * containsKey decides presence first, so a key mapped to null returns null rather than
     * throwing, even when the key is mandatory.
     */
    private Object getValue(HashMap<CapKeyFactory.KeyFactory, ?> preKeySet, CapKeyFactory.KeyFactory devApiHost, boolean isMandatory) throws PreKeySetNotFoundException {
        if (hasCheck(preKeySet, devApiHost, isMandatory))
            return preKeySet.get(devApiHost);
        else
            return null;
    }

    /**
     * The exception message includes the key's toString so the missing entry can be identified.
     */
    private boolean hasCheck(HashMap<CapKeyFactory.KeyFactory, ?> preKeySet, CapKeyFactory.KeyFactory mandatoryKeys, boolean isMandatory) throws PreKeySetNotFoundException {
        if (preKeySet.containsKey(mandatoryKeys)) {
            return true;
        } else if (isMandatory) {
            throw new PreKeySetNotFoundException("Have you Added Mandatory key inside Application " + mandatoryKeys.toString());
        } else
            return false;
    }

    public String getDevApiUrl() {
        return devApiUrl;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getFrontApiUrl() {
        return frontApiUrl;
    }


    public String getFrontApiLanguageCode() {
        return frontLanguageCode;
    }

    public String getFrontApiRefCode() {
        return frontApiRefCode;
    }

    public String getFrontApiSuccessCode() {
        return frontApiSuccessCode;
    }


    public String getmPayBaseUrl() {
        return mPayBaseUrl;
    }
}
