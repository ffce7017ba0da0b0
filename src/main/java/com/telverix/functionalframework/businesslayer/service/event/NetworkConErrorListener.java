/*
 * Callback that reports a network connection error as a NetworkManagerException.Type category
 * together with the exception behind it.
 */
package com.telverix.functionalframework.businesslayer.service.event;

import com.telverix.functionalframework.businesslayer.service.exception.NetworkManagerException;

public interface NetworkConErrorListener {
    void onNetworkConnectionErrorListener(NetworkManagerException.Type type, Exception e);
}
