/*
 * Loads the configuration details from the config endpoint, either blocking on the calling thread
 * or asynchronously with delivery to the inherited response listener. Both paths share
 * getConfigBaseCall. That method creates a new RestClient typed to ConfigDetails and forwards
 * success and network errors to the listener when one is set.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.common;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.ConfigDetails;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;

public class ConfigApiManager extends ApiManager<ConfigApiManager> {

    public ConfigApiManager(final Context context) {
        super(context);
    }

    public static ConfigApiManager get(final Context context) {
        return new ConfigApiManager(context);
    }

    /**
     * used to get config in background
     *
     * @return return only ConfigDetails
     */
    public ConfigDetails getConfigInMainBG() {
        // Calls doInBackground directly, so the caller blocks until the response is parsed and
        // gets it as the return value.
        return getConfigBaseCall().doInBackground(getFrontApiUrl(Module.CONFIG));
    }

    /**
     * fetches ConfigDetails asynchronously and delivers them to the response listener.
     */
    public void getConfig() {
        // Runs on the thread pool executor; the listener receives the ConfigDetails in
        // onPostExecute.
        getConfigBaseCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.CONFIG));
    }

    /**
     * Returns a fresh client on every call because an AsyncTask instance cannot be executed twice.
     */
    private RestClient<ConfigDetails> getConfigBaseCall() {
        RestClient<ConfigDetails> restClient = new RestClient<ConfigDetails>(context, Http.GET) {
            @Override
            protected void onPostExecute(ConfigDetails configDetails) {
                super.onPostExecute(configDetails);
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(configDetails);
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
        }).setReturnType(ConfigDetails.class);
        return restClient;
    }
}
