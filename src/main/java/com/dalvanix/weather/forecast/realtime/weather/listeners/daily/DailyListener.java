/*
 * Four no-argument callbacks for one load: loading, ready, error and cleared.
 */
package com.dalvanix.weather.forecast.realtime.weather.listeners.daily;

public interface DailyListener {
    void onDataLoading();
    void onDataReady();
    void onDataError();
    void onDataCleared();
}
