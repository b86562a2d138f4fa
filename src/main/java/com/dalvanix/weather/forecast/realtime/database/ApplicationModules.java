/*
 * Stores whole forecasts as JSON strings in a private preferences file. Each one is keyed by the
 * decimal text of its request time, and writing and reading round-trip through Gson. A lookup of
 * an unknown time, or of text that cannot be parsed, returns null.
 */
package com.dalvanix.weather.forecast.realtime.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvanix.weather.forecast.realtime.models.weather.WeatherEntity;
import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.google.gson.Gson;

/**
 * Keeps the hourly forecasts, as JSON, keyed by the time they were asked for.
 */
public class ApplicationModules {

    private static ApplicationModules instance;

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized ApplicationModules getInstants() {
        if (instance == null)
            instance = new ApplicationModules();
        return instance;
    }

    private SharedPreferences getHourlyStore(Context context) {
        return context.getSharedPreferences("hourly_weather", Context.MODE_PRIVATE);
    }

    /**
     * The long key is turned into its decimal text, so it matches a save made with String.valueOf
     * of the same value; for example, 1765800000L finds "1765800000". A missing key gives null
     * JSON, which Gson turns into null.
     */
    public WeatherEntity getHourlyWeatherData(Context context, long time) {
        return WeatherParser.parseWeatherEntity(getHourlyStore(context).getString(String.valueOf(time), null));
    }

    public void saveHourlyWeatherData(Context context, String time, WeatherEntity weatherEntity) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read that follows at once sees the value.
        getHourlyStore(context).edit().putString(time, new Gson().toJson(weatherEntity)).apply();
    }
}
