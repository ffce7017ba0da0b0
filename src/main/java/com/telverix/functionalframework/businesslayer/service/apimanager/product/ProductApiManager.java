/*
 * Builds and starts asynchronous HTTP requests for product data: details, listings, reviews,
 * review submission and pin-code serviceability. Each public method builds a URL from ApiManager's
 * helpers. The rest of the URL is either a query string made by GetPathMaker from a request model,
 * or path segments that start with the merchant ID from preKeysetManager. It then starts an
 * anonymous RestClient subclass on AsyncTask.THREAD_POOL_EXECUTOR. Parsed results and connection
 * errors go to the inherited apiResponseListener, which is read when each callback fires rather
 * than when the request starts, and is null-checked every time.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.product;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.DevAPIResponse;
import com.telverix.functionalframework.businesslayer.models.PinCodeServiceability;
import com.telverix.functionalframework.businesslayer.models.ProductDetails;
import com.telverix.functionalframework.businesslayer.models.ProductList;
import com.telverix.functionalframework.businesslayer.models.ReviewsModel;
import com.telverix.functionalframework.businesslayer.requestmodel.AddReviewRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.GetPinCodeServiceabilityRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ProductDetailRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.ProductsRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SearchRefineRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;

public class ProductApiManager extends ApiManager<ProductApiManager> {

    /**
     * Private, so instances come only from get(), which makes a new manager on every call rather
     * than sharing one.
     */
    private ProductApiManager(Context context) {
        super(context);
    }

    public static ProductApiManager get(Context context) {
        return new ProductApiManager(context);
    }

    /**
     * Sends every field of the model as a GET query on the product module URL and hands the parsed
     * ProductDetails to the listener. No background hook is overridden here, so the result arrives
     * as parsed.
     */
    public void getProductDetail(ProductDetailRequestModel model) {
        new RestClient<ProductDetails>(context, Http.GET) {
            @Override
            protected void onPostExecute(ProductDetails productDetails) {
                super.onPostExecute(productDetails);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(productDetails);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            // Connection failures are forwarded to the same listener with their type and cause, so
            // callers handle both outcomes through one object.
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(ProductDetails.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(ApiManager.Module.PRODUCT) + GetPathMaker.init().getParams(model));
    }

    /**
     * Lists products through the search refine endpoint, not the product endpoint. The product
     * request is copied field by field into a SearchRefineRequestModel, with the category reduced
     * to one ID by getLastCat and the model's to value sent as limit.
     */
    public void getProducts(ProductsRequestModel model) {
        SearchRefineRequestModel searchRefineRequestModel = new SearchRefineRequestModel();
        // Only the deepest filled category level is sent; for example, h1cat "3", h2cat "17" and
        // empty h3cat to h5cat give "17".
        searchRefineRequestModel.categoryids = getLastCat(model);
        searchRefineRequestModel.brandids = model.brandid;
        searchRefineRequestModel.from = model.from;
        searchRefineRequestModel.limit = model.to;
        searchRefineRequestModel.orderseq = model.orderseq;
        searchRefineRequestModel.outputformat = model.outputformat;
        searchRefineRequestModel.storeid = model.storeid;
        searchRefineRequestModel.tagIds = model.tagid;

        // Disk caching is switched off for this request via diskCacheEnable(false), unlike
        // getProductDetail, which keeps RestClient's default.
        new RestClient<ProductList>(context, Http.GET) {
            // Lets the listener replace or adjust the parsed list before onPostExecute; with no
            // listener the list passes through unchanged. The cast requires the listener to return
            // a ProductList here.
            @Override
            protected ProductList manipulateMoreOnBackGround(ProductList productList) {
                return null != apiResponseListener ? (ProductList) apiResponseListener.onMoreOnBgResponseReceived(productList) : productList;
            }

            @Override
            protected void onPostExecute(ProductList productList) {
                super.onPostExecute(productList);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(productList);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(ProductList.class)
                .diskCacheEnable(false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.SEARCH + Method.REFINE + "/") + GetPathMaker.init().getParams(searchRefineRequestModel));
    }

    /**
     * Follows the same flow as getProducts, but the whole ProductsRequestModel, including every
     * category level, goes as the query on the product module URL.
     */
    public void getCatProducts(ProductsRequestModel model) {

        new RestClient<ProductList>(context, Http.GET) {
            @Override
            protected ProductList manipulateMoreOnBackGround(ProductList productList) {
                return null != apiResponseListener ? (ProductList) apiResponseListener.onMoreOnBgResponseReceived(productList) : productList;
            }

            @Override
            protected void onPostExecute(ProductList productList) {
                super.onPostExecute(productList);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(productList);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(ProductList.class)
                .diskCacheEnable(false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.PRODUCT) + GetPathMaker.init().getParams(model));
    }

    // Deepest non-empty category level, from h5 down to h1
    private String getLastCat(ProductsRequestModel model) {
        // Checks h5cat first and falls back one level at a time. If all five levels are null or
        // empty it returns an empty string rather than null.
        return isNullOrEmpty(model.h5cat) ? isNullOrEmpty(model.h4cat) ? isNullOrEmpty(model.h3cat) ?
                isNullOrEmpty(model.h2cat) ? isNullOrEmpty(model.h1cat) ? "" : model.h1cat : model.h2cat : model.h3cat : model.h4cat : model.h5cat;
    }

    /**
     * Treats only null and the zero-length string as empty; a string of spaces counts as a value.
     */
    private boolean isNullOrEmpty(String str) {
        if ((str == null || str.equals("")))
            return true;
        else
            return false;
    }


    /**
     * Reviews come from the dev API. The merchant ID and product ID are path segments, and
     * HTTP_METHOD_GET is passed to getDevApiUrl along with the path.
     */
    public void getProductReviews(int productId) {
        new RestClient<ReviewsModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(ReviewsModel reviewsModel) {
                super.onPostExecute(reviewsModel);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(reviewsModel);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(ReviewsModel.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.DEV_PRODUCT + Method.GET_REVIEWS + "/" + preKeysetManager.getMerchantID() + "/" + productId, HTTP_METHOD_GET));
    }

    /**
     * Posts a review as a form body. The model is serialised to JSON with the shared Gson,
     * URI-encoded and sent as InputData, with MerchantId repeated in the body and InputFormat
     * naming JSON. The merchant ID is read once for the body and again for the URL path.
     */
    public void addProductReview(AddReviewRequestModel model, String productId, int clientId) {
        String merchantId = preKeysetManager.getMerchantID();
        // Uri.encode on this JSON keeps characters such as & and = inside the review from
        // splitting the form fields.
        String inputData = ParseUtils.getGson().toJson(model);
        new RestClient<DevAPIResponse>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(DevAPIResponse devAPIResponse) {
                super.onPostExecute(devAPIResponse);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(devAPIResponse);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(DevAPIResponse.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.DEV_PRODUCT + Method.ADD_REVIEW + "/" + preKeysetManager.getMerchantID() + "/" + productId + "/" + clientId, HTTP_METHOD_POST),
                        "MerchantId=" + merchantId + "&InputData=" + Uri.encode(inputData) + "&InputFormat=application/json");
    }

    /**
     * Copies pin code, location ID and delivery mode from the request model into a form body. The
     * product ID goes into the URL after the merchant ID.
     */
    public void getPinCodeServiceability(GetPinCodeServiceabilityRequestModel requestModel) {
        String pinCode = requestModel.pinCode;
        int locationId = requestModel.locationId;
        String deliveryMode = requestModel.deliveryMode;
        new RestClient<PinCodeServiceability>(context, Http.FORM_POST) {
            @Override
            protected void onPostExecute(PinCodeServiceability pinCodeServiceability) {
                super.onPostExecute(pinCodeServiceability);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(pinCodeServiceability);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(PinCodeServiceability.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getDevApiUrl(Module.DEV_PRODUCT + Method.PIN_CODE_SERVICEABILITY + "/" + preKeysetManager.getMerchantID() + "/" + requestModel.productId, HTTP_METHOD_POST),
                        "PinCode=" + pinCode + "&LocationId=" + locationId + "&DeliveryMode=" + deliveryMode);
    }

}
