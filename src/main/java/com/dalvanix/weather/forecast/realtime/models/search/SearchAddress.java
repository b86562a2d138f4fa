/*
 * Serializable search response: a key string plus a list of SearchAddressEntity hits, null until
 * assigned.
 */
package com.dalvanix.weather.forecast.realtime.models.search;

import java.io.Serializable;
import java.util.List;

public class SearchAddress implements Serializable{
	public String key = "";
	public List<SearchAddressEntity> results;
}
