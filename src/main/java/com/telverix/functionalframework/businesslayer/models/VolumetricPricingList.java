/*
 * Extends FrontAPIResponse with a VolumetricPricing list that starts empty rather than null.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

/**
 * <h>VolumetricPricingList class</h>
 */
public class VolumetricPricingList extends FrontAPIResponse {
    public List<VolumetricPricing> VolumetricPricing = new ArrayList<>();
}
