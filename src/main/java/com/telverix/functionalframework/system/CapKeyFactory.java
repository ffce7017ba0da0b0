package com.telverix.functionalframework.system;

/**
 * Keys of the pre-key set an application hands to the framework (see
 * {@link FrameworkApplication#getPreKeySet()}); PreKeySetManager reads them once per process.
 */
public class CapKeyFactory {

    /**
     * Common type of every key, so one map can hold keys of all the sets below.
     */
    public interface KeyFactory {
    }

    /**
     * Hosts, merchant and keys of the back-end APIs. DEV_API_HOST, MERCHANT_ID, PUBLIC_KEY,
     * SECRET_KEY, FRONT_API_HOST and MPAY_BASE_URL are mandatory; the rest are optional.
     */
    public enum ApiKeySet implements KeyFactory {
        /**
         * The constant names are the keys applications put into getPreKeySet, so renaming one
         * changes what every application must supply.
         */
        DEV_API_HOST,
        MERCHANT_ID,
        PUBLIC_KEY,
        SECRET_KEY,
        FRONT_API_HOST,
        FRONT_API_LANGUAGE_CODE,
        FRONT_API_REF_CODE,
        DEV_API_SUCCESS_CODE,
        FRONT_API_SUCCESS_CODE,
        MPAY_BASE_URL
    }

    /**
     * Switches of the framework itself; IS_LOG_ENABLED takes a Boolean.
     */
    public enum ConfigKeySet implements KeyFactory {
        /**
         * Its value is a Boolean, not a String; Logger stays silent until it has been read.
         */
        IS_LOG_ENABLED
    }

    /**
     * Keys whose values are Activity classes the framework routes to. No route is defined yet.
     */
    public enum RoutingKeySet implements KeyFactory {
    }
}
