/*
 * Gson fills data from the JSON array at hourly.data; an absent array leaves it null.
 */
package com.dalvanix.weather.forecast.realtime.models.weather;

import java.io.Serializable;
import java.util.List;

public class Hourly implements Serializable {
	public List<DataHour> data;

	public List<DataHour> getData() {
		return data;
	}
}
