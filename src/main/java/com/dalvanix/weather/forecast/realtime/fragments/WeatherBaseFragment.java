/*
 * Base class for the weather screens: it registers the fragment with the shared current, hourly
 * and daily events for its whole life. It also supplies empty listener and network callbacks for
 * subclasses to override, and reads the unit and time-format preferences. getContext is overridden
 * to return the current activity context, which subclasses rely on for inflating, toasts and
 * preference reads.
 */
package com.dalvanix.weather.forecast.realtime.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalvanix.weather.forecast.realtime.MainActivity;
import com.dalvanix.weather.forecast.realtime.activities.BaseActivity;
import com.dalvanix.weather.forecast.realtime.database.PreferenceHelper;
import com.dalvanix.weather.forecast.realtime.network.RequestType;
import com.dalvanix.weather.forecast.realtime.network.ResultListener;
import com.dalvanix.weather.forecast.realtime.weather.WeatherEvents;
import com.dalvanix.weather.forecast.realtime.weather.WeatherPresenter;
import com.dalvanix.weather.forecast.realtime.weather.listeners.current.CurrentListener;
import com.dalvanix.weather.forecast.realtime.weather.listeners.hourly.HourlyListener;
import com.dalvanix.weather.forecast.realtime.weather.listeners.daily.DailyListener;

public class WeatherBaseFragment extends Fragment implements Response.ErrorListener, ResultListener, CurrentListener, HourlyListener, DailyListener {

    /**
     * Captured once when the fragment object is constructed, not when it is attached.
     */
    public MainActivity mainActivity = MainActivity.getInstance();

    private WeatherPresenter weatherPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //add presenter
        weatherPresenter = new WeatherPresenter(this);

        // Each register here is paired with an unregister in onDestroy, so the shared events stop
        // calling back into a destroyed fragment.
        WeatherEvents.currentEvent.register(this);

        WeatherEvents.hourlyEvent.register(this);

        WeatherEvents.dailyEvent.register(this);
    }

    @Override
    public void onDestroy() {
        WeatherEvents.currentEvent.unregister(this);

        WeatherEvents.hourlyEvent.unregister(this);

        WeatherEvents.dailyEvent.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onDataLoading() {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onDataError() {

    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onSuccess(RequestType tag, String data, String requestTag) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onError(RequestType tag, int code, String message) {
    }

    @Override
    public Context getContext() {
        // Returns the app's current activity context instead of the fragment's host; subclasses
        // cast it to AppCompatActivity.
        return BaseActivity.getCurrentContext();
    }

    public boolean isTwelveHourFormat() {
        String str = PreferenceHelper.getStringKey("KEY_FORMAT_TIME_12H", getContext());
        // parseBoolean yields true only for "true" (ignoring case), so a missing or other value
        // means 24-hour format.
        return Boolean.parseBoolean(str);
    }

    public boolean isFahrenheit() {
        String str = PreferenceHelper.getStringKey("KEY_FAHRENHEIT_TEMPERATURE", getContext());
        // Any value other than "true" means Celsius.
        return Boolean.parseBoolean(str);
    }

    public boolean isKmDistance() {
        String str = PreferenceHelper.getStringKey("KEY_KM_DISTANCE", getContext());
        // Any value other than "true" means the non-kilometre distance unit.
        return Boolean.parseBoolean(str);
    }

    public void showToast(String message) {
        // The empty-string concatenation turns a null message into the text "null" instead of
        // passing null.
        Toast.makeText(MainActivity.getInstance(), "" + message, Toast.LENGTH_LONG).show();
    }

}
