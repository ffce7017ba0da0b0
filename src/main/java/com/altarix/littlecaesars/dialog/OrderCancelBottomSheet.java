package com.altarix.littlecaesars.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.telverix.functionalframework.businesslayer.models.CancelRequest;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.telverix.functionalframework.util.ParseUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.util.DateUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

/**
 * Bottom sheet asking the user to confirm cancelling one order; the cancel request goes out only
 * on the confirm button.
 */
public class OrderCancelBottomSheet extends BottomSheetDialogFragment {

    private Button cancel;
    private Button no;
    private String morderId;
    private Context mcontext;
    /**
     * Used by the framework when it re-creates the sheet; the order id then comes back from the
     * arguments and the context from the host.
     */
    public OrderCancelBottomSheet() {
    }

    /**
     * The order id is also kept in the arguments, so a re-created sheet still cancels that order.
     */
    public OrderCancelBottomSheet(Context acontext, String aorderId) {
        morderId = aorderId;
        mcontext = acontext;
        Bundle args = new Bundle();
        args.putString("orderId", aorderId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ordercancel_bottom_sheet, container, false);
        mcontext = getContext();
        morderId = getArguments().getString("orderId");

        cancel = v.findViewById(R.id.btn_cancel);
        no = v.findViewById(R.id.btn_no);

        // The sheet is dismissed right after the request is sent, so the response callback may run
        // after it is detached.
        cancel.setOnClickListener(view -> {
            cancelOrder(morderId, "", "");
            dismiss();
        });

        no.setOnClickListener(view -> {
            dismiss();
        });

        return v;
    }

    /**
     * Cancel the order send request to backend
     *
     * @param orderid Order Id of the order to cancel
     * @param cancelreason Cancel reason sent with the request
     * @param comment Comment sent with the request
     */
    private void cancelOrder(String orderid, String cancelreason, String comment) {
        // Operator id and token come from stored preferences; the key names must match the ones
        // written at login.
        String userId = SharedPreferenceUtil.getString(mcontext
                , "user_id");
        String token = SharedPreferenceUtil.getString(mcontext
                , "access_tokken");

        CancelRequest data = new CancelRequest();
        data.setCancelReason(cancelreason);
        // The same date pattern as the cancel sent from the orders list.
        data.setDate(DateUtil.getCurrDate("MM/dd/yyyy hh:mm:ss a"));
        data.setComment(comment);
        data.setDisplayCommentToUser("false");
        data.setMerchantId(APIConstants.MERCHANT_ID);
        data.setOperatorID(userId);
        data.setPGResponse("");
        data.setOrderId(orderid);

        // The body is form-style text: merchant id, input format, then the request serialised to
        // JSON with Gson.
        String inputformat = "MerchantID="+ APIConstants.MERCHANT_ID;
        String inputdata = ParseUtils.getGson().toJson(data);
        OrderApiManager.get(mcontext)
                .setApiResponseListener(new ApiResponseListener<DevAPIResponse>() {
                    @Override
                    public void onApiResponseReceived(DevAPIResponse apiResponse) {
                        // Only message code "1002" is treated as success; anything else, including
                        // a null response, shows an error.
                        if (apiResponse != null && apiResponse.messageCode != null
                                && apiResponse.messageCode.equalsIgnoreCase("1002")) {
                            // The held context is used, since the fragment is detached once
                            // dismiss() has run.
                            Toast.makeText(mcontext, mcontext.getString(R.string.order_cancel_successfully), Toast.LENGTH_SHORT).show();
                        } else {
                            String msg = mcontext.getString(R.string.oops_something_went_wrong);
                            // The server message is preferred over the generic text when it is
                            // present and not empty.
                            if (apiResponse != null && apiResponse.message != null
                                    && apiResponse.message.length() > 0) {
                                msg = apiResponse.message;
                            }

                            Toast.makeText(mcontext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).cancelOrderRequest(token, inputformat+"&InputFormat=application/json&InputData="+inputdata);
    }



}
