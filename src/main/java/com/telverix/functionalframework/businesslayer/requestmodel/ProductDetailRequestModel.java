/*
 * Adds product, store, output format and hsid values to BaseRequestModel's fields.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class ProductDetailRequestModel extends BaseRequestModel {

    public String productid;
    public String storeid;
    public String outputformat;
    public String hsid;
}
