/*
 * Serializable pair of an error code and an error message.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;

public class ListOfErrors implements Serializable {
    public String ErrorMessage;
    public String ErrorCode;

    /**
     * The argument order is code first, then message, which is the reverse of the field order.
     */
    public ListOfErrors(String errorCode,String errorMessage) {
        ErrorCode=errorCode;
        ErrorMessage = errorMessage;

    }
}
