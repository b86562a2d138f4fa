/*
 * Drives WeatherRequest against the shared server, recording each callback as "success TYPE" or
 * "error TYPE code". It covers refusals for data that is still recent, refusals while a request of
 * the same kind is pending, and a 10-second timeout that reports once, drops late answers and
 * frees that kind for the next call.
 */
package com.dalvanix.weather.forecast.realtime.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvanix.weather.forecast.realtime.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherRequestTest {

    private static final double LATITUDE = 18.5204, LONGITUDE = 73.8567;
    /**
     * One minute in milliseconds; the last-update arguments below are millis timestamps.
     */
    private static final long MINUTE = 60 * 1000;

    private final List<String> calls = new ArrayList<>();
    private final WeatherRequest request = new WeatherRequest(new ResultListener() {
        @Override
        public void onSuccess(RequestType requestType, String data, String requestTag) {
            calls.add("success " + requestType);
        }

        @Override
        public void onError(RequestType requestType, int errorCode, String message) {
            calls.add("error " + requestType + " " + errorCode);
        }
    });

    @Before
    public void setUp() throws Exception {
        Device.startStandIn(Device.PLACE);
    }

    @Test
    public void getWeatherDataAnswersTheForecast() throws Exception {
        // A last update of 0 lies far in the past, so the request is sent.
        request.getWeatherData(LATITUDE, LONGITUDE, 0);
        Device.waitFor(() -> calls.size() == 1);
        assertEquals("success WEATHER_REQUEST", calls.get(0));
    }

    @Test
    public void recentDataIsNotAskedForAgain() throws Exception {
        long now = System.currentTimeMillis();
        // Both refusals arrive synchronously with -101: weather data 14 minutes old, and hourly
        // data 29 minutes old.
        request.getWeatherData(LATITUDE, LONGITUDE, now - 14 * MINUTE);
        request.getWeatherDataHourly(LATITUDE, LONGITUDE, now - 29 * MINUTE);
        assertEquals(Arrays.asList("error WEATHER_REQUEST -101", "error WEATHER_REQUEST -101"), calls);
        // At 16 minutes the weather request goes out, so its threshold lies between 14 and 16
        // minutes.
        request.getWeatherData(LATITUDE, LONGITUDE, now - 16 * MINUTE);
        Device.waitFor(() -> calls.size() == 3);
        assertEquals("success WEATHER_REQUEST", calls.get(2));
    }

    @Test
    public void aCallWhileOneOfItsKindIsPendingIsRefused() throws Exception {
        // A second call of the same kind while the first is pending is refused at once with -101.
        // Calls of different kinds do not block each other, and both first calls later succeed.
        request.getHourlyWeatherData(LATITUDE, LONGITUDE, 1765800000L);
        request.getHourlyWeatherData(LATITUDE, LONGITUDE, 1765800000L);
        request.getWeatherData(LATITUDE, LONGITUDE, 0);
        request.getWeatherData(LATITUDE, LONGITUDE, 0);
        assertEquals(Arrays.asList("error WEATHER_REQUEST_HOURLY -101", "error WEATHER_REQUEST -101"), calls);
        Device.waitFor(() -> calls.size() == 4);
        assertTrue(calls.containsAll(Arrays.asList("success WEATHER_REQUEST_HOURLY", "success WEATHER_REQUEST")));
    }

    @Test
    public void noAnswerWithinTenSecondsIsReportedOnceCancelledAndFreesTheRequest() throws Exception {
        // SIGSTOP freezes the server, so requests get no answer; this relies on a POSIX kill
        // command.
        String pid = String.valueOf(Device.startStandIn(Device.PLACE).pid());
        new ProcessBuilder("kill", "-STOP", pid).start().waitFor();
        try {
            request.getWeatherData(LATITUDE, LONGITUDE, 0);
            request.getHourlyWeatherData(LATITUDE, LONGITUDE, 1765800000L);
            // idleFor advances Robolectric's clock by 10 s and runs the main-looper tasks that
            // fall due, which fires both timeouts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        } finally {
            // The finally block resumes the server even if a call throws, because later tests
            // share it.
            new ProcessBuilder("kill", "-CONT", pid).start().waitFor();
        }
        // Each timeout is reported exactly once, in the order the requests were made.
        List<String> timedOut = Arrays.asList("error WEATHER_REQUEST -101", "error WEATHER_REQUEST_HOURLY -101");
        assertEquals(timedOut, calls);
        // About 2 s of looper runs after the resume: answers arriving late must not add callbacks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(timedOut, calls);
        // After its timeout the weather slot is free again, so this call is sent rather than
        // refused as pending.
        request.getWeatherData(LATITUDE, LONGITUDE, 0);
        Device.waitFor(() -> calls.size() == 3);
        assertEquals("success WEATHER_REQUEST", calls.get(2));
    }
}
