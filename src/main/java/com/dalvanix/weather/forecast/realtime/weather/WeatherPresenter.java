package com.dalvanix.weather.forecast.realtime.weather;

import com.dalvanix.weather.forecast.realtime.fragments.WeatherBaseFragment;

/**
 * Its constructor takes a WeatherBaseFragment and keeps no reference to it.
 */
public class WeatherPresenter {

    public WeatherPresenter(WeatherBaseFragment fragment) {
    }
}
