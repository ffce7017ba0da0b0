/*
 * Response whose resource list holds the mobile banners.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class MobileBanners extends FrontAPIResponse{
public List<MobileBanner> resource;
}
