/*
 * Holds a minimum and a maximum temperature as ints, both set by the only constructor.
 */
package com.dalvanix.weather.forecast.realtime.models.radar;

public class RadarModel {
	public int minTemperature;
	public int maxTemperature;
	
	public RadarModel(int minTemp, int maxTemp){
		minTemperature = minTemp;
		maxTemperature = maxTemp;
	}
}
