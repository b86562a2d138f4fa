/*
 * Launches the app against the server started with PLACE and checks that the detected city and the
 * full set of 24 rows are shown.
 */
package com.dalvanix.weather.forecast.realtime;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tempoinde.zakpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheDetectedPlaceAndItsHourlyForecast() throws Exception {
        View screen = Device.hourly(Device.launch()).getView();
        assertEquals("Pune", ((TextView) screen.findViewById(R.id.tv_address_name)).getText().toString());
        // 24 is the number of hours the server returns for a day.
        assertEquals(24, ((ListView) screen.findViewById(R.id.lvHour)).getAdapter().getCount());
    }
}
