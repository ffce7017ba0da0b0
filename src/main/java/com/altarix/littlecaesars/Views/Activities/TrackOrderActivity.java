/*
 * Lets a user look up an order by its id and e-mail before opening the tracking screen. The track
 * button runs validateInput on both fields, then getOrderInfo requests the order through
 * OrderApiManager behind a progress dialog. When the response has message code 1004, the entered
 * e-mail is compared with the first order's BillEmail, and a match leads to trackOrderOnClick.
 * Every other outcome, including being offline, ends in an alert dialog or a toast.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.customview.CustomProgressDialog;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.List;

public class TrackOrderActivity extends BaseActivity {

    private EditText orderIdEdt, emailEdt;
    private Button btn_track;

    /**
     * Read from preferences in spValues under the keys "access_tokken" and "user_id".
     */
    private String accessToken, userId;
    private CustomProgressDialog customProgressDialog;
    /**
     * Set only in trackOrderOnClick, from the field text at the moment of launch.
     */
    private String orderIdStr, emailStr;



    @Override
    protected void onPostOnCreate() {
        spValues();
        intViews();
        setViews();
    }

    private void setViews(){
        // The button checks the fields, then looks the order up; getOrderInfo opens the tracking
        // screen when the order's e-mail matches.
        btn_track.setOnClickListener(view -> { if (validateInput(orderIdEdt.getText().toString(), emailEdt.getText().toString())) getOrderInfo();

        });
    }


    /**
     * Checks run in order and stop at the first failure, so only one field shows an error. The
     * order id is checked for emptiness only. The e-mail must match emailPattern as a whole
     * string, because String.matches anchors the regex.
     */
    private boolean validateInput(String orderIdStr, String emailStr) {
        if (TextUtils.isEmpty(orderIdStr)) {
            orderIdEdt.setError(getString(R.string.enter_your_order_id));
            return false;
        } else if (TextUtils.isEmpty(emailStr)) {
            emailEdt.setError(getString(R.string.track_order_email_error));
            return false;
        } else if (!emailStr.matches(emailPattern)) {
            emailEdt.setError(getString(R.string.please_enter_valied_email));
            return false;
        }
        return true;
    }

    private void intViews(){
        orderIdEdt = findViewById(R.id.orderIdEdt);
        emailEdt = findViewById(R.id.emailEdt);
        btn_track = findViewById(R.id.btn_track);
        // One progress dialog is created here and reused for each lookup.
        customProgressDialog = new CustomProgressDialog(this);
        setToolBarHeading("Track Order");
    }

    private void spValues(){
        accessToken = SharedPreferenceUtil.getString(this,"access_tokken");
        userId = SharedPreferenceUtil.getString(this,"user_id");
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_track_order;
    }

    private void getOrderInfo(){
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {
            // Shown before the request; the callback dismisses it first, whatever the outcome.
            customProgressDialog.show();


            // The lookup uses the order-id field text as it is when the request starts.
            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
                @Override
                public void onApiResponseReceived(OrderInfoResponse response) {
                    customProgressDialog.dismiss();
                    if(response!=null) {
                // Code 1004 is the only path that can open the tracking screen; a null messageCode
                // falls through to the generic branch.
                if (response.messageCode != null && response.messageCode.equals("1004")) {
                			List <Order> orders = response.Orders;
                    // A null or empty order list gets the same "no orders with entered order id"
                    // alert that code 1016 produces.
                    if(orders!=null && orders.size()>0) {
                        // An order with no BillEmail is treated as a mismatch.
                        if (emailEdt.getText().toString().equalsIgnoreCase(orders.get(0).BillEmail)) {

                            trackOrderOnClick();
                        } else {
                            BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), "Please check your mail id.", false, true);
                            baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                        }
                    }else{
                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), getString(R.string.no_orders_with_entered_order_id), false, true);
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");


                    }

                }else  if (response.messageCode != null && (response.messageCode.equalsIgnoreCase("1016"))) {
                        String message = getString(R.string.no_orders_with_entered_order_id);
                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), message, false, true);
                        // Both buttons of this listener do nothing, so the dialog closes without
                        // any further action.
                        baseLoadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
                            @Override
                            public void onCancelButtonClick() {
                            }

                            @Override
                            public void onOkButtonClick() {

                            }
                        });
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");

                    }else {
                        // Any other code shows the server's Message, or the generic error text
                        // when Message is null.
                        String message = response.Message != null ? response.Message : getString(R.string.error_msg);
                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), message, false, true);
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }
                }
                else{
                        // A null response gets the generic error alert.
                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), getResources().getString(R.string.error_msg), false, true);
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }

                }
            }).getOrderInfo(orderIdEdt.getText().toString());

        }
        else {
            // No connection: no request is made and a short toast is shown.
            Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads both fields again at click time. The tracking screen reads the order id under the
     * extra key "OrderId", so that key must stay in step with it.
     */
    private  void trackOrderOnClick() {

        orderIdStr = orderIdEdt.getText().toString();
        emailStr = emailEdt.getText().toString();
        Intent trackOrderScreenIntent = new Intent(this, TrackOrderInfoActivity.class);
        trackOrderScreenIntent.putExtra("OrderId",orderIdStr);
        trackOrderScreenIntent.putExtra("emailId",emailStr);
        startActivity(trackOrderScreenIntent);
    }


}
