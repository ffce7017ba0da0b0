package com.telverix.functionalframework.businesslayer.service.apimanager.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.NoonPay;
import com.telverix.functionalframework.businesslayer.models.NoonPayResponse;
import com.telverix.functionalframework.businesslayer.models.OrderHistory;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.models.ProcessTransactionRequest;
import com.telverix.functionalframework.businesslayer.models.ProcessTransactionResponse;
import com.telverix.functionalframework.businesslayer.models.Reoder;
import com.telverix.functionalframework.businesslayer.models.ShipmentsRes;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.ParseUtils;

/**
 * Order calls of the dev API (details, history, reorder, cancel, shipments, payment transaction)
 * and the pay-initiate call of the mPay host. Each call builds and starts its own RestClient;
 * results and network errors go to apiResponseListener when one is set.
 */
public class OrderApiManager extends ApiManager<OrderApiManager> {

    private OrderApiManager(Context context) {
        super(context);
    }

    /**
     * Returns a new manager on every call.
     */
    public static OrderApiManager get(Context context) {
        return new OrderApiManager(context);
    }

    public void getOrderInfo(String orderId) {
        newClient(OrderInfoResponse.class, Http.GET)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getDevApiUrl(Module.ORDER + Method.DETAILS + "/" + preKeysetManager.getMerchantID() + "/" + orderId, HTTP_METHOD_GET));
    }

    /**
     * Orders of the user from record index "from" to "to"; languagecode is sent when non-null.
     */
    public void getOrderHistory(String userId, String languageCode, int from, int to) {
        RestClient<OrderHistory> restClient = newClient(OrderHistory.class, Http.GET);
        if (languageCode != null)
            restClient.getHeaders().addHeader("languagecode", languageCode);
        restClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                getDevApiUrl(Module.ORDER + Method.HISTORY + "/" + preKeysetManager.getMerchantID() + "/" + userId + "/" + from + "/" + to, HTTP_METHOD_GET));
    }

    /**
     * Puts the order's lines into the user's cart again; the answer is the new cart.
     */
    public void reOrder(Reoder reoder, String token) {
        RestClient<CartModel> restClient = newClient(CartModel.class, Http.FORM_POST);
        restClient.getHeaders().addHeader("AccessToken", token);
        restClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                getDevApiUrl(Module.ORDER + Method.REORDER + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST),
                getDevAPiBodyParams(reoder));
    }

    /**
     * @param formBody the form body as the caller built it (MerchantID, InputFormat, InputData)
     */
    public void cancelOrderRequest(String token, String formBody) {
        RestClient<DevAPIResponse> restClient = newClient(DevAPIResponse.class, Http.FORM_POST);
        restClient.getHeaders().addHeader("AccessToken", token);
        restClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                getDevApiUrl(Module.ORDER + Method.CANCEL_ORDER + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST),
                formBody);
    }

    public void getShipmentDetails(String orderId) {
        newClient(ShipmentsRes.class, Http.GET)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getDevApiUrl(Module.ORDER + preKeysetManager.getMerchantID() + "/" + orderId + Method.GET_SHIPMENT_DETAILS, HTTP_METHOD_GET));
    }

    /**
     * Records the payment gateway's answer for an order.
     */
    public void doProcessTransaction2(ProcessTransactionRequest request, String token) {
        RestClient<ProcessTransactionResponse> restClient = newClient(ProcessTransactionResponse.class, Http.FORM_POST);
        restClient.getHeaders().addHeader("AccessToken", token);
        restClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                getDevApiUrl(Module.ORDER + Method.PROCESS_TRANSACTION + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST),
                getDevAPiBodyParams(request));
    }

    /**
     * Starts a payment with the pay gateway of the mPay host, posting the request as JSON.
     */
    public void noonPayIntiate(NoonPay noonPay) {
        newClient(NoonPayResponse.class, Http.NOON)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        preKeysetManager.getmPayBaseUrl() + "NoonPay/Initiate", ParseUtils.getGson().toJson(noonPay));
    }

    /**
     * A client of that result type whose result and network errors go to apiResponseListener.
     */
    private <R> RestClient<R> newClient(Class<R> returnType, Http method) {
        RestClient<R> restClient = new RestClient<R>(context, method) {
            @Override
            protected void onPostExecute(R result) {
                super.onPostExecute(result);
                if (apiResponseListener != null)
                    apiResponseListener.onApiResponseReceived(result);
            }
        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        }).setReturnType(returnType);
        return restClient;
    }
}
