/*
 * Finds the current location by IP in two stages. If no key is stored, requestApiKey fetches one,
 * saves it through PreferenceHelper and re-enters detectLocation, which then requests the location
 * with that key. Each stage posts a 10-second timeout Runnable on a Handler. Whichever response
 * arrives removes both timeouts, while a timeout that fires with its stage still pending cancels
 * that stage's Volley requests by tag and reports error -101. The volatile flags keyReady,
 * networkDone and locating record which stage is outstanding, and results reach the ResultListener
 * as the raw response text or an error.
 */
package com.dalvanix.weather.forecast.realtime.network;

import android.content.Context;
import android.os.Handler;

import com.dalvanix.weather.forecast.realtime.database.PreferenceHelper;
import com.utility.DebugLog;

public class LocationRequest {
    /**
     * Fixed at CURRENT_LOCATION_IP and passed back in every listener callback.
     */
    private RequestType requestType = RequestType.CURRENT_LOCATION_IP;
    private ResultListener listener;
    /**
     * Set once a key fetch has started and never cleared, so later detectLocation calls go
     * straight to the location request even if the stored key is still empty.
     */
    private boolean keyRequested = false;
    /**
     * Shared by both timeouts; being static, a change applies to every instance.
     */
    private static int timeoutMillis = 10000; // 10s
    private Handler handler;

    /**
     * These start in the idle state: keyReady and networkDone true mean nothing of that stage is
     * outstanding.
     */
    private volatile boolean keyReady = true;
    private volatile boolean networkDone = true;
    private volatile boolean locating = false;

    public boolean isLocating() {
        return locating;
    }

    /**
     * Runs timeoutMillis after the location request; it does nothing when the response has already
     * set networkDone.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!networkDone) {
                DebugLog.loge("Cancel get location from network");
                locating = false;
                // Cancels by the same tag passed to execute in detectLocation, so the two strings
                // must stay identical.
                BaseApplication.getInstance().getRequestQueue()
                        .cancelAll("GET_ADDRESS_FROM_NETWORK");
                if (listener != null) {
                    listener.onError(requestType, -101, "Detect current location failed.");
                }
            }
        }
    };

    /**
     * Runs timeoutMillis after the key request; it does nothing once the key response has set
     * keyReady.
     */
    Runnable keyTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!keyReady) {
                DebugLog.loge("Cancel get API key");
                locating = false;
                BaseApplication.getInstance().getRequestQueue()
                        .cancelAll("REQUEST_TAG_GET_KEY");
                if (listener != null) {
                    listener.onError(requestType, -101, "Detect current location failed.");
                }
            }
        }
    };

    /**
     * Handler() binds to the calling thread's Looper, so construct this on a thread that has one;
     * both timeouts and their removal then run on that thread.
     */
    public LocationRequest(ResultListener listener) {
        this.listener = listener;
        handler = new Handler();
    }

    /**
     * Returns without any listener callback when context is null.
     */
    public void detectLocation(final Context context) {
        if (context == null) {
            return;
        }

        final String apiKey = PreferenceHelper.getApiKeyFindLocation(context);
        // Goes to the location request when a key is stored or a key fetch was already attempted;
        // the second condition keeps a saved key that reads back empty from triggering another key
        // fetch after re-entry.
        if (!apiKey.isEmpty() || keyRequested) {
            DebugLog.logd("getAddressFromNetwork");
            // Marked pending before execute so timeoutTask treats the request as outstanding.
            networkDone = false;
            locating = true;
            String urlString = WeatherUrlBuilder.buildIpLocationUrl(apiKey);
            new NetworkRequest().execute(context, urlString, "GET_ADDRESS_FROM_NETWORK", true, new ResponseCallback() {
                @Override
                public void onResponse(boolean result, Object responseData) {
                    // Clears both flags and removes both timeouts, since after this response
                    // neither stage may report a timeout.
                    locating = false;
                    networkDone = true;
                    handler.removeCallbacks(timeoutTask);
                    handler.removeCallbacks(keyTimeoutTask);
                    if (result) {
                        DebugLog.logd("response: " + responseData);
                        // A body that is null, empty or lacks the text "country_code" counts as a
                        // failed lookup and yields onError -101 instead of onSuccess.
                        if (responseData == null
                                || String.valueOf(responseData).isEmpty()
                                || !String.valueOf(responseData).contains(
                                "country_code")) {
                            if (listener != null) {
                                listener.onError(requestType, -101, "Detect current location failed.");
                            }
                            return;
                        } else {
                            // Hands over the raw response text with an empty tag; parsing is left
                            // to the listener.
                            listener.onSuccess(requestType, String.valueOf(responseData), "");
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(requestType, -101, "Detect current location failed.");
                        }
                    }

                }
            });

            // Removing before posting keeps a single pending timeout across repeated calls; any
            // exception from the handler is ignored.
            try {
                handler.removeCallbacks(timeoutTask);
                handler.removeCallbacks(keyTimeoutTask);
                handler.postDelayed(timeoutTask, timeoutMillis);
            } catch (Exception e) {
            }
        } else {
            // No stored key and no earlier attempt: fetch a key first, and the key response
            // re-enters detectLocation.
            requestApiKey(context);
        }
    }

    /**
     * Marks the key stage pending and requests a key under the tag REQUEST_TAG_GET_KEY; a usable
     * key is stored and detectLocation starts the location stage.
     */
    private void requestApiKey(final Context context) {
        keyRequested = true;
        keyReady = false;
        locating = true;
        new NetworkRequest().execute(WeatherUrlBuilder.buildIpKeyUrl(), "REQUEST_TAG_GET_KEY", true, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object responseData) {
                // Set before the checks so keyTimeoutTask, if it still ran, would find the stage
                // done and stay silent.
                keyReady = true;
                handler.removeCallbacks(timeoutTask);
                handler.removeCallbacks(keyTimeoutTask);
                if (result) {
                    String apiKey = String.valueOf(responseData);
                    DebugLog.logd("apiKey received");
                    // Rejects an empty body or one whose text contains "com.android.volley" or
                    // "Exception", treating such text as an error rather than a key.
                    if (apiKey.isEmpty() || apiKey.contains("com.android.volley")
                            || apiKey.contains("Exception")) {
                        if (listener != null) {
                            locating = false;
                            listener.onError(requestType, -101, "Detect current location failed.");
                        }
                    } else {
                        // Writes the key only when it differs from the stored one.
                        if (!apiKey.equals(PreferenceHelper.getApiKeyFindLocation(context))) {
                            PreferenceHelper.saveApiKeyFindLocation(context, apiKey);
                        }
                        // locating stays true here; the location stage sets it again at once and
                        // its response clears it.
                        detectLocation(context);
                    }
                } else {
                    locating = false;
                    if (listener != null) {
                        listener.onError(requestType, -101, "Detect current location failed.");
                    }
                }
            }
        });
        try {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(keyTimeoutTask);
            // Posts keyTimeoutTask rather than timeoutTask because only the key stage is
            // outstanding at this point.
            handler.postDelayed(keyTimeoutTask, timeoutMillis);
        } catch (Exception e) {
        }
    }
}
