/*
 * Checks the signed URLs that the cart API manager builds for the dev API. The expected URL is the
 * host plus the call path, followed by the query keys ApiKey (the public key), Timestamp (Unix
 * seconds) and Signature. The Signature is the lowercase hex HMAC-SHA256, keyed with the app's
 * secret key, of "METHOD&path&timestamp". The secure variant keeps the call's own query ahead of
 * ApiKey, signs the path without that query, and adds the user's token as OAuthToken.
 */
package com.telverix.functionalframework.businesslayer.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.altarix.littlecaesars.R;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DevApiUtilTest {

    private final android.content.Context context = RuntimeEnvironment.getApplication();
    private final String host = context.getString(R.string.setting_dev_api_host);
    private final String merchant = context.getString(R.string.setting_merchant_id);

    @Test
    public void signsTheDevApiUrlOfACall() throws Exception {
        // The time is taken in seconds before the call, so the URL's timestamp must fall between
        // this value and the time after the call.
        long before = System.currentTimeMillis() / 1000;
        String url = CartApiManager.get(context).getDevApiUrl(
                ApiManager.Module.CART + ApiManager.Method.CART + "/" + merchant, ApiManager.HTTP_METHOD_GET);

        String path = host + "/carts/Cart/" + merchant;
        // Passing the URL as the message shows the actual value if the check fails.
        assertTrue(url, url.startsWith(path + "?ApiKey="));
        Uri uri = Uri.parse(url);
        assertEquals(context.getString(R.string.setting_public_key), uri.getQueryParameter("ApiKey"));
        long timestamp = Long.parseLong(uri.getQueryParameter("Timestamp"));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        assertEquals(hmac("GET&" + path + "&" + timestamp), uri.getQueryParameter("Signature"));
    }

    @Test
    public void signsWithoutTheQueryAndAddsTheUsersToken() throws Exception {
        String url = CartApiManager.get(context).getSecureDevApiUrl(
                ApiManager.Module.CUSTOMER + merchant + "/42/" + ApiManager.Method.CHANGE_PASSWORD + "?password=s3cret",
                "POST", "user-token", true);

        // The expected path leaves out "?password=s3cret", because the signature is computed over
        // the path without the call's query.
        String path = host + "/Customer/" + merchant + "/42/ChangePassword";
        assertTrue(url, url.startsWith(path + "?password=s3cret&ApiKey="));
        Uri uri = Uri.parse(url);
        assertEquals("user-token", uri.getQueryParameter("OAuthToken"));
        assertEquals(hmac("POST&" + path + "&" + uri.getQueryParameter("Timestamp")), uri.getQueryParameter("Signature"));
    }

    private String hmac(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(context.getString(R.string.setting_secret_key).getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Masking with 0xff turns a signed byte into 0..255, so each byte yields exactly two hex
        // digits; for example, -1 becomes 255 and gives "ff", and 10 gives "0a".
        for (byte b : mac.doFinal(data.getBytes("UTF-8")))
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
