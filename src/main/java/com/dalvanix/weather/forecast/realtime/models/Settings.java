/*
 * Serializable group of display and notification switches. Every flag starts false except
 * isDistanceKm, which starts true.
 */
package com.dalvanix.weather.forecast.realtime.models;

import java.io.Serializable;

public class Settings implements Serializable {
	public boolean isTimeFormat12 = false;
	public boolean isTemperatureF = false;
	public boolean isDistanceKm = true;
	public boolean isLockScreen = false;
	public boolean isDailyNotification = false;
	public boolean isOngoingNotification = false;
}
