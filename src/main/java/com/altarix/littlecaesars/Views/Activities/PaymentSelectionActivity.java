/*
 * Fetches the payment channels for the stored access token and places the order with the one the
 * user taps. onPostOnCreate reads the cart and token, shows the order total, binds the adapter to
 * the options list and only then fetches the options; the adapter reports taps back through
 * onPaymentItemClick. Both requests set a listener on CartApiManager before sending, and the
 * progress dialog stays up until a response or a network error arrives. A response counts as
 * success only with message code "1004"; anything else shows an alert and leaves the user on this
 * screen.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.PaymentOptions;
import com.telverix.functionalframework.businesslayer.models.PaymentOptionsChannel;
import com.telverix.functionalframework.businesslayer.models.PlaceOrder;
import com.telverix.functionalframework.businesslayer.requestmodel.PlaceOrderRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.altarix.littlecaesars.Adapters.PaymentOptionAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.listeners.PaymentSelectionListener;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cart's payment options (the cart updated by checkout comes in "cartModel"). Tapping
 * one places the order: an offline option (cash on delivery, pay at store) opens the order
 * confirmation; an online one opens the payment page for the new order.
 */
public class PaymentSelectionActivity extends BaseActivity implements PaymentSelectionListener {

    /**
     * Final and refilled in place rather than replaced, so it stays the list handed to the adapter
     * in onPostOnCreate.
     */
    private final List<PaymentOptionsChannel> paymentOptions = new ArrayList<>();
    private PaymentOptionAdapter paymentOptionAdapter;
    /**
     * May be null when the extra is missing; the total text is then left alone and the order
     * amount falls back to 0.
     */
    private CartModel cartModel;
    /**
     * Read under the key "access_tokken" exactly as stored; the same token is sent with both
     * requests.
     */
    private String accessToken;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_payment_selection;
    }

    @Override
    protected void onPostOnCreate() {
        setToolBarHeadingWithOutCart("Payment");
        cartModel = (CartModel) getIntent().getSerializableExtra("cartModel");
        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

        TextView totalAmount = findViewById(R.id.totalAmount);
        if (cartModel != null && cartModel.Carts != null) {
            totalAmount.setText(getString(R.string.currency) + " " + Utilities.getPriceDisplayText(cartModel.Carts.OrderTotal));
        }

        RecyclerView recyclerView = findViewById(R.id.paymentOptions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentOptionAdapter = new PaymentOptionAdapter(this, paymentOptions, this);
        recyclerView.setAdapter(paymentOptionAdapter);

        // Runs after the adapter is attached, so the response handler can notify it.
        getPaymentOptions();
    }

    private void getPaymentOptions() {
        showProgressDialog();
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<PaymentOptions>() {
            @Override
            public void onApiResponseReceived(PaymentOptions response) {
                hideProgressDialog();
                // Success needs a response, code "1004" and a non-null channel list; an empty list
                // still counts and simply shows no options.
                if (response != null && "1004".equals(response.messageCode) && response.PaymentOptionsChannel != null) {
                    paymentOptions.clear();
                    paymentOptions.addAll(response.PaymentOptionsChannel);
                    paymentOptionAdapter.notifyDataSetChanged();
                } else {
                    // A null response or a null message ends up as the generic error text inside
                    // showAlert.
                    showAlert(response != null ? response.message : null);
                }
            }

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                hideProgressDialog();
                showAlert(getString(R.string.please_check_ur_internet));
            }
        }).getPaymentOptions(accessToken);
    }

    @Override
    public void onPaymentItemClick(PaymentOptionsChannel payment) {
        // Only the chosen channel's gateway, payment type and option are copied into the request.
        PlaceOrderRequestModel placeOrderRequestModel = new PlaceOrderRequestModel();
        placeOrderRequestModel.GatewayId = payment.GatewayId;
        placeOrderRequestModel.PaymentType = payment.PaymentType;
        placeOrderRequestModel.Paymentoption = payment.Paymentoption;
        placeOrderRequestModel.SkipDeliveryAreaValidation = true;

        showProgressDialog();
        CartApiManager.get(this).setApiResponseListener(new ApiResponseListener<PlaceOrder>() {
            @Override
            public void onApiResponseReceived(PlaceOrder response) {
                hideProgressDialog();
                // An order also needs a non-null OrderID to count as placed; without it the user
                // gets the alert instead.
                if (response != null && "1004".equals(response.messageCode) && response.OrderCreationResponse != null
                        && response.OrderCreationResponse.OrderID != null) {
                    onOrderPlaced(payment, response.OrderCreationResponse);
                } else {
                    showAlert(response != null ? response.message : null);
                }
            }

            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                hideProgressDialog();
                showAlert(getString(R.string.please_check_ur_internet));
            }
        }).placeOrder(accessToken, placeOrderRequestModel);
    }

    private void onOrderPlaced(PaymentOptionsChannel payment, PlaceOrder.OrderCreationResponse order) {
        // The order's ID string becomes the transaction id, e.g. "5821" gives 5821, while a null
        // or non-numeric ID leaves 0 because parseInt throws NumberFormatException.
        int transactionId = 0;
        try {
            transactionId = Integer.parseInt(order.ID);
        } catch (NumberFormatException ignored) {
        }
        // The amount comes from the cart passed in, not from the order response, and is 0 without
        // one.
        float orderTotal = cartModel != null && cartModel.Carts != null ? cartModel.Carts.OrderTotal : 0;

        Intent intent;
        if (payment.isOnline) {
            // The payment page reports back to OrderPlacedActivity with the gateway reference.
            intent = new Intent(this, PaymentWebViewActivity.class);
            intent.putExtra("OrderId", order.OrderID);
            intent.putExtra("Provider", payment.provider);
            intent.putExtra("orderTotal", orderTotal);
            intent.putExtra("transaction_id", transactionId);
            // Built by plain concatenation, so with order "A1" the URL is the configured base
            // followed by "pay?orderId=A1", and the base must already end where that path can
            // follow.
            intent.putExtra("PaymentGateWayUrl", getString(R.string.setting_mpay_base_url) + "pay?orderId=" + order.OrderID);
            // The raw ID string is sent as well, alongside its parsed int form.
            intent.putExtra("pgrefid", order.ID);
        } else {
            intent = new Intent(this, OrderPlacedActivity.class);
            intent.putExtra("OrderId", order.OrderID);
            intent.putExtra("STATUS", payment.PaymentType);
            intent.putExtra("transaction_id", transactionId);
            // The total goes to the confirmation screen as a String under "order_total", while the
            // online branch sends a float under "orderTotal".
            intent.putExtra("order_total", String.valueOf(orderTotal));
        }
        startActivity(intent);
        // Finishing keeps back navigation from the next screen from returning here for an order
        // that is already placed.
        finish();
    }

    private void showAlert(String message) {
        // A null message is replaced with the generic error text, so the dialog is never shown
        // empty.
        BaseLoadingFragment.newInstance(getString(R.string.alert), message != null ? message : getString(R.string.error_msg), false, true)
                .show(getSupportFragmentManager(), "DialogFragment");
    }
}
