/*
 * Pairs a stored data string with a URL key string and a private id.
 */
package com.telverix.functionalframework.businesslayer.models;

public class CacheManager {

	private int id;
	public String cacheData;
	public String urlKey;
}
