package com.telverix.functionalframework.businesslayer.requestmodel;

import java.io.Serializable;

/**
 * Serializable base carrying the raw request body and the URL suffix shared by the request models
 * that extend it.
 */
public class BaseRequestModel implements Serializable {
    /**
     * Holds json request data in String format
     */
    public String postBody;

    /**
     * Holds PostFix url to compute the base url for the requested action.
     */
    public String postFixUrl;
}
