/*
 * Shows a payment gateway page in a WebView and hands the payment result to OrderPlacedActivity.
 * onPostOnCreate reads the order data from the launching intent into fields, sets up the WebView
 * with JavaScript, DOM storage, no cache, a JsHandler bridge and a client that watches URLs, and
 * then loads the gateway URL. A result can arrive through the JsHandler status callback or through
 * URL patterns seen in the page-load callbacks. Both routes end in
 * navigateToTransactionSuccessActivity, which detaches the client and listener, copies the order
 * fields and the URL query into extras, and finishes this screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.telverix.functionalframework.businesslayer.models.NoonPay;
import com.telverix.functionalframework.businesslayer.models.NoonPayResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.util.ActivityUtil;
import com.altarix.littlecaesars.util.JsHandler;

public class PaymentWebViewActivity extends BaseActivity {
    private ImageButton imageButtonback;
    private WebView webView;
    private String orderId, provider, orderTotal;
    private CustomProgressDialog customProgressDialog;
    private String paymentStatus;
    /**
     * Filled from the "transaction_id" extra, which defaults to 0, and passed on unchanged to the
     * result screen.
     */
    private int TRANSACTIONID;
    private ImageView ivLulu;
    private String GateWayURL;
    private String PAYMENTGATEWAYID;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_payment_web_view;
    }

    @Override
    protected void onPostOnCreate() {
        // initVariables must run first because initData reads provider and orderId and needs the
        // configured webView.
        initVariables();
        initData(GateWayURL);

    }

    /**
     * Builds an INITIATE request for the order total in SAR and sends it through OrderApiManager.
     * The callback stores the returned order id as the gateway reference, then loads the checkout
     * post URL in place of the intent URL.
     */
    private void intiateNoonPay() {
        NoonPay.Order order = new NoonPay.Order();
        order.setName("DemoStore");
        order.setChannel("Mobile");
        order.setReference(orderId);
        // orderTotal holds the float extra as text, so 12.5f becomes "12.5" and parses back to
        // 12.5 here.
        order.setAmount(Double.parseDouble(orderTotal));
        order.setCurrency("SAR");
        order.setCategory("3ds");

        NoonPay.Configuration configuration = new NoonPay.Configuration();
        configuration.setPaymentAction("Authorize");
        configuration.setReturnUrl("https://shop.example/MResponse.aspx?gatewayopt=NOONPAY");
        configuration.setLocale("en");

        NoonPay noonPay = new NoonPay();
        noonPay.setApiOperation("INITIATE");
        noonPay.setOrder(order);
        noonPay.setConfiguration(configuration);

        OrderApiManager.get(PaymentWebViewActivity.this).setApiResponseListener(new ApiResponseListener<NoonPayResponse>() {
            @Override
            public void onApiResponseReceived(NoonPayResponse noonPayResponse) {
                // A null response is ignored, which leaves the page unloaded. The nested getters
                // are not checked for null.
                if(noonPayResponse != null) {
                    NoonPayResponse.Result result = noonPayResponse.getResult();
                    NoonPayResponse.Result.Order order = result.getOrder();
                    PAYMENTGATEWAYID = order.getId() ;

                    NoonPayResponse.Result.CheckoutData checkoutData = result.getCheckoutData();
                    initData(checkoutData.getPostUrl());

                }
            }
        }).noonPayIntiate(noonPay);
    }

    protected void initVariables() {

        webView = findViewById(R.id.webView);
        orderId = getIntent().getStringExtra("OrderId");
        provider = getIntent().getStringExtra("Provider");
        // The float is kept as a string, so a missing extra becomes "0.0". That string is what
        // "order_total" later carries.
        orderTotal = String.valueOf(getIntent().getFloatExtra("orderTotal", 0));
        TRANSACTIONID =getIntent().getIntExtra("transaction_id",0);
        GateWayURL =getIntent().getStringExtra("PaymentGateWayUrl");
        // May be overwritten by the initiate callback, and whichever value is current goes out as
        // "pgrefid".
        PAYMENTGATEWAYID = getIntent().getStringExtra("pgrefid");

        customProgressDialog = new CustomProgressDialog(this);
        imageButtonback = findViewById(R.id.backbtn);
        imageButtonback.setOnClickListener(v -> PaymentWebViewActivity.this.onBackPressed());
        webView.getSettings().setJavaScriptEnabled(true);


        final JsHandler jsHandler = new JsHandler(this, webView);
        webView.addJavascriptInterface(jsHandler, "JsHandler");
        // The page reports a status through the bridge; that status is forwarded as STATUS with an
        // empty URL, so no ResponseMessage is extracted.
        jsHandler.setStatusHandleListener((id, status) -> {
            paymentStatus = status;
            navigateToTransactionSuccessActivity(status, "");

        });


        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("PAYMENT", consoleMessage.message() + " " + consoleMessage.lineNumber());
                // The console text and the script line number are logged under PAYMENT to help
                // trace gateway page scripts.
                return super.onConsoleMessage(consoleMessage);
            }


        });

        // Any download the page starts is sent to an external ACTION_VIEW intent instead of being
        // fetched inside the WebView.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("onOverrideURL",url);
                // A URL containing "cancel" also matches "canceled". Either one ends the flow, but
                // the method still returns false, so the WebView goes on loading it.
                if(url.contains("canceled") || url.contains("cancel")){
                    if (customProgressDialog != null && customProgressDialog.isVisible()) {
                        customProgressDialog.dismiss();
                    }
                    // This exact marker sends the user home with no result screen; any other
                    // cancel URL is reported with status "F".
                    if(url.contains("status=cancel&source=setHref")){
                        ActivityUtil.startHomeActivity(PaymentWebViewActivity.this);
                    }else{
                        navigateToTransactionSuccessActivity("F", "");
                    }
                }

                 if(url.contains("checkButton=N&checkAlert=true")){
                     return false;
                }

                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                Log.e("PaymentWebView","127"+url);
                // Checked on every resource, not only on page loads, so a matching sub-request
                // also ends the flow with status "F".
                if(url.contains("checkButton=N&checkAlert=true")){

                    navigateToTransactionSuccessActivity("F", "");
                }else {

                    // A URL carrying "&merchantReference" is passed whole so its query can become
                    // ResponseMessage. The same check also runs in onPageStarted and
                    // onPageFinished.
                    if (url.contains("&merchantReference")) {
                        if (customProgressDialog != null && customProgressDialog.isVisible()) {
                            customProgressDialog.dismiss();
                        }
                        navigateToTransactionSuccessActivity("O", url);
                        // Stops the load after the hand-off so the gateway page does not go on
                        // loading behind the closing activity.
                        view.stopLoading();
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Catching the marker when a page starts lets the result screen open before the
                // gateway page renders.
                if (url.contains("&merchantReference")) {
                    if (customProgressDialog != null && customProgressDialog.isVisible()) {
                        customProgressDialog.dismiss();
                    }
                    navigateToTransactionSuccessActivity("O", url);
                    view.stopLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("PaymentWebView","141"+url);
                // The progress dialog is dismissed on every finished page, whatever its URL.
                if (customProgressDialog != null && customProgressDialog.isVisible()) {
                    customProgressDialog.dismiss();
                }

                if (url.contains("&merchantReference")) {
                    navigateToTransactionSuccessActivity("O", url);
                    view.stopLoading();
                }

            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // The connection is always refused. The config flag decides only whether the user
                // sees a reason.
                handler.cancel();

                String isSSLEnablestr = DataUtils.getConfigProperty(PaymentWebViewActivity.this,"isSSLEnable");
                // Only the text "true", in any letter case, shows the dialog; null or any other
                // value refuses silently.
                if(isSSLEnablestr != null && isSSLEnablestr.equalsIgnoreCase("true")){

                    final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentWebViewActivity.this);
                    String message = "SSL Certificate error.";
                    // Error kinds not listed here keep the generic "SSL Certificate error."
                    // message.
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;
                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }
                    builder.setTitle("SSL Certificate Error");
                    builder.setMessage(message);
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                }

            }

        });
    }

    protected void initData(String postUrl) {
        // Both provider and orderId must be non-null and non-empty. Otherwise nothing loads and an
        // alert dialog is shown instead.
        if (provider != null && orderId != null && orderId.length() > 0 && provider.length() > 0) {
            webView.loadUrl(postUrl);
        } else {
            BaseLoadingFragment dialogFragment = BaseLoadingFragment.newInstance(
                    getString(R.string.alert),
                    getString(R.string.error_msg),
                    false,
                    true);
            dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
        }
    }

    /**
     * Can be reached from several callbacks for a single load. Clearing the WebViewClient and the
     * status listener first reduces repeat calls before finish takes effect.
     */
    private void navigateToTransactionSuccessActivity(final String status, String url) {

        try {
            // Registering a fresh handler under the same name replaces the one added in
            // initVariables, so the page keeps a bridge object but has no listener behind it.
            final JsHandler jsHandler = new JsHandler(this, webView);
            webView.addJavascriptInterface(jsHandler, "JsHandler");
            webView.setWebViewClient(null);
            jsHandler.setStatusHandleListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String msg="";
        if(!(url).equals("") && url != null){
            String arr[] = url.split("\\?", 2);
            msg = arr[1];
        }

        Intent intent = new Intent(PaymentWebViewActivity.this, OrderPlacedActivity.class);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("STATUS", status);
        intent.putExtra("transaction_id", TRANSACTIONID);
        intent.putExtra("order_total",orderTotal);
        intent.putExtra("pgrefid",PAYMENTGATEWAYID);
        intent.putExtra("ResponseMessage",msg);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the result screen
        // does not reopen the gateway page.
        PaymentWebViewActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        final BaseLoadingFragment deleteFragment = BaseLoadingFragment.newInstance(
                getString(R.string.alert),
                getString(R.string.do_you_want_cancel),
                getString(R.string.yes),
                getString(R.string.no));
        deleteFragment.setTwoBtnClickListener(new BaseLoadingFragment.TwoBtnClickListener() {
            @Override
            public void onPositiveClick() {
                if (customProgressDialog != null && customProgressDialog.isVisible()) {
                    customProgressDialog.dismiss();
                }
                ActivityUtil.startHomeActivity(PaymentWebViewActivity.this);
            }

            @Override
            public void onNegativeClick() {
                deleteFragment.dismiss();
            }
        });
        deleteFragment.show(getSupportFragmentManager(), "DialogFragment");
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed before teardown so it is not left showing after the
        // activity is destroyed.
        if (customProgressDialog != null && customProgressDialog.isVisible()) {
            customProgressDialog.dismiss();
        }

        super.onDestroy();
    }

}
