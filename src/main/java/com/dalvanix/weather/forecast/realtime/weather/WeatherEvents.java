/*
 * Holds static, app-wide listener registries, one for each kind of weather data, along with two
 * mutable source names. Each Event is a plain ArrayList: registering twice adds the listener
 * twice, and unregister removes only the first match. HourlyFragmentTest expects a fragment to be
 * in all three registries from create until destroy.
 */
package com.dalvanix.weather.forecast.realtime.weather;

import com.dalvanix.weather.forecast.realtime.weather.listeners.current.CurrentListener;
import com.dalvanix.weather.forecast.realtime.weather.listeners.daily.DailyListener;
import com.dalvanix.weather.forecast.realtime.weather.listeners.hourly.HourlyListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherEvents {

    public static final Event<CurrentListener> currentEvent = new Event<>();
    public static final Event<HourlyListener> hourlyEvent = new Event<>();
    public static final Event<DailyListener> dailyEvent = new Event<>();

    public static String bannerSource = "banner_hourly";
    public static String hourlyListSource = "list_hourly";

    /**
     * The list is public and unsynchronized, so register and unregister should stay on one thread.
     */
    public static class Event<T> {
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener) {
            listeners.add(listener);
        }

        public void unregister(T listener) {
            listeners.remove(listener);
        }
    }
}
