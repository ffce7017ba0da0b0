/*
 * Starts asynchronous search requests for auto-suggestions and refined results. Both methods turn
 * their request model into a query string with GetPathMaker and append it to a search module URL.
 * They then start an anonymous RestClient on AsyncTask.THREAD_POOL_EXECUTOR. The parsed result or
 * any connection error is forwarded to the inherited apiResponseListener whenever one is set.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.search;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.AutoSuggestions;
import com.telverix.functionalframework.businesslayer.models.RefineSearch;
import com.telverix.functionalframework.businesslayer.requestmodel.SearchAutoRequestModel;
import com.telverix.functionalframework.businesslayer.requestmodel.SearchRefineRequestModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;

public class SearchApiManager extends ApiManager<SearchApiManager> {
    /**
     * Public, unlike ProductApiManager's constructor, so it can be built directly as well as
     * through get().
     */
    public SearchApiManager(Context context) {
        super(context);
    }

    public static SearchApiManager get(Context context) {
        return new SearchApiManager(context);
    }

    /**
     * Fetches AutoSuggestions from the search auto path. The result goes straight to the listener
     * with no background step.
     */
    public void searchAuto(SearchAutoRequestModel model) {
        new RestClient<AutoSuggestions>(context, Http.GET) {
            @Override
            protected void onPostExecute(AutoSuggestions autoSuggestions) {
                super.onPostExecute(autoSuggestions);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(autoSuggestions);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            // Connection failures reach the same listener as results, with their type and cause.
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(AutoSuggestions.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(ApiManager.Module.SEARCH + Method.AUTO + "/") + GetPathMaker.init().getParams(model));
    }
    /**
     * Unlike searchAuto, this overrides manipulateMoreOnBackGround so the listener can reshape the
     * RefineSearch before delivery. Disk caching stays at RestClient's default, whereas
     * getProducts calls the same refine path with caching off.
     */
    public void searchRefine(SearchRefineRequestModel model) {
        new RestClient<RefineSearch>(context, Http.GET) {
            @Override
            protected RefineSearch manipulateMoreOnBackGround(RefineSearch refineSearch) {
                return null != apiResponseListener ? (RefineSearch) apiResponseListener.onMoreOnBgResponseReceived(refineSearch) : refineSearch;
            }

            @Override
            protected void onPostExecute(RefineSearch refineSearch) {
                super.onPostExecute(refineSearch);
                if (null != apiResponseListener)
                    apiResponseListener.onApiResponseReceived(refineSearch);
            }
        }.setNetworkConErrorListener(new NetworkConErrorListener() {
            @Override
            public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {
                if (null != apiResponseListener)
                    apiResponseListener.onNetworkConnectionErrorListener(type, e);
            }
        })
                .setReturnType(RefineSearch.class)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(ApiManager.Module.SEARCH+ Method.REFINE + "/") + GetPathMaker.init().getParams(model));
    }


}
