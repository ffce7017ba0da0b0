package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Products the back end suggests for the current cart ("ProductIds").
 */
public class TargetBlocks extends DevAPIResponse {

    @SerializedName("ProductIds")
    @Expose
    private List<Integer> productIds;

    /**
     * Null when the answer has no ProductIds key. An empty array gives an empty list.
     */
    public List<Integer> getProductIds() {
        return productIds;
    }
}
