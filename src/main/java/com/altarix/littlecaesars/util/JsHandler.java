/*
 * Bridge object whose annotated methods can be called from page JavaScript in a WebView, relaying
 * order status to a single listener on the app side.
 */
package com.altarix.littlecaesars.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsHandler {
    Activity activity;
    WebView webView;
    String TAG = "JsHandler";

    private StatusHandleListener statusHandleListener;

    public JsHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Because of the annotation this method is callable from page script; it signals completion
     * with no order ID and no status.
     */
    @JavascriptInterface
    public void callBackToApp() {
        if (statusHandleListener != null) {
            statusHandleListener.onStatusUpdated(null, null);
        }
    }

    @JavascriptInterface
    public void callBackToAppWithOrderId(String orderId, String status) {
        // Both values are passed through as the page supplies them, and the callback is skipped if
        // no listener is set.
        if (statusHandleListener != null) {
            statusHandleListener.onStatusUpdated(orderId, status);
        }
    }

    public void setStatusHandleListener(StatusHandleListener statusHandleListener) {
        this.statusHandleListener = statusHandleListener;
    }

    public void showHTML(String html) {
        if (statusHandleListener != null) {
            // The same html string is passed as both the order ID and the status argument.
            statusHandleListener.onStatusUpdated(html, html);
        }
    }

    public interface StatusHandleListener {
        void onStatusUpdated(String orderId, String status);
    }
}
