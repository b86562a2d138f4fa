/*
 * One hour of forecast, as HourlyAdapter reads it: epoch seconds, °F and mph.
 */
package com.dalvanix.weather.forecast.realtime.models.weather;

import java.io.Serializable;

public class DataHour implements Serializable {
	public long time = 0;
	public String summary = "";
	public double temperature = 0;
	public double windSpeed = 0;
}
