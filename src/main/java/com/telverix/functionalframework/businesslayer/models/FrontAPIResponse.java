/*
 * Base response with message and code fields in both lower-case and capitalised spellings.
 */
package com.telverix.functionalframework.businesslayer.models;

public class FrontAPIResponse {
    public String message;
    public String messagecode;

    public String Message;
    public String MessageCode;

}
