/*
 * Builds request URLs and request bodies for two kinds of backend endpoints. Developer API URLs
 * are signed through DevApiUtil with the public and secret keys held by the shared
 * PreKeySetManager. Front API URLs are made by joining the front host, a path and the merchant ID.
 * Subclasses configure an instance through chained setters that return the subclass type, then
 * call init on their RestClient to apply any timeouts. Module and Method hold the path segments
 * and method names that are appended to those hosts.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager;

import android.content.Context;

import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.HttpHeaderMaker;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.util.DevApiUtil;
import com.telverix.functionalframework.util.ParseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The self-referencing type parameter lets each setter return the concrete subclass, so chained
 * calls such as setDiskCache(true).setReadTimeOut(...) keep access to subclass methods. The
 * unchecked cast to T relies on each subclass declaring itself as T.
 */
public class ApiManager<T extends ApiManager<T>> {

    public String HTTP_METHOD_POST = "POST";
    public static String HTTP_METHOD_GET = "GET";
    protected PreKeySetManager preKeysetManager;
    /**
     * Defaults to false and is only stored here, for subclasses to read when deciding on disk
     * caching.
     */
    protected boolean isDiskCacheEnable = false;
    protected ApiResponseListener apiResponseListener;
    protected HttpHeaderMaker headers;
    protected Context context;
    /**
     * Zero means unset. init applies the two timeouts only when neither is zero, so setting just
     * one of them has no effect.
     */
    private int connectionTimeOut = 0;
    private int readTimeOut = 0;


    /**
     * Both lookups happen once per instance. The key set comes from the process-wide
     * PreKeySetManager singleton, and the default headers are taken from the GET client;
     * setHeaders replaces them.
     */
    public ApiManager(Context context) {
        this.context = context;
        preKeysetManager = PreKeySetManager.get(context);
        headers = RestClient.get(context, Http.GET).getDefaultHeaders();
    }

    public String getDevApiUrl(String method, String querystring) {
        return makeDevApiUrl(method, querystring);
    }

    /**
     * Concatenates the developer host with the method path before signing. For example, a host
     * value "H" and Module.CART give "H/carts/", which DevApiUtil then combines with the public
     * key, secret key and query string.
     */
    private String makeDevApiUrl(String method, String querystring) {
        return DevApiUtil.getFinalUrl((preKeysetManager.getDevApiUrl() + method), preKeysetManager.getPublicKey(), preKeysetManager.getSecretKey(), querystring);
    }

    /**
     * Replaces the header set taken in the constructor rather than merging into it.
     */
    public T setHeaders(HttpHeaderMaker headers) {
        this.headers = headers;
        return (T) this;
    }

    public T setDiskCache(boolean isDiskCache) {
        this.isDiskCacheEnable = isDiskCache;
        return (T) this;
    }

    public T setApiResponseListener(ApiResponseListener apiResponseListener) {
        this.apiResponseListener = apiResponseListener;
        return (T) this;
    }

    public T setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
        return (T) this;
    }

    public T setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return (T) this;
    }

    /**
     * Uses the same host-plus-path concatenation as makeDevApiUrl, but the URL is built with the
     * caller's OAuth access token and token secret in addition to the app keys. The last flag is
     * passed through to DevApiUtil unchanged.
     */
    public String getSecureDevApiUrl(String module, String accessToken, String accessTokenSecret, Boolean
            appendSecretKeyCacheValue) {
        return DevApiUtil.getFinalUrlWithOauthToken((preKeysetManager.getDevApiUrl() + module),
                preKeysetManager.getPublicKey(), preKeysetManager.getSecretKey(),
                accessToken, accessTokenSecret, appendSecretKeyCacheValue);

    }


    /**
     * The method's own type parameter T is independent of the class's T, so any object can be
     * serialized here.
     */
    protected <T> String getDevAPiBodyParams(T object) {
        String params = null;
        try {
            // Serializes the object to JSON with the shared Gson instance and URL-encodes it as
            // UTF-8. For example, an object serialized as {"a":1} yields
            // "InputFormat=application/json&InputData=%7B%22a%22%3A1%7D".
            params = "InputFormat=application/json&InputData=" + URLEncoder.encode(ParseUtils.getGson().toJson(object), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }


    public String getFrontApiUrl(String front_url_method) {
        return makeFrontApiUrl(front_url_method);
    }

    /**
     * The merchant ID goes after the path, so Module.STORES gives the front host + "/Stores/" +
     * the merchant ID.
     */
    private String makeFrontApiUrl(String front_url_method) {
        return preKeysetManager.getFrontApiUrl() + front_url_method + preKeysetManager.getMerchantID();
    }

    /**
     * Uses the reverse order from makeFrontApiUrl: merchant ID first, then the path, so the path
     * must supply any separator after the ID.
     */
    private String makeFrontApiUrlLastMethod(String front_url_method) {
        return preKeysetManager.getFrontApiUrl() + preKeysetManager.getMerchantID() + front_url_method;
    }

    /**
     * Call this after the timeout setters and before the request runs. While either value is still
     * zero, the client keeps its own timeouts.
     */
    protected void init(RestClient<CartModel> restClient) {
        if (connectionTimeOut != 0 && readTimeOut != 0) {
            restClient.getClientProperties().setTimeOut(connectionTimeOut, readTimeOut);
        }
    }

    /**
     * Module path segments. Most carry both a leading and a trailing slash so they can sit between
     * a host and a method name. The last five have no leading slash and expect the preceding text
     * to end with one.
     */
    public static class Module {
        public static String CART = "/carts/";
        public static String SHOPPING_LIST = "/ShoppingList/";
        public static String STORES = "/Stores/";
        public static String PINCODE = "/Stores/Pincode/";
        public static String STORE = "/Store/";
        public static String SEARCH = "/Search/";
        public static String Location = "/Location/";
        public static String PRODUCT = "/Products/";
        public static String LOCATIONS = "/locations";
        public static String POSTS = "/posts/";
        public static String BANNERS = "/Banners/";
        public static String CUSTOMER = "/Customer/";
        public static String CONFIG = "/Config/";
        public static String NAVIGATION = "/Navigations/";
        public static String ORDER = "/Order/";
        public static String CustomerGroups = "/CustomerGroups/";
        public static String order = "/order/";
        public static String DEV_PRODUCT = "/Product/";
        public static String GETACCESSTOKEN = "GetAccessToken/";
        public static String GETSHIPPMENT = "getshipments/";
        public static String GETDOCUMENT = "GetDocument/";
        public static String GetCartPromotions = "GetAllPromotions/";
        public static String UpdateCartProperties = "UpdateCartProperties/";
    }

    /**
     * Method names appended after a module path. Most are bare words, while a few include slashes
     * or, like MOBILE_APP, a whole name=value pair.
     */
    public static class Method {

        public static String UpdateUserProfile = "UpdateUserProfile";
        public static String LOGIN = "Login";
        public static String RESET_PASSWORD = "ResetPassword";
        public static String CHANGE_PASSWORD = "ChangePassword";
        public static String CREATE = "Create";
        public static String GET_DELIVERY_SLOTS = "DeliverySlots";
        public static String SET_DELIVERY_SLOTS = "SetDeliverySlot";
        public static String ITEMS = "items";
        public static String TARGET_BLOCKS = "TargetBlocks";
        public static String CART = "Cart";
        public static String DETAILS = "Details";
        public static String ADD = "Add";
        public static String ITEM = "Items";
        public static String REMOVE_ALL_CARTS = "RemoveAll";
        public static String APPLY_VOUCHER = "ApplyVoucher";
        public static String REMOVE_VOUCHER = "RemoveVoucher";
        public static String PLACE_ORDER = "PlaceOrder";
        public static String UPDATE = "Update";
        public static String DELETE = "Delete";
        public static String SUBMIT_EMAIL_FORM = "SubmitEmailForm";
        public static String LOGIN_WITH_OTP = "LoginWithOTP";
        public static String SEND_OTP = "SendOTP";
        public static String REFINE = "Refine";
        public static String Group = "Group";
        public static String HISTORY = "History";
        public static String GET_SHIPPING_MODE = "ShippingMode";
        public static String METHOD_LOGIN_THIRD_PARTY = "LoginWithThirdPartyProvider";
        public static String STATES = "States";
        public static String COUNTRIES = "Countries";
        public static String CITIES = "Cities";
        public static String ADD_ADDRESS = "AddShippingAddress";
        public static String GET_SHIPPING_ADDRESSES = "GetShippingAddress";
        public static String DELETE_SHIPPING_ADDRESSES = "DeleteShippingAddress";
        public static String MOBILE_APP = "name=MobileApp";
        public static String BALANCE_ENQUIRY = "BalanceEnquiry/";
        public static String INVIOCE = "Invoice";
        public static String AUTO = "Auto";
        public static String GENERATE_LEAD = "GenerateLead";
        public static String GET_REVIEWS = "GetReviews";
        public static String ADD_REVIEW = "AddReview";
        public static String PIN_CODE_SERVICEABILITY = "PincodeServiceability";
        public static String CANCEL_ORDER = "Cancel";
        public static String PAYMENT_OPTIONS = "PaymentOptions";
        public static String UPDATE_ADDRESS = "UpdateAddress";
        public static String CHANGE_TRUE_SHIPPING_MODE = "/Change/";
        public static String GENERATE_PG_HASH = "GeneratePGHash";
        public static String SEARCH = "Search";
        public static String LOGOUT = "Logout";
        public static String GET_Location = "GetLocation";
        public static String SAVE_MARCHANT_TRANSACTION = "SaveMerchantTransaction";
        public static String SAVE_MERCHANT_TRANSACTION = "SaveMerchantTransaction";
        public static String UPDATE_TRANSACTION = "UpdateTransaction";
        public static String PROCESS_TRANSACTION = "ProcessTransaction";
        public static String METHOD_CREATE_RETURN_REQUEST = "CreateReturnRequest/";
        public static final String GETRETURN_REQUEST_BY_ORDERID = "GetReturnRequestByOrderID/";
        public static String REORDER = "ReOrder";
        public static String RESET_PASSWORD_WITH_OTP = "ResetPasswordWithOTP";
        public static String VALIDATE_RESET_REQUEST = "ValidateResetRequest";
        public static final String GET_SHIPMENT_DETAILS = "/Shipments";
        public static String VALIDATE_TOKEN = "ValidateToken";
        public static String VALIDATE_OTP = "ValidateOTP";
        public static String AUTHORIZE = "Authorize";
        public static String ADD_TO_CART = "AddCartItems";
        public static String GEOFENCE = "GeoFence/";

    }

}
