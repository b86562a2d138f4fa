/*
 * Static accessors for the weather_preferences file, which also holds the string settings that
 * HourlyFragmentTest writes directly. Each absent key reads as a fixed default: null for
 * getStringKey, 0 for ints, an empty string for the location API key.
 */
package com.dalvanix.weather.forecast.realtime.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static final String PREFERENCES_NAME = "weather_preferences";
    /**
     * LocationRequestTest expects a detection to fill this key and to reuse it on later
     * detections.
     */
    private static final String KEY_API_KEY_FIND_LOCATION = "KEY_API_KEY_FIND_LOCATION";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads a string under any key, or null when the key is absent.
     */
    public static String getStringKey(String key, Context context) {
        return getPreferences(context).getString(key, null);
    }

    public static void saveIntSPR(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntSPR(String key, Context context) {
        // An absent key reads as 0, which cannot be told apart from a saved 0.
        return getPreferences(context).getInt(key, 0);
    }

    public static String getApiKeyFindLocation(Context context) {
        return getPreferences(context).getString(KEY_API_KEY_FIND_LOCATION, "");
    }

    /**
     * apply() writes in the background, but reads in the same process see the new value at once.
     */
    public static void saveApiKeyFindLocation(Context context, String key) {
        getPreferences(context).edit().putString(KEY_API_KEY_FIND_LOCATION, key).apply();
    }
}
