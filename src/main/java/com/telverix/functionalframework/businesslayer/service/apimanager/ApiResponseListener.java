package com.telverix.functionalframework.businesslayer.service.apimanager;

import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;

/**
 * Callback for an API call, typed by the parsed result.
 */
public abstract class ApiResponseListener<T> {

    /**
     * Receives the final result after onMoreOnBgResponseReceived has run.
     */
    public abstract void onApiResponseReceived(T result);


    /*
    * Hook to post-process the result before it is delivered;
    * returns the result unchanged by default
    * */
    public T onMoreOnBgResponseReceived(T result) {
        return result;
    }

    /**
     * Empty by default, so network errors are ignored unless overridden.
     */
    public void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e) {

    }
}
