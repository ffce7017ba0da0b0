/*
 * Adds listing filters to BaseRequestModel as strings: a from/to range, category levels h1cat to
 * h5cat, brand, category and tag ids, store, ordering, refine flag and output format.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class ProductsRequestModel extends BaseRequestModel {

    public String from;
    public String to;
    public String h1cat;
    public String h2cat;
    public String h3cat;
    public String h4cat;
    public String h5cat;
    public String brandid;
    public String categoryids;
    public String storeid;
    public String orderseq;
    public String IsRefine;
    public String outputformat;
    public String tagid;

}
