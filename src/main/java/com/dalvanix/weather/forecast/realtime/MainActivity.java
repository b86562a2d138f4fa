/*
 * Starts a location lookup from onCreate, with the activity itself as its ResultListener. A
 * successful answer's JSON supplies the place, and the current time is added, to build an
 * HourlyFragment that replaces whatever main_content holds. A JSON problem and a reported request
 * error both end in the same toast path.
 */
package com.dalvanix.weather.forecast.realtime;

import android.os.Bundle;

import com.dalvanix.weather.forecast.realtime.activities.BaseActivity;
import com.dalvanix.weather.forecast.realtime.fragments.HourlyFragment;
import com.dalvanix.weather.forecast.realtime.network.LocationRequest;
import com.dalvanix.weather.forecast.realtime.network.RequestType;
import com.dalvanix.weather.forecast.realtime.network.ResultListener;
import com.tempoinde.zakpro.R;
import com.utility.UtilsLib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detects the current place from the IP location service and shows its hourly forecast.
 */
public class MainActivity extends BaseActivity implements ResultListener {

    /**
     * The MainActivity that ran onCreate most recently, and null before any has.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate records this activity as the current context before anything
        // below runs.
        super.onCreate(savedInstanceState);
        instance = this;
        // The layout must be set before the lookup starts, so that main_content exists when the
        // answer replaces its fragment.
        setContentView(R.layout.activity_main);
        // The lookup is asynchronous: onCreate returns first, and the answer arrives later through
        // onSuccess or onError.
        new LocationRequest(this).detectLocation(this);
    }

    public void updateBackground(int drawable) {
        findViewById(R.id.main_content).setBackgroundResource(drawable);
    }

    /**
     * Expects a JSON object with string city and timezone and numeric latitude and longitude; a
     * missing or mistyped key throws JSONException, which lands in the catch.
     */
    @Override
    public void onSuccess(RequestType requestType, String data, String requestTag) {
        try {
            JSONObject place = new JSONObject(data);
            // The last argument is now in epoch seconds, for example 1765800000123 ms / 1000 =
            // 1765800000.
            HourlyFragment fragment = HourlyFragment.newInstance(place.getString("city"),
                    place.getString("timezone"), place.getDouble("latitude"),
                    place.getDouble("longitude"), System.currentTimeMillis() / 1000);
            // commit() only schedules the replacement; it takes effect on a later pass of the main
            // loop, which the tests wait for.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        } catch (JSONException e) {
            // A parse failure is reported as code -101 with the exception's message, so it shows
            // as a toast like any other error.
            onError(requestType, -101, e.getMessage());
        }
    }

    @Override
    public void onError(RequestType requestType, int errorCode, String message) {
        // Every error, whatever its type or code, only shows the message as a toast.
        UtilsLib.showToast(this, message);
    }
}
