/*
 * A Serializable type that declares no members.
 */
package com.dalvanix.weather.forecast.realtime.models.location;

import java.io.Serializable;

public class Geometry implements Serializable {
}
