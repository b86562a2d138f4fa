/*
 * Fetches forecast data for a coordinate and reports the raw JSON text to a ResultListener. It
 * runs two independent channels. The forecast channel is reached through getWeatherData and
 * getWeatherDataHourly, both throttled by the caller's last-update time and funnelled into
 * fetchWeather. The time-specific channel is getHourlyWeatherData. Each channel has its own
 * loading flag, Volley tag and 10-second timeout Runnable posted on a lazily created Handler. A
 * second call while a channel is loading is refused with -101 rather than queued, and a response
 * counts as success only if its text contains both "timezone" and "hourly".
 */
package com.dalvanix.weather.forecast.realtime.network;

import android.os.Handler;
import android.util.Log;

import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.utility.DebugLog;

public class WeatherRequest {
    private RequestType requestType = RequestType.WEATHER_REQUEST;
    private RequestType hourlyRequestType = RequestType.WEATHER_REQUEST_HOURLY;
    private ResultListener listener;
    /**
     * True from the start of a forecast fetch until its response or timeout; it blocks concurrent
     * forecast fetches.
     */
    private boolean loading = false;
    private boolean loadingHourly = false;
    /**
     * Created on the first fetch, so on the thread that calls fetchWeather, which therefore needs
     * a Looper.
     */
    private Handler timeoutHandler;
    private Handler hourlyTimeoutHandler;
    /**
     * Echoed back in onSuccess on the forecast channel so the caller can match a response to its
     * request.
     */
    private String requestTag = "";

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Lets a caller set the forecast guard directly; while it is true, fetchWeather refuses until
     * a response or the timeout clears it.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    Runnable cancelWeatherTask = new Runnable() {

        @Override
        public void run() {
            // Acts only while no response has arrived: it clears the guard so a new fetch can
            // start, cancels by the tag used in fetchWeather and reports -101.
            if (loading) {
                DebugLog.loge("Cancel get weather data");
                loading = false;
                BaseApplication.getInstance().getRequestQueue()
                        .cancelAll(("GET_WEATHER_DATA" + requestType.toString()).intern());
                if (listener != null) {
                    listener.onError(requestType, -101, "");
                }
            }
        }
    };
    Runnable cancelHourlyWeatherTask = new Runnable() {

        @Override
        public void run() {
            // Same pattern as cancelWeatherTask, for the time-specific channel and its own tag.
            if (loadingHourly) {
                DebugLog.loge("Cancel get weather data hourly");
                loadingHourly = false;
                BaseApplication.getInstance().getRequestQueue()
                        .cancelAll(("GET_WEATHER_DATA" + hourlyRequestType.toString()).intern());
                if (listener != null) {
                    listener.onError(hourlyRequestType, -101, "");
                }
            }
        }
    };

    /**
     * Keeps the default WEATHER_REQUEST type.
     */
    public WeatherRequest(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The given type sets both the callback label and the forecast Volley tag, so instances with
     * different types do not cancel each other's requests.
     */
    public WeatherRequest(RequestType requestType, ResultListener listener) {
        this.listener = listener;
        this.requestType = requestType;
    }

    /**
     * Skips the fetch and reports -101 when the last update is less than 15 minutes old.
     */
    public void getWeatherData(double latitude, double longitude, long updatedAt) {
        DebugLog.loge("getWeatherData");
        // updatedAt is in epoch milliseconds, and 0 or less always fetches; e.g. an update ten
        // minutes ago gives 600000 < 900000, so no request is made.
        if (updatedAt > 0 && System.currentTimeMillis() - updatedAt < 15 * 60 * 1000) {
            Log.d(getClass().getSimpleName(),
                    "\nRETURN WHEN request lower 15 minutes:: "
                            + "\nCurrent Time: "
                            + WeatherParser.formatTime(System
                            .currentTimeMillis(), "HH:mm:ss")
                            + "\nUpdated Time: "
                            + WeatherParser.formatTime(updatedAt, "HH:mm:ss")
            );
            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
            return;
        }
        fetchWeather(latitude, longitude);
    }

    /**
     * Same as getWeatherData but with a 30-minute window, and it uses the same forecast channel,
     * URL and tag.
     */
    public void getWeatherDataHourly(double latitude, double longitude, long updatedAt) {
        // E.g. an update 20 minutes ago gives 1200000 < 1800000 and returns early; after 31
        // minutes the difference 1860000 lets the fetch proceed.
        if (updatedAt > 0 && System.currentTimeMillis() - updatedAt < 30 * 60 * 1000) {
            Log.e(getClass().getSimpleName(),
                    "\nRETURN WHEN request lower 30 minutes:: "
                            + "\nCurrent Time: "
                            + WeatherParser.formatTime(System
                            .currentTimeMillis(), "HH:mm:ss")
                            + "\nUpdated Time: "
                            + WeatherParser.formatTime(updatedAt, "HH:mm:ss")
            );
            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
            return;
        }
        fetchWeather(latitude, longitude);
    }

    /**
     * Shared body of both throttled entry points.
     */
    private void fetchWeather(double latitude, double longitude) {
        // Refuses with -101 rather than queueing while a forecast fetch is in flight.
        if (loading) {
            if (listener != null) {
                listener.onError(requestType, -101, "");
            }
        } else {
            // Set before the request so a call made in the meantime takes the refusal branch
            // above.
            loading = true;
            final String urlString = WeatherUrlBuilder.buildForecastUrl(
                    latitude, longitude);
            new NetworkRequest().execute(urlString, "GET_WEATHER_DATA" + requestType.toString(), true, new ResponseCallback() {

                @Override
                public void onResponse(boolean result, Object responseData) {
                    // Cleared on any response, which turns the still-posted cancelWeatherTask into
                    // a no-op.
                    loading = false;
                    if (result) {
                        String data = String.valueOf(responseData);
                        // Success needs a non-empty body containing both "timezone" and "hourly";
                        // anything else, including a false result, falls through to onError.
                        if (data != null && !data.isEmpty() && data.contains("timezone") && data.contains("hourly")) {
                            if (listener != null) {
                                listener.onSuccess(requestType, data, requestTag);
                            }
                            return;
                        }
                    }

                    if (listener != null) {
                        listener.onError(requestType, -101, "");
                    }
                }
            });

            if (timeoutHandler == null) {
                timeoutHandler = new Handler();
            }
            // Removing before posting keeps at most one pending timeout, and each fetch gets a
            // fresh 10-second window.
            timeoutHandler.removeCallbacks(cancelWeatherTask);
            timeoutHandler.postDelayed(cancelWeatherTask, 10000);
        }
    }

    /**
     * Separate channel with its own guard, tag and timeout, so it can run alongside fetchWeather;
     * updatedAt is put into the URL here, not used for throttling.
     */
    public void getHourlyWeatherData(double latitude, double longitude, long updatedAt) {
        if (loadingHourly) {
            if (listener != null) {
                listener.onError(hourlyRequestType, -101, "");
            }
            return;
        }
        // Set before the request so an overlapping call is refused by the check above.
        loadingHourly = true;
        final String urlString = WeatherUrlBuilder.buildHistoricalForecastUrl(
                latitude, longitude, updatedAt);
        new NetworkRequest().execute(urlString, "GET_WEATHER_DATA" + hourlyRequestType.toString(), true, new ResponseCallback() {

            @Override
            public void onResponse(boolean result, Object responseData) {
                loadingHourly = false;
                if (result) {
                    String data = String.valueOf(responseData);
                    // Same success test as fetchWeather: the body must contain both "timezone" and
                    // "hourly".
                    if (data != null && !data.isEmpty() && data.contains("timezone") && data.contains("hourly")) {
                        if (listener != null) {
                            // Returns the requested timestamp as the tag so the listener knows
                            // which time the data belongs to.
                            listener.onSuccess(hourlyRequestType, data, String.valueOf(updatedAt));
                        }
                        return;
                    }
                }

                if (listener != null) {
                    listener.onError(hourlyRequestType, -101, "");
                }
            }
        });

        if (hourlyTimeoutHandler == null) {
            hourlyTimeoutHandler = new Handler();
        }
        // As on the forecast channel, a single pending timeout with a fresh 10-second window per
        // call.
        hourlyTimeoutHandler.removeCallbacks(cancelHourlyWeatherTask);
        hourlyTimeoutHandler.postDelayed(cancelHourlyWeatherTask, 10000);
    }
}
