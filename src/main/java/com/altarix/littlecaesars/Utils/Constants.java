/*
 * Shared string keys, fixed OAuth 1.0 request parameters (including the HMAC-SHA1 signature method
 * and a fixed timestamp), and the shared preferences file name.
 */
package com.altarix.littlecaesars.Utils;

public class Constants {

    public static String ISLOGIN="ISLOGIN";
    public static String oauth_nonce ="OAUTH_NONCE_PLACEHOLDER";
    public static String oauth_signature ="OAUTH_SIGNATURE_PLACEHOLDER";
    public static String oauth_consumer_key ="OAUTH_CONSUMER_KEY_PLACEHOLDER";
    public static String oauth_timestamp ="1587544816";
    public static String oauth_signature_method ="HMAC-SHA1";
    public static String oauth_version ="1.0";
    public static String PREF_NAME="spar_pref";
}
