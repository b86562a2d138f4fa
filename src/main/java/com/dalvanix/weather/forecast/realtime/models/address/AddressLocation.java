/*
 * A Serializable type that declares no members.
 */
package com.dalvanix.weather.forecast.realtime.models.address;

import java.io.Serializable;

public class AddressLocation implements Serializable {
}
