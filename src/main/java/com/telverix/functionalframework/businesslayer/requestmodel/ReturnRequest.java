package com.telverix.functionalframework.businesslayer.requestmodel;

/**
 * A return request as the back end lists it (ReturnRequests); same fields as the return request
 * model that is sent.
 */
public class ReturnRequest extends com.telverix.functionalframework.businesslayer.models.ReturnRequest {
}
