/*
 * Runs location detection against the shared server and records each callback as one line of text.
 * It checks that a first detection fetches and saves an API key and the place, that later
 * detections reuse the saved key, and that a key the server never issued fails with -101.
 */
package com.dalvanix.weather.forecast.realtime.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvanix.weather.forecast.realtime.Device;
import com.dalvanix.weather.forecast.realtime.database.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one entry, so the list keeps them in arrival order.
     */
    private final List<String> calls = new ArrayList<>();
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess(RequestType requestType, String data, String requestTag) {
            calls.add(requestType + " " + data);
        }

        @Override
        public void onError(RequestType requestType, int errorCode, String message) {
            calls.add(requestType + " " + errorCode + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        Device.startStandIn(Device.PLACE);
    }

    /**
     * isLocating must be true right after the call, because the answer only comes while the main
     * looper runs. Removing the entry leaves the list empty for the next detect.
     */
    private String detect() throws Exception {
        LocationRequest request = new LocationRequest(listener);
        request.detectLocation(context);
        assertTrue(request.isLocating());
        Device.waitFor(() -> !calls.isEmpty());
        return calls.remove(0);
    }

    @Test
    public void detectLocationGetsAKeyThenThePlace() throws Exception {
        String answer = detect();
        // A success carries the CURRENT_LOCATION_IP type and the place JSON as its data.
        assertTrue(answer, answer.startsWith("CURRENT_LOCATION_IP {") && answer.contains("\"city\":\"Pune\""));
        assertFalse(PreferenceHelper.getApiKeyFindLocation(context).isEmpty());
    }

    @Test
    public void aSavedKeyIsUsedAsItIsAndARefusedOneFails() throws Exception {
        // Makes sure a key is saved before the reuse check.
        detect();
        String key = PreferenceHelper.getApiKeyFindLocation(context);
        assertTrue(detect().contains("\"country_code\":\"IN\""));
        // An unchanged key shows that the second detection used the saved one rather than fetching
        // a new one.
        assertEquals(key, PreferenceHelper.getApiKeyFindLocation(context));

        // A saved key is sent as it is, so a key the server did not issue makes detection fail.
        PreferenceHelper.saveApiKeyFindLocation(context, "not-issued");
        assertEquals("CURRENT_LOCATION_IP -101 Detect current location failed.", detect());
    }
}
