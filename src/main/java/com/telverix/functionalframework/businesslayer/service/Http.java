package com.telverix.functionalframework.businesslayer.service;

/**
 * <h>Http</h>
 * <p>
 * enumeration to support http methods
 */
public enum Http {
    /**
     * post
     */
    POST,

    /**
     * get
     */
    GET,

    /**
     * form post
     */
    FORM_POST,

    /**
     * One more constant besides POST, GET and FORM_POST.
     */
    NOON
}
