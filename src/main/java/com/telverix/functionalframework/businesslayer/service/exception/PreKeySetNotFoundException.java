package com.telverix.functionalframework.businesslayer.service.exception;

/**
 * Checked exception that carries only a message and extends Exception directly, not
 * NetworkManagerException.
 */
public class PreKeySetNotFoundException extends Exception {
    public PreKeySetNotFoundException(String message) {
        super(message);
    }
}
