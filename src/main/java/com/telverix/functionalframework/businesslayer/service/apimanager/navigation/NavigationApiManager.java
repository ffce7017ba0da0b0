package com.telverix.functionalframework.businesslayer.service.apimanager.navigation;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.NavigationInfo;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;

/**
 * Fetches navigation data, typed either by the caller or as NavigationInfo.
 */
public class NavigationApiManager extends ApiManager<NavigationApiManager> {

    public NavigationApiManager(final Context context) {
        super(context);
    }

    public static NavigationApiManager get(final Context context) {
        return new NavigationApiManager(context);
    }

    /**
     * used to get navigation in background thread
     *
     * @param responseType model class we have to send
     * @param <T>          pass any object if you have to call any query string
     * @param <R>          generic return type
     * @return R
     */
    public <T, R> R getNavigationInMainBG(final Class<R> responseType, final T params) {
        // With params, the query string comes only from their fields and the mobile app marker is
        // not added; with null params, the default mobile app query is used.
        String url = params != null ? getFrontApiUrl(Module.NAVIGATION) + GetPathMaker.init().getParams(params) : getFrontApiUrl(Module.NAVIGATION) + "?" + Method.MOBILE_APP;
        // Blocking call whose result is returned directly; the listener's onApiResponseReceived is
        // not invoked.
        return getNavigationBaseCall(responseType).doInBackground(url);
    }

    /**
     * @param responseType model class we have to send
     * @param <T>          generic response type
     * @return RestClient
     */
    public <T> RestClient<T> getNavigationBaseCall(final Class<T> responseType) {
        // Generic over the response type so callers can parse navigation into their own model.
        RestClient<T> restClient = new RestClient<T>(context, Http.GET) {
            @Override
            protected void onPostExecute(T response) {
                super.onPostExecute(response);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(response);
                }
            }
        };
        restClient.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(responseType);
        return restClient;
    }

    /**
     * @param responseType model class we have to send
     * @param <T>          generic response type
     */
    public <T> void getNavigation(final Class<T> responseType) {
        RestClient<T> restClient = getNavigationBaseCall(responseType);
        // Always requests the default mobile app query; use the params overload to send other
        // query values.
        restClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.NAVIGATION) + "?" + Method.MOBILE_APP);
    }

    /**
     * @param responseType model class we have to send
     * @param <T>          pass any object if you have to call any query string
     * @param <R>          generic return type
     */
    public <T, R> void getNavigation(final Class<R> responseType, final T params) {
        // Same URL rule as getNavigationInMainBG, but executed asynchronously with the result sent
        // to the listener.
        String url = params != null ? getFrontApiUrl(Module.NAVIGATION) + GetPathMaker.init().getParams(params) : getFrontApiUrl(Module.NAVIGATION) + "?" + Method.MOBILE_APP;
        getNavigationBaseCall(responseType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * fetches navigation using the default NavigationInfo return type.
     */
    public void getNavigation() {
        // Equivalent to getNavigation(NavigationInfo.class), with the client built inline rather
        // than via getNavigationBaseCall.
        new RestClient<NavigationInfo>(context, Http.GET) {
            @Override
            protected void onPostExecute(NavigationInfo navigationInfo) {
                super.onPostExecute(navigationInfo);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(navigationInfo);
                }
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (apiResponseListener != null) {
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
                }
            }
        }).setReturnType(NavigationInfo.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.NAVIGATION) + "?" + Method.MOBILE_APP);
    }
}
