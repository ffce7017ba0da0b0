/*
 * Shows the progress of one order by colouring three stages of text labels. spValues reads the
 * order id from the launching intent and, if it is present, starts getOrderInfo. On message code
 * 1004, getOrderInfo passes the first order's Status to updateStatus. updateStatus writes to the
 * TextViews assigned in intViews, which onPostOnCreate calls after spValues has already started
 * the request.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.List;

public class TrackOrderInfoActivity extends BaseActivity {
    /**
     * Filled from preferences in spValues.
     */
    private String accessToken, userId;
    private String orderIdStr,emailStr;

    private TextView order_rec_txt,delivered_txt,preparing_txt_lft,preparing_txt_rht;
    private Button btn_cancel_order;

    @Override
    protected void onPostOnCreate() {
        spValues();
        intViews();
        setViews();

    }

    private void setViews(){
        btn_cancel_order.setOnClickListener(view -> {

        });
    }

    protected int getRootLayoutId() {
        return R.layout.activity_track_order_info;
    }


    private void intViews(){
        order_rec_txt = findViewById(R.id.order_rec_txt);
        delivered_txt = findViewById(R.id.delivered_txt);
        preparing_txt_lft = findViewById(R.id.preparing_txt_lft);
        preparing_txt_rht = findViewById(R.id.preparing_txt_rht);
        btn_cancel_order = findViewById(R.id.btn_cancel_order);
        setToolBarHeading("Track Order");
    }

    private void spValues(){
        accessToken = SharedPreferenceUtil.getString(this,"access_tokken");
        userId = SharedPreferenceUtil.getString(this,"user_id");
        orderIdStr = getIntent().getStringExtra("OrderId");
        // A null or empty order id makes no request and only shows the error toast.
        if (orderIdStr != null && !orderIdStr.isEmpty()) {
            getOrderInfo();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            // Handle case when orderId is null or empty
        }
    }

    private void getOrderInfo(){
        if (NetworkUtil.getConnectivityStatusBoolean(this)) {

            OrderApiManager.get(this).setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
                @Override
                public void onApiResponseReceived(OrderInfoResponse response) {
                    if(response!=null) {
                        // Only code 1004 reads the order list; a null messageCode goes to the
                        // message branch.
                        if (response.messageCode != null && response.messageCode.equals("1004")) {
                    			List <Order> orders = response.Orders;
                    // A null or empty list shows a "No Orders available." alert.
                    if(orders!=null && orders.size()>0){
                       Order order=orders.get(0);
                       // A null Status leaves the timeline as it is.
                       if (order.Status != null) {
                           updateStatus(order.Status);
                       }

                    }else{

                        BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), "No Orders available.", false, true);
                        baseLoadingFragment.show(getSupportFragmentManager(), "DialogFragment");
                    }

                    }
                        else {
                            // Other codes show the server's Message, falling back to the generic
                            // error text.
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
            }).getOrderInfo(orderIdStr);

        }
        else {
            // No connection: a toast is shown and the labels stay in their layout colours.
            Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Comparison ignores case, so "a" and "A" behave the same. P colours order_rec_txt, D colours
     * delivered_txt, and A colours both preparing labels in colorPrimary; each branch sets the
     * remaining labels to white. Any other value changes nothing.
     */
    private void updateStatus(String status) {
        if(status.equalsIgnoreCase("P")){
            order_rec_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
            delivered_txt.setTextColor(getResources().getColor(R.color.white));
            preparing_txt_rht.setTextColor(getResources().getColor(R.color.white));
            preparing_txt_lft.setTextColor(getResources().getColor(R.color.white));

        }else if(status.equalsIgnoreCase("D")){

            delivered_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
            order_rec_txt.setTextColor(getResources().getColor(R.color.white));
            preparing_txt_rht.setTextColor(getResources().getColor(R.color.white));
            preparing_txt_lft.setTextColor(getResources().getColor(R.color.white));

        }else if(status.equalsIgnoreCase("A")){

            delivered_txt.setTextColor(getResources().getColor(R.color.white));
            order_rec_txt.setTextColor(getResources().getColor(R.color.white));
            preparing_txt_rht.setTextColor(getResources().getColor(R.color.colorPrimary));
            preparing_txt_lft.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

    }


}
