/*
 * Front API response listing brands; the list starts empty, not null.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

public class Brands extends FrontAPIResponse
{
	public List<Brand> Brands = new ArrayList<>();

}
