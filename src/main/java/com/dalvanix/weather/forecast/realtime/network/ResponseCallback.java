/*
 * Low-level callback for one network request: a success flag and the raw response object.
 */
package com.dalvanix.weather.forecast.realtime.network;

public interface ResponseCallback {
    public void onResponse(boolean result, Object responseData);
}
