/*
 * The object that Gson builds from a stored forecast. Fields absent from the JSON keep their
 * initial values, so offset stays "0". Offset is text holding hours, which users parse to
 * milliseconds.
 */
package com.dalvanix.weather.forecast.realtime.models.weather;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
	public String timezone = "";
	public String offset = "0";
	public DataHour currently;
	public Hourly hourly;

	public String getTimezone() {
		return timezone;
	}

	public String getOffset() {
		return offset;
	}

	public DataHour getCurrently() {
		return currently;
	}

	public Hourly getHourly() {
		return hourly;
	}
}
