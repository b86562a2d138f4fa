/*
 * Saves and reads one integer, a location position, through PreferenceHelper under the key
 * "POSITION". The setter and getter must keep using the same key, or the stored value can no
 * longer be read back.
 */
package com.dalvanix.weather.forecast.realtime.models;

import android.content.Context;

import com.dalvanix.weather.forecast.realtime.database.PreferenceHelper;

public class LocationPrefereceHelper {

    public void setLocationPosition(int position, Context context) {
        PreferenceHelper.saveIntSPR("POSITION", position, context);
    }

    public int getLocationPosition(Context context) {
        return PreferenceHelper.getIntSPR("POSITION", context);
    }
}
