/*
 * Response whose nested HashMessage object carries a single Message string.
 */
package com.telverix.functionalframework.businesslayer.models;

public class HashModel extends DevAPIResponse {
    public HashMessage HashMessage;
    public class HashMessage{

        public String Message;
    }
}
