/*
 * Higher-level callback: onSuccess delivers response text and a tag, onError a code (-101
 * throughout the shown code) and a message.
 */
package com.dalvanix.weather.forecast.realtime.network;

public interface ResultListener {
    void onSuccess(RequestType requestType, String data, String requestTag);
    void onError(RequestType requestType, int errorCode, String message);
}
