package com.dalvanix.weather.forecast.realtime;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tempoinde.zakpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in servers, detecting the place given as
 * -Dplace=CITY,COUNTRY_CODE,COUNTRY,LATITUDE,LONGITUDE,TIMEZONE, and prints what the screen shows.
 * Not named as a test: run it with mvn test -Dtest=LaunchApp -Dplace=...
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The -Dplace fields are split on commas, so no field can contain one. Starting the server
        // here, before launch(), makes launch's own start call a no-op.
        Device.startStandIn(System.getProperty("place", String.join(",", Device.PLACE)).split(","));
        MainActivity activity = Device.launch();
        View screen = Device.hourly(activity).getView();
        System.out.println(((TextView) screen.findViewById(R.id.tv_address_name)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.tv_hourly_time)).getText());
        ListView list = screen.findViewById(R.id.lvHour);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with a null convertView, so every item is
            // printed, not only rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.tv_time)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_summary)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_temperature)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_wind)).getText());
        }
    }
}
