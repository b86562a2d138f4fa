/*
 * One search hit: address and country names with latitude and longitude, starting as empty strings
 * and zeros.
 */
package com.dalvanix.weather.forecast.realtime.models.search;

import java.io.Serializable;

public class SearchAddressEntity implements Serializable{
	public String address_name = "";
	public String country_name = "";
	public double latitude = 0;
	public double longitude = 0;
	
}
