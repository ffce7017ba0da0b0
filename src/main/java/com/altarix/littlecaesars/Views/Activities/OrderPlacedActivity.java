/*
 * Shows the result screen after checkout and decides between a failed and a placed order from the
 * server's order status. onCreate binds views and reads the intent extras, then initData picks one
 * of two paths. For an online-payment order ("O") with a transaction id and gateway reference, it
 * first posts the payment response through doProcessTransaction2, waits OrderPushTime seconds,
 * then fetches order info. Otherwise it fetches order info at once. The fetched status drives
 * updateOnUI; on success it empties the cart and runs a timed bottom sheet that ends in a second
 * lookup for the order's reference number.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.models.ProcessTransactionRequest;
import com.telverix.functionalframework.businesslayer.models.ProcessTransactionResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Activity to show order placed screen with order related information.
 */

public class OrderPlacedActivity extends BaseActivity {
    /**
     * Shows either the tick or the failure drawable, chosen in updateOnUI.
     */
    CircleImageView statusImage;
    private Context context;
    private TextView goback;
    private TextView OrderNumbertxt, Amounttxt, dateTxt, Addresstxt, usernametxt,
            continueshop, ordersuccesstext;
    private TextView orderNo, orderRefNo;

    Button btnvieworder;
    String orderid;
    String totalAmount;
    String totalAmountpayable;
    String orderDate;
    String addressType;
    String username;
    Boolean isGuest;
    /**
     * Taken from the "OrderId" extra; getStatusOftheOrder parses it with Integer.parseInt, so on
     * the payment path it must be numeric.
     */
    private String orderId;
    private TextView bottomStatus;
    /**
     * Order status from the first order returned by getOrderInformation, or "F" when none came
     * back; it stays null until that response arrives.
     */
    private String status;
    /**
     * Config value in whole seconds; both timers and the progress bar multiply it by 1000, so "30"
     * gives 30000 ms, and a non-integer value throws NumberFormatException.
     */
    private String orderPushTime;
    private ImageButton imageButtonback;
    LinearLayout mainLayout, linera_lyt_main;
    private String OrderType;
    /**
     * Defaults to 0 when the extra is absent, and 0 sends initData to the plain order lookup.
     */
    private int TRANSACTIONID;
    private String PGREFID;
    private String orderTotal;
    private String responseMessage;
    /**
     * Held as a field so the sheet's continue-shopping handler can cancel it, which stops onFinish
     * from fetching the order after the screen is left.
     */
    private CountDownTimer sheetTimer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        statusImage = findViewById(R.id.status_image);
        mainLayout = findViewById(R.id.main_layout);
        linera_lyt_main = findViewById(R.id.linera_lyt_main);
        goback = findViewById(R.id.goback);
        context = this;
        OrderNumbertxt = findViewById(R.id.OrderNumbertxt);
        Amounttxt = findViewById(R.id.Amounttxt);
        dateTxt = findViewById(R.id.dateTxt);
        Addresstxt = findViewById(R.id.Addresstxt);
        usernametxt = findViewById(R.id.usernametxt);
        continueshop = findViewById(R.id.continueshoppingtext);
        btnvieworder = findViewById(R.id.btnvieworder);
        ordersuccesstext = findViewById(R.id.ordersuccesstext);
        bottomStatus = findViewById(R.id.bottomStatus);
        orderNo = findViewById(R.id.orderNo);
        orderRefNo = findViewById(R.id.orderRefNo);

        // Extras read here decide the path in initData; responseMessage is only used when the
        // payment path is taken.
        orderId = getIntent().getStringExtra("OrderId");
        OrderType = getIntent().getStringExtra("STATUS");
        TRANSACTIONID = getIntent().getIntExtra("transaction_id", 0);
        orderTotal = getIntent().getStringExtra("order_total");
        PGREFID = getIntent().getStringExtra("pgrefid");
        responseMessage = getIntent().getStringExtra("ResponseMessage");
        orderPushTime = DataUtils.getConfigProperty(this, "OrderPushTime");

        // Continue shopping opens the dashboard and finishes this screen.
        continueshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Initial handler; updateOnUI replaces it with Retry on failure or an equivalent handler
        // on success.
        btnvieworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderFullInformation.class);
                intent.putExtra("OrderId", orderId);
                intent.putExtra("isFromOrderplaced", true);
                intent.putExtra("STATUS", status);
                startActivityForResult(intent, 111);
            }
        });

        // Runs after the listeners are set, since either path may call updateOnUI and rebind
        // btnvieworder.
        initData();
    }

    private void initData() {
        // Example: STATUS "O", transaction_id 5 and a non-empty pgrefid take the payment path;
        // STATUS "O" with transaction_id 0, or any other STATUS, goes straight to the order
        // lookup. Both paths show the progress dialog, which the response callbacks hide.
        if (OrderType != null && OrderType.equals("O") && TRANSACTIONID > 0 && PGREFID != null && PGREFID.length() > 0) {
            showProgressDialog();
            getStatusOftheOrder(PGREFID);
        } else {
            showProgressDialog();
            getOrderInformation(orderId);
        }
    }

    private void updateOnUI() {
        // Only "F" or "P", ignoring case, count as failure; a null or any other status falls to
        // the success branch.
        if (status != null && (status.equalsIgnoreCase("F") || status.equalsIgnoreCase("P"))) {
            linera_lyt_main.setVisibility(View.VISIBLE);
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.order_failure));
            ordersuccesstext.setText(getResources().getString(R.string.order_not_placed));
            ordersuccesstext.setTextColor(getResources().getColor(R.color.white_color));
            bottomStatus.setText("Order Failed");
            continueshop.setVisibility(View.INVISIBLE);
            goback.setVisibility(View.VISIBLE);
            orderNo.setText(getString(R.string.order_number) + orderId);
            orderRefNo.setVisibility(View.VISIBLE);
            orderRefNo.setText(getResources().getString(R.string.notplaced_msg));
            btnvieworder.setBackgroundResource(R.drawable.red_round_border_fill);
            btnvieworder.setText("Retry");
            // Retry replaces the view-order action and opens the dashboard with navigateToCart
            // set.
            btnvieworder.setOnClickListener(v -> {
                Intent intent = new Intent(OrderPlacedActivity.this, DashBoardActivity.class);
                intent.putExtra("navigateToCart", true);
                startActivity(intent);
                finish();
            });
        } else {
            //Remove all cart.
            removeAllCartItems();

            linera_lyt_main.setVisibility(View.VISIBLE);
            // showBottomSheetDialog hides linera_lyt_main again, so the visibility set just above
            // is overridden while the sheet is up.
            showBottomSheetDialog();
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_icon));
            continueshop.setVisibility(View.VISIBLE);
            goback.setVisibility(View.GONE);
            ordersuccesstext.setText(R.string.order_palced);
            bottomStatus.setText(R.string.order_success);
            orderNo.setText(getString(R.string.order_number) + orderId);
            btnvieworder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderFullInformation.class);
                    intent.putExtra("OrderId", orderId);
                    intent.putExtra("isFromOrderplaced", true);
                    intent.putExtra("STATUS", status);
                    startActivityForResult(intent, 111);
                }
            });
        }
        // goback is only visible in the failure branch, so this handler is reachable only there.
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CartActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Checkout details are read from shared preferences; the amount view shows the payable
        // total, not totalAmount.
        totalAmount = SharedPreferenceUtil.getString(context, "totalamount");
        totalAmountpayable = SharedPreferenceUtil.getString(context, "totalamountpayable");
        orderDate = SharedPreferenceUtil.getString(context, "orderdate");
        addressType = SharedPreferenceUtil.getString(context, "adderesstype");
        username = SharedPreferenceUtil.getString(context, "usernameCheckout");
        isGuest = SharedPreferenceUtil.getBoolean(context, "guest_check_in");
        // For a guest, the stored guest-detail flags for pickup and for delivery are reset to
        // false after the order.
        if (isGuest) {
            usernametxt.setText("Guest");
            if (SharedPreferenceUtil.getBoolean(this, "guest_details_available_pickup")) {
                SharedPreferenceUtil.putBoolean(this, "guest_details_available_pickup", false);
            }
            if (SharedPreferenceUtil.getBoolean(this, "guest_details_available")) {
                SharedPreferenceUtil.putBoolean(this, "guest_details_available", false);
            }
        } else {
            usernametxt.setText(username);
        }

        // An applied voucher is cleared, flag and code both, once this screen shows.
        if (SharedPreferenceUtil.getBoolean(this, "is_vocher_applied")) {
            SharedPreferenceUtil.putBoolean(this, "is_vocher_applied", false);
            SharedPreferenceUtil.putString(this, "voucher_code", "");
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderid = extras.getString("orderId");
        }

        // String concatenation shows "null" if the OrderId extra was missing.
        OrderNumbertxt.setText("" + orderId);
        Amounttxt.setText(totalAmountpayable);
        dateTxt.setText(orderDate);
        Addresstxt.setText(addressType);

        // This overwrites the addressType text set above: delivery mode "H" shows the home label
        // and any other mode shows the store label.
        String deliveryMode = DataManager.get().getDeliveryMode(this);
        if (deliveryMode.equalsIgnoreCase("H")) {
            Addresstxt.setText(getString(R.string.home));
        } else {
            Addresstxt.setText(getString(R.string.Store));
        }

    }

    /**
     * Remove all cart items from local as well as server.
     */
    private void removeAllCartItems() {
        //get login token from storage.
        String accessToken = SharedPreferenceUtil.getString(this, "access_tokken");

        // The listener must be registered before removeAllCarts runs because the manager reports
        // through it; MODE_SWITCH is reset on every response, null or not.
        CartApiManager manager = CartApiManager.get(getApplication());
        manager.setApiResponseListener(new ApiResponseListener<CartModel>() {
            @Override
            public void onApiResponseReceived(CartModel cartModels) {
                APPConstants.Events.MODE_SWITCH = false;
                // The local cart follows the emptied server cart only when a model comes back.
                if (cartModels != null) {
                    Utilities.updateLocalCartItems(OrderPlacedActivity.this, cartModels);
                }
            }
        }).removeAllCarts(accessToken, SharedPreferenceUtil.getString(getApplication().getBaseContext(), SharedPreferenceUtil.LANGUAGE_CODE));
    }

    /**
     * web service to get order information.
     */
    private void getOrderInformation(String orderNo) {
        // Hides the dialog on any response; a null body or an empty Orders list is mapped to
        // status "F", so updateOnUI shows the failure screen.
        OrderApiManager manager = OrderApiManager.get(this);
        manager.setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
            @Override
            public void onApiResponseReceived(OrderInfoResponse response) {
                hideProgressDialog();
                if (response != null && response.Orders != null && response.Orders.size() > 0) {

                    Order order = response.Orders.get(0);
                    status = order.Status;
                    updateOnUI();
                } else {
                    status = "F";
                    updateOnUI();
                }

            }
        }).getOrderInfo(orderNo);

    }

    @Override
    public void onBackPressed() {
        // Goes to the dashboard and finishAffinity closes this activity and the ones below it in
        // the task, so back cannot return to checkout.
        Intent intent = new Intent(this, DashBoardActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used by both view-order handlers; an "updated" extra of
        // true switches the texts to the failed state.
        if (resultCode == RESULT_OK && requestCode == 111) {
            boolean orderState = data.getBooleanExtra("updated", false);
            if (orderState) {
                bottomStatus.setText("Order Failed");
                bottomStatus.setTextColor(Color.RED);
                ordersuccesstext.setText("Order could not be placed");
                ordersuccesstext.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Method is used to ge order status
     */
    private void getStatusOftheOrder(String referenceno) {

        // Builds the transaction record that reports the gateway result for this order, using the
        // intent's order id and transaction id.
        ProcessTransactionRequest processTransactionRequest = new ProcessTransactionRequest();
        ProcessTransactionRequest.Transaction transaction = new ProcessTransactionRequest.Transaction();
        // Throws NumberFormatException if orderId is not an integer string.
        transaction.setOrderID(Integer.parseInt(orderId));
        transaction.setProvider(APIConstants.PAYMENT_OPTION);
        transaction.setGatewayID(APIConstants.PAYMENT_GATEWAY_ID);
        transaction.setPaymentType("TPG");
        // The numeric transaction id is sent as a string, e.g. 5 becomes "5".
        transaction.setID("" + TRANSACTIONID);
        transaction.setCPUserID("");


        ProcessTransactionRequest.PaymentDetail paymentDetail = new ProcessTransactionRequest.PaymentDetail();
        // Every "&" in the gateway message becomes ";", e.g. "code=0&msg=ok" is sent as
        // "code=0;msg=ok"; responseMessage must be non-null here.
        paymentDetail.setRespMessage(responseMessage.replaceAll("\\&", ";"));
        transaction.setPaymentDetails(paymentDetail);

        processTransactionRequest.setTransaction(transaction);

        Log.d("Time", "BeforeRequest");

        OrderApiManager manager = OrderApiManager.get(this);
        manager.setApiResponseListener(new ApiResponseListener<ProcessTransactionResponse>() {
            @Override
            public void onApiResponseReceived(ProcessTransactionResponse response) {
                if (response != null) {
                    // After a non-null response it waits orderPushTime seconds (30 gives 30000 ms)
                    // and only then looks up the status; the ticks do nothing. A null response
                    // ends the chain here.
                    new CountDownTimer((Integer.parseInt(orderPushTime) * 1000), 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            hideProgressDialog();
                            getOrderInformation(orderId);
                        }

                    }.start();
                }
            }
        }).doProcessTransaction2(processTransactionRequest, SharedPreferenceUtil.getString(this, "access_tokken"));

    }

    /**
     * This method is used to show bottom sheet dailog.
     */
    private void showBottomSheetDialog() {
        // The main content is hidden and the checkout colour fills the background while the sheet
        // runs.
        linera_lyt_main.setVisibility(View.GONE);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.check_out));
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog);
        ProgressBar progressBar = bottomSheetDialog.findViewById(R.id.simpleProgressBar);
        // This local TextView shadows the status field inside this method and its timer.
        TextView status = bottomSheetDialog.findViewById(R.id.status);
        TextView continueshopping = bottomSheetDialog.findViewById(R.id.continueshoppingtext);
        ImageView img_status = bottomSheetDialog.findViewById(R.id.status_image);
        TextView header = bottomSheetDialog.findViewById(R.id.header);

        // Not cancellable, so the sheet closes only through continue shopping or the timer's
        // onFinish.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
        // Maximum in milliseconds so it matches the timer's elapsed time.
        progressBar.setMax(Integer.parseInt(orderPushTime) * 1000);
        progressBar.setProgress(0);

        continueshopping.setOnClickListener(v -> {
            if (sheetTimer != null) {
                sheetTimer.cancel();
            }
            bottomSheetDialog.dismiss();
            startActivity(new Intent(context, DashBoardActivity.class));
            finish();
        });

        sheetTimer = new CountDownTimer((Integer.parseInt(orderPushTime) * 1000), 1000) {

            public void onTick(long millisUntilFinished) {
                // Progress is elapsed milliseconds: with orderPushTime 30 and 12000 ms remaining,
                // val is 30000 - 12000 = 18000.
                long val = ((Long.parseLong(orderPushTime) * 1000) - millisUntilFinished);
                // The string round trip turns the long into an int for setProgress.
                progressBar.setProgress(Integer.parseInt("" + val));
            }

            public void onFinish() {
                // Fills the bar fully, since the last tick can arrive before the full time has
                // passed.
                progressBar.setProgress(Integer.parseInt(orderPushTime) * 1000);
                showProgressDialog();
                bottomSheetDialog.dismiss();
                // The dialog is shown before the sheet is dismissed, so a progress indicator stays
                // up while the reference lookup runs.
                getOrderAllocationRef(orderId, status, img_status, continueshopping, header);
            }
        }.start();
    }

    /**
     * This method is used to get order allocation data.
     */
    private void getOrderAllocationRef(String order_Id, TextView status,
                                       ImageView img_status, TextView continueshopping, TextView header) {

        // A non-empty ReferenceNo shows the reference; an order without one shows the thank-you
        // text with the call-center message; no order at all shows only the call-center message.
        // Every branch restores the main layout and the success background.
        OrderApiManager manager = OrderApiManager.get(this);
        manager.setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
            @Override
            public void onApiResponseReceived(OrderInfoResponse response) {
                hideProgressDialog();
                if (response != null && response.Orders != null && response.Orders.size() > 0) {
                    Order order = response.Orders.get(0);
                    if (!TextUtils.isEmpty(order.ReferenceNo)) {
                        linera_lyt_main.setVisibility(View.VISIBLE);
                        mainLayout.setBackgroundColor(getResources().getColor(R.color.order_success));
                        orderRefNo.setVisibility(View.VISIBLE);
                        orderRefNo.setText(getString(R.string.order_ref_no) + " " + order.ReferenceNo);
                    } else {
                        linera_lyt_main.setVisibility(View.VISIBLE);
                        continueshopping.setVisibility(View.GONE);
                        mainLayout.setBackgroundColor(getResources().getColor(R.color.order_success));
                        ordersuccesstext.setText(getResources().getString(R.string.Thanks_for_ordering));
                        ordersuccesstext.setTextColor(getResources().getColor(R.color.white_color));
                        goback.setVisibility(View.GONE);
                        orderRefNo.setVisibility(View.VISIBLE);
                        orderRefNo.setText(getResources().getString(R.string.Call_Center));
                    }
                } else {
                    linera_lyt_main.setVisibility(View.VISIBLE);
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.order_success));
                    orderRefNo.setVisibility(View.VISIBLE);
                    orderRefNo.setText(getResources().getString(R.string.Call_Center));
                }
            }
        }).getOrderInfo(order_Id);

    }

    @Override
    protected int getRootLayoutId() {
        // onCreate sets the layout itself with setContentView, and this returns 0.
        return 0;
    }

    @Override
    protected void onPostOnCreate() {
    }

}
