/*
 * Plain holder for a temperature unit and a wind-speed unit as strings; the no-argument
 * constructor keeps the defaults "C" and "Kmh".
 */
package com.dalvanix.weather.forecast.realtime.models;

public class AppSettings {
	public String temperature = "C";
	public String windSpeed = "Kmh";
	
	public AppSettings(){
		
	}
	
	public AppSettings(String temperature, String windSpeed){
		this.temperature = temperature;
		this.windSpeed = windSpeed;
	}
}
