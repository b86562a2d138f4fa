/*
 * Small static conversions shared by the app: GMT time text for offset-shifted millis, Base64 and
 * URL encodings for request parameters, and Gson parsing that returns null instead of throwing.
 */
package com.dalvanix.weather.forecast.realtime.utils;

import android.util.Base64;

import com.dalvanix.weather.forecast.realtime.models.weather.WeatherEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.utility.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherParser {

    /**
     * Formats in GMT: add a place's offset to the millis for its local time.
     */
    public static String formatTime(long millis, String pattern) {
        // Locale.US keeps AM/PM in English, which HourlyFragmentTest's [AP]M pattern relies on. A
        // new formatter is built on each call, so no instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * The weather API's param: the request in URL-safe Base64.
     */
    public static String encodeParam(String param) {
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks, so the
        // result can sit in a URL as it is.
        return Base64.encodeToString(param.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Form-encodes the value, for example "New York" becomes "New+York".
     */
    public static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 were reported as unsupported, the value would be returned unencoded.
            return value;
        }
    }

    /**
     * Returns null for null input, which Gson maps to null, and for malformed JSON, which is
     * logged.
     */
    public static WeatherEntity parseWeatherEntity(String json) {
        try {
            return new Gson().fromJson(json, WeatherEntity.class);
        } catch (JsonParseException e) {
            DebugLog.loge(e);
            return null;
        }
    }
}
