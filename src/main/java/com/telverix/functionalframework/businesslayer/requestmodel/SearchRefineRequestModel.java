/*
 * Adds refine-search strings to BaseRequestModel: store and output format, ids for categories,
 * groups, tags, brands, suppliers, attribute values and variant properties, price range, ordering,
 * from, limit, query text and two flags.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class SearchRefineRequestModel extends BaseRequestModel {

    public String storeid;
    public String outputformat;
    public String categoryids;
    public String groupids;
    public String tagIds;
    public String brandids;
    public String supplierids;
    public String attributeValueids;
    public String variantpropertyids;
    public String minprice;
    public String maxprice;
    public String orderseq;
    public String from;
    public String limit;
    public String query_text;
    public String IsExcludeCategories;
    public String OnlyFilters;
}
