/*
 * Sets position 3 with one instance and reads it from another, showing that the value outlives the
 * instance that set it.
 */
package com.dalvanix.weather.forecast.realtime.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationPrefereceHelperTest {

    @Test
    public void theSetPositionIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        new LocationPrefereceHelper().setLocationPosition(3, context);
        assertEquals(3, new LocationPrefereceHelper().getLocationPosition(context));
    }
}
