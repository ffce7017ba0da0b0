/*
 * Fetches the mobile banner model from the banners endpoint. It can block on the calling thread,
 * or run asynchronously and hand the result to the inherited response listener. Both entry points
 * build a fresh RestClient through getBannersBaseCall. That client forwards success and network
 * errors to the listener, applies the inherited disk-cache flag and parses into MobileBanners.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.banner;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.MobileBanners;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;

public class BannerApiManager extends ApiManager<BannerApiManager> {

    public BannerApiManager(final Context context) {
        super(context);
    }

    public static BannerApiManager get(final Context context) {
        return new BannerApiManager(context);
    }

    /**
     * used to get banner in main background thread
     *
     * @return return Mobile Banners
     */
    public MobileBanners getBannersInMainBG() {
        // Invokes doInBackground directly, so the request runs on the caller's thread and the
        // parsed banners come back as the return value instead of through onPostExecute.
        return getBannersBaseCall().doInBackground(getFrontApiUrl(Module.BANNERS));
    }

    /**
     * fetches Mobile Banners asynchronously and delivers them to the response listener.
     */
    public void getBanners() {
        // Uses the thread pool executor, so this request can run in parallel with other tasks
        // instead of queueing on AsyncTask's default serial executor.
        getBannersBaseCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.BANNERS));
    }

    /**
     * A new client is built for each request because an AsyncTask instance can be executed only
     * once.
     */
    private RestClient<MobileBanners> getBannersBaseCall() {
        RestClient<MobileBanners> restClient = new RestClient<MobileBanners>(context, Http.GET) {
            @Override
            protected String[] doMoreManipulationBefore(String... params) {
                return super.doMoreManipulationBefore(params);
            }

            @Override
            protected MobileBanners manipulateMoreOnBackGround(MobileBanners result) {
                return super.manipulateMoreOnBackGround(result);
            }

            @Override
            protected void onPostExecute(MobileBanners mobileBanners) {
                super.onPostExecute(mobileBanners);
                // With no listener set, the parsed result is dropped without notice.
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(mobileBanners);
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
        }).diskCacheEnable(isDiskCacheEnable)
                .setReturnType(MobileBanners.class);
        return restClient;
    }
}
