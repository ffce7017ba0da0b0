/*
 * Front API response listing companies; the list starts empty.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

public class Companies extends FrontAPIResponse
{
	public List<Company> CompaniesList = new ArrayList<>();
}
