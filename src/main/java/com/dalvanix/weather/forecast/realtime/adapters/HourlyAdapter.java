/*
 * Turns each forecast hour into a row of four texts, using unit and clock choices fixed at
 * construction. Stored hours hold temperature in °F, wind in mph and time in epoch seconds;
 * getView converts them on every bind. Row views are reused through convertView, so a click
 * listener set at inflation carries over to every later bind.
 */
package com.dalvanix.weather.forecast.realtime.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvanix.weather.forecast.realtime.models.weather.DataHour;
import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.tempoinde.zakpro.R;

import java.util.List;

/**
 * A row per hour: its time at the place's offset, summary, temperature and wind in the user's units.
 */
public class HourlyAdapter extends BaseAdapter {

    /**
     * Used only for its LayoutInflater.
     */
    private final Activity activity;
    /**
     * Every element must be a DataHour, because getView casts it without a check.
     */
    private final List<Object> items;
    private final View.OnClickListener onItemClick;
    /**
     * The place's offset from GMT in milliseconds, added before formatting in GMT; for example,
     * 5.5 h gives 19,800,000.
     */
    private final int offsetMillis;
    private final boolean fahrenheit;
    private final boolean kmDistance;
    private final boolean twelveHourFormat;

    /**
     * The flags decide the units and clock at construction, so a settings change needs a new
     * adapter.
     */
    public HourlyAdapter(Activity activity, List<Object> items, View.OnClickListener onItemClick,
                         String timeZone, int offsetMillis, String source,
                         boolean fahrenheit, boolean kmDistance, boolean twelveHourFormat) {
        this.activity = activity;
        this.items = items;
        this.onItemClick = onItemClick;
        this.offsetMillis = offsetMillis;
        this.fahrenheit = fahrenheit;
        this.kmDistance = kmDistance;
        this.twelveHourFormat = twelveHourFormat;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list is unchanged.
        return position;
    }

    /**
     * Binds row position onto a recycled view, or onto a newly inflated one when convertView is
     * null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_hourly, parent, false);
            // The listener is attached only at inflation, because a recycled view already carries
            // it.
            convertView.setOnClickListener(onItemClick);
        }
        // For example, 68°F shows as 68 with fahrenheit set, or (68-32)*5/9 = 20 → 20°C otherwise.
        // Wind of 10 mph shows as 10 mph, or as 10 × 1.609344 = 16.09 → 16 km/h with kmDistance
        // set.
        DataHour hour = (DataHour) items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(WeatherParser.formatTime(
                hour.time * 1000 + offsetMillis, twelveHourFormat ? "h:mm a" : "HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_summary)).setText(hour.summary);
        ((TextView) convertView.findViewById(R.id.tv_temperature)).setText(fahrenheit
                ? Math.round(hour.temperature) + "°F"
                : Math.round((hour.temperature - 32) * 5 / 9) + "°C");
        ((TextView) convertView.findViewById(R.id.tv_wind)).setText(kmDistance
                ? Math.round(hour.windSpeed * 1.609344) + " km/h"
                : Math.round(hour.windSpeed) + " mph");
        return convertView;
    }
}
