/*
 * Shows one location's hourly forecast for a fixed time in a list. The fields are filled from the
 * arguments built by newInstance. onCreateView then inflates the layout and calls loadWeather,
 * which uses stored data when present and otherwise starts a network request. The reply comes back
 * through onSuccess or onError. showWeather is the shared display path for both cases: it derives
 * the time offset, sets the header once and rebuilds the list adapter.
 */
package com.dalvanix.weather.forecast.realtime.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvanix.weather.forecast.realtime.adapters.HourlyAdapter;
import com.dalvanix.weather.forecast.realtime.utils.BannerLoader;
import com.dalvanix.weather.forecast.realtime.utils.DateFormatter;
import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.dalvanix.weather.forecast.realtime.database.ApplicationModules;
import com.dalvanix.weather.forecast.realtime.models.weather.DataHour;
import com.dalvanix.weather.forecast.realtime.models.weather.WeatherEntity;
import com.dalvanix.weather.forecast.realtime.network.RequestType;
import com.dalvanix.weather.forecast.realtime.network.WeatherRequest;
import com.dalvanix.weather.forecast.realtime.weather.WeatherEvents;
import com.tempoinde.zakpro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class HourlyFragment extends WeatherBaseFragment {

    private View rootView;

    private View progressBar;

    private Toolbar toolbar;
    private TextView addressText;
    private TextView timeText;
    private ListView listView;
    private LinearLayout bannerLayout;

    /**
     * Backing list handed to the adapter; setHourlyItems replaces its contents in place.
     */
    private ArrayList<Object> hourlyItems = new ArrayList<>();

    private HourlyAdapter adapter;

    private String addressName;
    private String timeZone;
    private double latitude, longitude;
    private long time;
    /**
     * Location offset from UTC in milliseconds; it stays 0 until a parsable offset arrives.
     */
    private int offsetMillis = 0;

    /**
     * Makes sure the dated header text is written only by the first showWeather call.
     */
    private boolean headerSet = false;

    private WeatherRequest weatherRequest;

    /**
     * The Bundle keys written here must match the ones onCreate reads back.
     */
    public static HourlyFragment newInstance(String address, String timeZone, double latitude, double longitude, long time) {
        Bundle bundle = new Bundle();
        DebugLog.loge("address_name: " + address);
        bundle.putString("address_name", address);
        bundle.putString("timeZone", timeZone);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putLong("time", time);
        HourlyFragment hourlyFragment = new HourlyFragment();
        hourlyFragment.setArguments(bundle);
        return hourlyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Fields and weatherRequest are set only when the address key is present; otherwise
        // addressName stays null and onCreateView skips the whole hourly setup.
        if (bundle != null && bundle.containsKey("address_name")) {
            addressName = bundle.getString("address_name");
            timeZone = bundle.getString("timeZone");
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            time = bundle.getLong("time");
            weatherRequest = new WeatherRequest(this);
            DebugLog.loge("address_name: " + addressName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (addressName != null) {
            rootView = inflater.inflate(R.layout.fragment_list_hourly, container, false);
            initViews();
            loadWeather();
            return rootView;
        } else {
            // Without arguments the base implementation supplies the view, so no views are found
            // and no load is started.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    private void initViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        toolbar = rootView.findViewById(R.id.toolbar_hourly);
        addressText = rootView.findViewById(R.id.tv_address_name);
        timeText = rootView.findViewById(R.id.tv_hourly_time);
        listView = rootView.findViewById(R.id.lvHour);
        bannerLayout = rootView.findViewById(R.id.ll_banner_bottom);
        setupBanner();
        progressBar.setVisibility(View.VISIBLE);
        addressText.setText(addressName);
        // The header starts without a date; showWeather appends it once the offset is known.
        timeText.setText(getContext().getString(R.string.title_hourly_weather));
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void loadWeather() {
        // Stored data keyed by the requested time is tried first. Only a miss leads to the network
        // check below.
        WeatherEntity weatherEntity = ApplicationModules.getInstants().getHourlyWeatherData(getContext(), time);
        if (weatherEntity != null) {
            progressBar.setVisibility(View.GONE);
            showWeather(weatherEntity);
        } else {
            // With no connection, the spinner is hidden and a toast is shown; nothing is retried
            // later.
            if (!UtilsLib.isNetworkConnect(getContext())) {
                UtilsLib.showToast(getContext(), getContext().getString(R.string.network_not_found));
                progressBar.setVisibility(View.GONE);
            } else {
                // The result is delivered asynchronously to onSuccess or onError, which hide the
                // spinner.
                weatherRequest.getHourlyWeatherData(latitude, longitude, time);
            }
        }

    }

    public void setupBanner() {
        BannerLoader.loadBanner(bannerLayout, WeatherEvents.bannerSource);
    }

    private void setHourlyItems(List<DataHour> hourlyData) {
        // A null list leaves the previous items untouched, so the old rows stay visible.
        if (hourlyData != null) {
            hourlyItems.clear();
            hourlyItems.addAll(hourlyData);
        }
    }

    public void showWeather(WeatherEntity weatherEntity) {
        if (weatherEntity != null) {
            try {
                // The offset is in hours and may be fractional; for example, "5.5" gives 5.5 ×
                // 3,600,000 = 19,800,000 ms. Unparsable text keeps the previous value.
                offsetMillis = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000);
            } catch (NumberFormatException ignore) {
            }
            if (!headerSet) {
                timeText.setText(getContext().getString(R.string.title_hourly_weather) + " " +
                        DateFormatter.formatDate(time * 1000, offsetMillis, getContext()));
                headerSet = true;
            }
            setHourlyItems(weatherEntity.getHourly().getData());
            timeZone = weatherEntity.getTimezone();
            // A new adapter is built on every call, so that unit and format preferences are read
            // again each time.
            adapter = new HourlyAdapter(getActivity(), hourlyItems, null,
                    weatherEntity.getTimezone(), offsetMillis,
                    WeatherEvents.hourlyListSource, isFahrenheit(), isKmDistance(), isTwelveHourFormat());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // An empty hourly list hides the list and switches the main activity to the search
            // background.
            if (hourlyItems.size() == 0) {
                listView.setVisibility(View.GONE);
                mainActivity.updateBackground(R.drawable.bg_search_location);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(RequestType tag, String data, String requestTag) {
        super.onSuccess(tag, data, requestTag);
        // The spinner is hidden for every request type; the rest of the handling applies only to
        // hourly replies.
        progressBar.setVisibility(View.GONE);
        if (tag.equals(RequestType.WEATHER_REQUEST_HOURLY)) {
            // Clears the request's loading flag so that a later load can go ahead.
            weatherRequest.setLoading(false);
            WeatherEntity weatherEntity = WeatherParser.parseWeatherEntity(data);
            if (weatherEntity != null) {
                try {
                    // Entities without current conditions are neither shown nor stored.
                    if (weatherEntity.getCurrently() != null) {
                        showWeather(weatherEntity);
                        // The data is saved after it is displayed, under the request's tag rather
                        // than under time. Exceptions from either step are only logged.
                        ApplicationModules.getInstants().saveHourlyWeatherData(getContext(), requestTag, weatherEntity);
                    }
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        }
    }

    @Override
    public void onError(RequestType tag, int code, String message) {
        super.onError(tag, code, message);
        progressBar.setVisibility(View.GONE);
    }

}
