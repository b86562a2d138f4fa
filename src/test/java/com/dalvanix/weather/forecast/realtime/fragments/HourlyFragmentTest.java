/*
 * Each test starts from a launched MainActivity, then uses Device.show to load a place at TIME and
 * inspects the screen, the Gson cache in ApplicationModules, toasts, and the activity background.
 * The order of steps within a test matters: a first show over the network fills the cache that
 * later offline or preference-driven shows read.
 */
package com.dalvanix.weather.forecast.realtime.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvanix.weather.forecast.realtime.Device;
import com.dalvanix.weather.forecast.realtime.MainActivity;
import com.dalvanix.weather.forecast.realtime.database.ApplicationModules;
import com.dalvanix.weather.forecast.realtime.models.weather.DataHour;
import com.dalvanix.weather.forecast.realtime.models.weather.WeatherEntity;
import com.dalvanix.weather.forecast.realtime.utils.DateFormatter;
import com.dalvanix.weather.forecast.realtime.utils.WeatherParser;
import com.dalvanix.weather.forecast.realtime.weather.WeatherEvents;
import com.tempoinde.zakpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HourlyFragmentTest {

    /**
     * Epoch seconds, used both as the requested time and, as decimal text, as the cache key.
     */
    private static final long TIME = 1765800000L;
    /**
     * The same latitude as Device.PLACE.
     */
    private static final double LATITUDE = 18.5204;

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Device.launch();
    }

    private static ListView list(View screen) {
        return screen.findViewById(R.id.lvHour);
    }

    /**
     * Builds row 0 through the adapter rather than from the laid-out ListView.
     */
    private static String rowText(View screen, int id) {
        ListView list = list(screen);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void networkPathShowsTheForecastAndSavesIt() throws Exception {
        View screen = Device.show(activity, LATITUDE, TIME);
        // The forecast must be cached under TIME's decimal text once show returns.
        WeatherEntity saved = ApplicationModules.getInstants().getHourlyWeatherData(activity, TIME);
        assertEquals(24, saved.getHourly().getData().size());
        assertEquals(24, list(screen).getAdapter().getCount());
        // Hours to millis; for example, "5.5" × 60 × 60 × 1000 = 19,800,000.
        int offsetMillis = (int) (Float.parseFloat(saved.getOffset()) * 60 * 60 * 1000);
        // The header is the title, a space, and the long date of TIME × 1000 ms shifted by that
        // offset.
        assertEquals(activity.getString(R.string.title_hourly_weather) + " "
                        + DateFormatter.formatDate(TIME * 1000, offsetMillis, activity),
                ((TextView) screen.findViewById(R.id.tv_hourly_time)).getText().toString());
    }

    @Test
    public void withoutNetworkOnlyTheCacheShows() throws Exception {
        // The first show loads over the network and caches the forecast under TIME.
        Device.show(activity, LATITUDE, TIME);
        // With no active network info, the app treats the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The same TIME is served from the cache, so no toast appears.
        assertEquals(24, list(Device.show(activity, LATITUDE, TIME)).getAdapter().getCount());
        assertEquals(0, ShadowToast.shownToastCount());

        // TIME + 3600, one hour later, has no cache entry, so no adapter is set and the
        // network_not_found toast is shown.
        assertNull(list(Device.show(activity, LATITUDE, TIME + 3600)).getAdapter());
        assertEquals(activity.getString(R.string.network_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userChoicesSetTheUnitsAndTimeFormat() throws Exception {
        View screen = Device.show(activity, LATITUDE, TIME);
        DataHour hour = ApplicationModules.getInstants().getHourlyWeatherData(activity, TIME).getHourly().getData().get(0);
        // With no settings saved, the row uses °C, mph and the 24-hour "HH:mm" clock, recomputed
        // here from the cached hour.
        assertEquals(Math.round((hour.temperature - 32) * 5 / 9) + "°C", rowText(screen, R.id.tv_temperature));
        assertEquals(Math.round(hour.windSpeed) + " mph", rowText(screen, R.id.tv_wind));
        assertTrue(rowText(screen, R.id.tv_time).matches("\\d\\d:\\d\\d"));

        // The choices are the string "true" under these keys; commit() writes synchronously, so
        // the next show reads them.
        activity.getSharedPreferences("weather_preferences", Context.MODE_PRIVATE).edit()
                .putString("KEY_FAHRENHEIT_TEMPERATURE", "true").putString("KEY_KM_DISTANCE", "true")
                .putString("KEY_FORMAT_TIME_12H", "true").commit();
        screen = Device.show(activity, LATITUDE, TIME);
        assertEquals(Math.round(hour.temperature) + "°F", rowText(screen, R.id.tv_temperature));
        assertEquals(Math.round(hour.windSpeed * 1.609344) + " km/h", rowText(screen, R.id.tv_wind));
        // "h:mm a" gives a one- or two-digit hour followed by AM or PM.
        assertTrue(rowText(screen, R.id.tv_time).matches("\\d{1,2}:\\d\\d [AP]M"));
    }

    @Test
    public void anEmptyForecastHidesTheListAndChangesTheBackground() throws Exception {
        // Puts a forecast with no hours in the cache under TIME before the screen loads.
        ApplicationModules.getInstants().saveHourlyWeatherData(activity, String.valueOf(TIME),
                WeatherParser.parseWeatherEntity("{\"timezone\":\"GMT\",\"offset\":\"0\",\"hourly\":{\"data\":[]}}"));
        assertEquals(View.GONE, list(Device.show(activity, LATITUDE, TIME)).getVisibility());
        // An empty forecast leaves main_content showing the bg_search_location drawable.
        assertEquals(R.drawable.bg_search_location,
                shadowOf(activity.findViewById(R.id.main_content).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aFailedAnswerShowsAndSavesNothing() throws Exception {
        // Latitude 999, outside ±90, produces an answer the fragment treats as a failure: no
        // adapter is set and nothing is cached.
        assertNull(list(Device.show(activity, 999, TIME)).getAdapter());
        assertNull(ApplicationModules.getInstants().getHourlyWeatherData(activity, TIME));
    }

    @Test
    public void theEventsHoldTheFragmentFromCreateToDestroy() {
        HourlyFragment fragment = Device.hourly(activity);
        assertTrue(WeatherEvents.currentEvent.listeners.contains(fragment));
        assertTrue(WeatherEvents.hourlyEvent.listeners.contains(fragment));
        assertTrue(WeatherEvents.dailyEvent.listeners.contains(fragment));
        // Removing the fragment with commitNow runs its destruction synchronously, so the
        // unregistering can be checked at once.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(WeatherEvents.currentEvent.listeners.contains(fragment));
        assertFalse(WeatherEvents.hourlyEvent.listeners.contains(fragment));
        assertFalse(WeatherEvents.dailyEvent.listeners.contains(fragment));
    }
}
