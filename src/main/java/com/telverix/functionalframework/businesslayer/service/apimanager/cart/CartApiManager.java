/*
 * Wraps the cart and checkout calls of a remote API as one-shot RestClient tasks. Each public
 * method builds an anonymous client, sets headers, routes both the parsed result and any
 * network-connection error to the inherited apiResponseListener, and starts the request on
 * AsyncTask's shared thread pool. No method returns data. Results arrive later on the listener as
 * the model type passed to setReturnType. URLs are built from Module and Method constants plus the
 * merchant ID read from preKeysetManager, and POST bodies are either form strings assembled here
 * or the output of getDevAPiBodyParams. Because the pool can run tasks side by side, two calls
 * made back to back on one instance may complete in either order.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.cart;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.OTPResponse;
import com.telverix.functionalframework.businesslayer.models.PaymentOptions;
import com.telverix.functionalframework.businesslayer.models.PlaceOrder;
import com.telverix.functionalframework.businesslayer.models.PromotionRequestModel;
import com.telverix.functionalframework.businesslayer.models.Promotions;
import com.telverix.functionalframework.businesslayer.models.TargetBlocks;
import com.telverix.functionalframework.businesslayer.models.TimeSlots;
import com.telverix.functionalframework.businesslayer.models.UpdateCartPropertiesReqModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.requestmodel.PlaceOrderRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SendOTPRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.UpdateAddressRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.ParseUtils;

/**
 * The self-typed ApiManager base supplies context, preKeysetManager, apiResponseListener, init and
 * the URL and body helpers that every request below relies on.
 */
public class CartApiManager extends ApiManager<CartApiManager> {

    /**
     * Private, so the only way to get an instance is through get.
     */
    private CartApiManager(Context context) {
        super(context);
    }

    /**
     * Builds a new manager on every call instead of returning a shared one, so state such as the
     * listener belongs to the instance the caller holds, and requests started through another
     * instance never reach it.
     */
    public static CartApiManager get(Context context){
        return new CartApiManager(context);
    }

    /**
     * Loads the current cart with a GET to the CART path followed by "/" and the merchant ID, and
     * delivers it as a CartModel.
     */
    public void getCarts(String token,String languageCode){
        // The anonymous subclass reads apiResponseListener when the task finishes, not when it is
        // created, so whichever listener the instance holds at completion time receives the
        // result.
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                // RestClient's own completion step runs first, and only then is the parsed model
                // handed on.
                super.onPostExecute(cartModel);
                // With no listener present the response is dropped. Nothing keeps it for a later
                // listener.
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        // The access token always travels as a request header, never in the URL or body.
        restClient.getHeaders().addHeader("AccessToken",token);
        // The languagecode header is sent only for a non-null code. A null code leaves the header
        // off entirely rather than sending an empty value.
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        // Connection failures are passed on with their NetworkManagerException type and cause,
        // under the same null-listener guard as successful results. The setter chains straight
        // into setReturnType and execution.
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.CART + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_GET));
    }

    /**
     * Adds items with a form POST to the ADD_TO_CART path. The body is whatever
     * getDevAPiBodyParams produces from the request model, and the updated cart comes back as a
     * CartModel.
     */
    public void addCartItems(String token , CartRequestModel cartRequestModel,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        // This method and addCartItemsPDP are the only ones here that call init on the client. The
        // call comes after the headers are set and before the request is started, so anything init
        // configures is in place when the task runs.
        init(restClient);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.ADD_TO_CART + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                , getDevAPiBodyParams(cartRequestModel));
    }

    /**
     * Uses the same endpoint, headers and init step as addCartItems; only the request model type
     * differs. If the add-to-cart endpoint changes, both methods need the same change.
     */
    public void addCartItemsPDP(String token , CartRequestModelPDP cartRequestModelPDP,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        init(restClient);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.ADD_TO_CART + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                , getDevAPiBodyParams(cartRequestModelPDP));
    }

    /**
     * Applies a per-item change with a GET whose path is built entirely from the CartItemOp. For
     * example, with operation "X", merchant ID "M1", cartReferenceKey "K9" and quantity 2, the
     * path is CART followed by "X/M1/K9/2". The operation is appended to CART without a separator
     * here, so it must carry any leading part of its own path.
     */
    public void cartItemOperation(CartItemOp cartItemOp,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        // The token comes from the CartItemOp itself, not from a separate parameter as in the
        // other methods.
        restClient.getHeaders().addHeader("AccessToken",cartItemOp.accessToken);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + cartItemOp.operation + "/" + preKeysetManager.getMerchantID() + "/" + cartItemOp.cartReferenceKey + "/" + cartItemOp.quantity, HTTP_METHOD_GET));

    }

    /**
     * Empties the cart with a plain GET to the REMOVE_ALL_CARTS path for the configured merchant.
     * The listener receives the resulting CartModel.
     */
    public void removeAllCarts(String token,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.REMOVE_ALL_CARTS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_GET));
    }

    /**
     * Fetches delivery slots as TimeSlots. Unlike the other calls, it passes Module.CART and
     * Method.GET_DELIVERY_SLOTS to getDevApiUrl as two separate arguments. There is no merchant ID
     * segment and no HTTP method constant, and no languagecode header is sent.
     */
    public void getDeliverySlots(String token){
        RestClient<TimeSlots> restClient = new RestClient<TimeSlots>(context, Http.GET) {
            @Override
            protected void onPostExecute(TimeSlots cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(TimeSlots.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART, Method.GET_DELIVERY_SLOTS));
    }

    /**
     * Chooses a delivery slot with a form POST whose body is assembled here. For merchant "M1",
     * slot "7" and date value "D", the body is "MerchantId=M1&deliveryslotid=7&deliveryDate=D".
     * Values are concatenated as given, so a null argument appears as the text "null".
     */
    public void setDeliverySlots(String token, String deliverySlotId, String deliveryDate){
        // The merchant ID is read once for the body. The URL below reads it from preKeysetManager
        // a second time.
        String merchantId = preKeysetManager.getMerchantID();
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.SET_DELIVERY_SLOTS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                ,"MerchantId="+merchantId+"&deliveryslotid="+deliverySlotId+"&deliveryDate="+deliveryDate);
    }

    /**
     * Fetches payment options for the merchant as a PaymentOptions model.
     */
    public void getPaymentOptions(String token){
        RestClient<PaymentOptions> restClient = new RestClient<PaymentOptions>(context, Http.GET) {
            @Override
            protected void onPostExecute(PaymentOptions cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        // This is the only call here that sends an APIVersion header, fixed at "3". Changing it
        // alters which response shape the server is asked for, while the client still parses into
        // PaymentOptions.
        restClient.getHeaders().addHeader("APIVersion",Integer.toString(3));
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(PaymentOptions.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.PAYMENT_OPTIONS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_GET));
    }

    /**
     * Places the order for the current cart, posting the request model as the InputData JSON of
     * the form. The result carries the new order's id in OrderCreationResponse.
     */
    public void placeOrder(String token, PlaceOrderRequestModel placeOrderRequestModel){
        // The response is parsed as PlaceOrder rather than CartModel. This call sends no
        // languagecode header and skips the init step used by the add-to-cart calls.
        RestClient<PlaceOrder> restClient = new RestClient<PlaceOrder>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(PlaceOrder placeOrder) {
                super.onPostExecute(placeOrder);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(placeOrder);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(PlaceOrder.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.PLACE_ORDER + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                , getDevAPiBodyParams(placeOrderRequestModel));
    }

    /**
     * Requests the available shipping modes with a GET. The listener receives the result parsed as
     * a CartModel.
     */
    public void getShippingModes(String token){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.GET_SHIPPING_MODE + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_GET));
    }

    /**
     * Selects a shipping mode on the same GET_SHIPPING_MODE path used to list them. The configured
     * merchant ID, the mode string and CHANGE_TRUE_SHIPPING_MODE follow, and the merchantId
     * argument is added at the very end. For example, configured "M1", mode "S" and argument "M2"
     * give GET_SHIPPING_MODE + "/M1/S" + CHANGE_TRUE_SHIPPING_MODE + "M2". No separator is added
     * before either of the last two parts.
     */
    public void setShippingMode(String token,String shippingModeString,String merchantId){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.GET_SHIPPING_MODE + "/" + preKeysetManager.getMerchantID() + "/" + shippingModeString + Method.CHANGE_TRUE_SHIPPING_MODE + merchantId, HTTP_METHOD_GET));
    }

    /**
     * Posts a changed address via getDevAPiBodyParams to the UPDATE_ADDRESS path and returns the
     * refreshed CartModel. The languagecode header is optional, and there is no init step.
     */
    public void updateAddress(String token , UpdateAddressRequestModel addressRequestModel,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.UPDATE_ADDRESS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                , getDevAPiBodyParams(addressRequestModel));
    }

    /**
     * Applies a voucher code as the last path segment of a GET. For example, code "SAVE10" with
     * merchant "M1" gives APPLY_VOUCHER + "/M1/SAVE10" under CART. Unlike removeVoucher, this
     * method takes no language code.
     */
    public void applyVoucher(String voucherCode,String token) {
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.APPLY_VOUCHER + "/" + preKeysetManager.getMerchantID() + "/" + voucherCode, HTTP_METHOD_GET));
    }

    /**
     * Mirrors applyVoucher on the REMOVE_VOUCHER path and adds the optional languagecode header.
     */
    public void removeVoucher(String voucherCode,String token,String languageCode){
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        if(languageCode != null) {
            restClient.getHeaders().addHeader("languagecode", languageCode);
        }
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.REMOVE_VOUCHER + "/" + preKeysetManager.getMerchantID() + "/" + voucherCode, HTTP_METHOD_GET));
    }

    /**
     * Asks for a one-time password to be sent, using a form POST built from the request model.
     * This is the only call here without an AccessToken header. It relies on APISessionRequired
     * instead, and the result arrives as an OTPResponse.
     */
    public void sendOTP(SendOTPRequestModel sendOTPRequestModel) {
        RestClient<OTPResponse> restClient = new RestClient<OTPResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(OTPResponse otpResponse) {
                super.onPostExecute(otpResponse);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(otpResponse);
            }
        };
        restClient.getHeaders().addHeader("APISessionRequired","True");
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(OTPResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.SEND_OTP + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                , getDevAPiBodyParams(sendOTPRequestModel));
    }

    /**
     * Validates an OTP for a customer on the "V2/" variant of the VALIDATE_OTP path. It sends both
     * the access token and APISessionRequired, with a body of the form "OTP=123456&mobile=555".
     * The customer identifier is sent under the field name mobile.
     */
    public void validateOTP(String otp,String customerIdentifier,String token) {
        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse devAPIResponse) {
                super.onPostExecute(devAPIResponse);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(devAPIResponse);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.getHeaders().addHeader("APISessionRequired","True");
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + "V2/" + Method.VALIDATE_OTP + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                ,"OTP="+otp+"&mobile="+customerIdentifier);
    }

    /**
     * Updates cart properties with a form POST that has two fields. InputFormat is fixed to
     * application/json, and InputData holds the Gson JSON of the model. For example, a model
     * serialising to {"a":1} gives the body "InputFormat=application/json&InputData={"a":1}".
     * Module.UpdateCartProperties is joined to the merchant ID without a "/" here.
     */
    public void UpdateCartPropertiesReq(UpdateCartPropertiesReqModel updateCartPropertiesReqModel,String accessToken) {

        // Serialisation runs on the caller's thread before the task starts, so later changes to
        // the model do not affect the body that is sent.
        String inputData = ParseUtils.getGson().toJson(updateCartPropertiesReqModel);
        RestClient<CartModel> restClient = new RestClient<CartModel>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(CartModel cartModel) {
                super.onPostExecute(cartModel);
                if (apiResponseListener != null)
                    apiResponseListener.onApiResponseReceived(cartModel);
            }
        };
        restClient.getHeaders().addHeader("AccessToken", accessToken);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener != null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType, e);
            }
        }).setReturnType(CartModel.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Module.UpdateCartProperties + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                ,"InputFormat=application/json&InputData="+inputData);

    }

    /**
     * Fetches cart promotions using the same JSON-in-form body scheme as UpdateCartPropertiesReq.
     * Module.GetCartPromotions is placed directly before the merchant ID, and the result is parsed
     * as Promotions.
     */
    public void getAllPromotionReq(PromotionRequestModel promotionRequestModel,String accessToken) {

        // The JSON is produced once here, on the calling thread, and embedded unchanged in the
        // InputData field.
        String inputData = ParseUtils.getGson().toJson(promotionRequestModel);
        RestClient<Promotions> restClient = new RestClient<Promotions>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(Promotions promotions) {
                super.onPostExecute(promotions);
                if (apiResponseListener != null)
                    apiResponseListener.onApiResponseReceived(promotions);
            }
        };
        restClient.getHeaders().addHeader("AccessToken", accessToken);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener != null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType, e);
            }
        }).setReturnType(Promotions.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Module.GetCartPromotions + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                ,"InputFormat=application/json&InputData="+inputData);
    }

    /**
     * Overload of validateOTP that takes only the code. It posts "OTP=" plus the code to the
     * VALIDATE_OTP path without the "V2/" prefix, and sends no mobile field and no
     * APISessionRequired header.
     */
    public void validateOTP(String otp,String token) {
        RestClient<DevAPIResponse> restClient = new RestClient<DevAPIResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse devAPIResponse) {
                super.onPostExecute(devAPIResponse);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(devAPIResponse);
            }
        };
        // The token goes in an OTPToken header instead of AccessToken. A token meant for the other
        // calls would therefore arrive under a different header name here.
        restClient.getHeaders().addHeader("OTPToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(DevAPIResponse.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.VALIDATE_OTP + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_POST)
                ,"OTP="+otp);
    }

    /**
     * Fetches target blocks for the merchant with a GET and delivers them to the listener as a
     * TargetBlocks model.
     */
    public void getTargetBlocks(String token){
        RestClient<TargetBlocks> restClient = new RestClient<TargetBlocks>(context, Http.GET) {
            @Override
            protected void onPostExecute(TargetBlocks targetBlock) {
                // RestClient's completion step runs before the TargetBlocks result is forwarded,
                // as in every other method.
                super.onPostExecute(targetBlock);
                if (apiResponseListener!=null)
                    apiResponseListener.onApiResponseReceived(targetBlock);
            }
        };
        restClient.getHeaders().addHeader("AccessToken",token);
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type networkConnectionErrorType, final Exception e) {
                if (apiResponseListener!=null)
                    apiResponseListener.onNetworkConnectionErrorListener(networkConnectionErrorType,e);
            }
        }).setReturnType(TargetBlocks.class).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , getDevApiUrl(Module.CART + Method.TARGET_BLOCKS + "/" + preKeysetManager.getMerchantID(), HTTP_METHOD_GET));
    }
}
