/*
 * Adds search key, category id, limit, store id and two option strings to BaseRequestModel.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class SearchAutoRequestModel extends BaseRequestModel {

    public String searchKey;
    public String categoryid;
    public String limit;
    public String extended;
    public String IsExcludeCategories;
    public String storeid;
}
