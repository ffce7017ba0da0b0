package com.telverix.functionalframework.businesslayer.service;

import java.util.LinkedHashMap;

/**
 * The request headers of a RestClient, in the order they are added; adding a name again replaces
 * its value.
 */
public class HttpHeaderMaker {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public HttpHeaderMaker addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * @return the headers themselves (not a copy); a null value means the header is not sent
     */
    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }
}
