/*
 * Order placement response. OrderCreationResponse holds the new order's ID and OrderID strings and
 * a list of validation results. Each result has a message, a validator name and an integer
 * validation type.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class PlaceOrder extends DevAPIResponse {
    public OrderCreationResponse OrderCreationResponse;
    public class OrderCreationResponse {
        public ArrayList<ValidationResponse> ValidationResponse ;
        public String ID ;
        public String OrderID ;
    }
    public class ValidationResponse {
        public String ValidationMessage ;
        public String Validator ;
        public int CheckoutValidationType ;
    }
}
