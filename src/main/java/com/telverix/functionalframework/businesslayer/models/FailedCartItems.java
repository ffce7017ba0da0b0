/*
 * Serializable record of one cart item that could not be processed. It carries the product and
 * variant ids, an error type and message, and a list of detailed errors.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.List;

public class FailedCartItems implements Serializable {

    public String VariantValue;
    public int  ProductId;
    public int VariantProductId ;
    public String ErrorType ;
    public String ErrorMessage ;
    public List<ListOfErrors> ListOfErrors ;

    /**
     * Copies each argument into its field as given; the error list is stored by reference, not
     * copied.
     */
    public FailedCartItems(String variantValue, int productId, int variantProductId, String errorType, String errorMessage, List<ListOfErrors> listOfErrors) {
        VariantValue = variantValue;
        ProductId = productId;
        VariantProductId = variantProductId;
        ErrorType = errorType;
        ErrorMessage = errorMessage;
        ListOfErrors = listOfErrors;
    }
}
