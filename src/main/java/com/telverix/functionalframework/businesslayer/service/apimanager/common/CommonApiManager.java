/*
 * Issues GET requests for posts tied to a reference code, and for arbitrary endpoints with a
 * caller-chosen response type. Each public method builds a new RestClient and registers the
 * inherited response listener for both the parsed result and network connection errors. It then
 * either runs the client on the calling thread or queues it on the thread pool executor. In the
 * asynchronous paths, results reach the caller only through that listener.
 */
package com.telverix.functionalframework.businesslayer.service.apimanager.common;

import android.content.Context;
import android.os.AsyncTask;

import com.telverix.functionalframework.businesslayer.models.PostsModel;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.businesslayer.service.RestClient;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiManager;
import com.telverix.functionalframework.businesslayer.service.event.NetworkConErrorListener;
import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;
import com.telverix.functionalframework.util.GetPathMaker;

public class CommonApiManager extends ApiManager<CommonApiManager> {

    public CommonApiManager(final Context context) {
        super(context);
    }

    public static CommonApiManager get(final Context context) {
        return new CommonApiManager(context);
    }

    /**
     * used to get posts in main background thread
     *
     * @param refcode it can be master product code or order code....
     * @return PostsModel
     */
    public PostsModel getPostsInMainBG(String refcode) {
        // Runs doInBackground on the caller's thread and returns the parsed posts directly. The
        // refcode is concatenated as-is, so a null refcode yields the literal text ?refcode=null.
        return getPostsBaseCall().doInBackground(getFrontApiUrl(Module.POSTS) + "?refcode=" + refcode);
    }

    /**
     * fetches posts asynchronously and delivers them to the response listener.
     */
    public void getPosts(String refcode) {
        // Builds the same URL as getPostsInMainBG and runs the request on the thread pool. For
        // example, refcode ORD42 gives the posts base URL followed by ?refcode=ORD42.
        getPostsBaseCall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(Module.POSTS) + "?refcode=" + refcode);
    }

    /**
     * Protected so subclasses can reuse or override the configured posts client. Each call returns
     * a fresh client, since an AsyncTask instance runs only once.
     */
    protected RestClient<PostsModel> getPostsBaseCall() {
        RestClient<PostsModel> restClient = new RestClient<PostsModel>(context, Http.GET) {
            @Override
            protected void onPostExecute(PostsModel postsModel) {
                super.onPostExecute(postsModel);
                // Null-checked because a missing listener means the result is simply discarded.
                if (apiResponseListener != null) {
                    apiResponseListener.onApiResponseReceived(postsModel);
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
        }).setReturnType(PostsModel.class);
        return restClient;
    }

    /**
     * Sends url exactly as given, without passing it through getFrontApiUrl. The reply is parsed
     * into responseType and handed to the listener.
     */
    public <R> void commonGetService(String url, final Class<R> responseType) {
        RestClient<R> restClient = new RestClient<R>(context, Http.GET) {
            @Override
            protected void onPostExecute(R response) {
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
        }).setReturnType(responseType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Treats url as the argument to getFrontApiUrl and appends the query text GetPathMaker builds
     * from m. It then parses the reply into responseType and notifies the listener.
     */
    public <T, R> void commonGetService(String url, final T m, final Class<R> responseType) {
        RestClient<R> restClient = new RestClient<R>(context, Http.GET) {
            @Override
            protected void onPostExecute(R response) {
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
        }).setReturnType(responseType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFrontApiUrl(url) + GetPathMaker.init().getParams(m));
    }
}
