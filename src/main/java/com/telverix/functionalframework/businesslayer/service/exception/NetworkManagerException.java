/*
 * Checked exception for network manager failures, whose nested Type enum gives the failure
 * categories that NetworkConErrorListener receives.
 */
package com.telverix.functionalframework.businesslayer.service.exception;

public class NetworkManagerException extends Exception {
    public enum Type {
        CONNECTION_UNAVAILABLE,
        CONNECTION_TIMEOUT_EXCEPTION,
        UNKNOWN_HOST_EXCEPTION,
        IO_EXCEPTION,
        UNKNOWN_EXCEPTION,
        UNKNOWN_RESPONSE_EXCEPTION,
        UNKNOWN_HEADERS_EXCEPTION
    }
}
