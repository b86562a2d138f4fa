/*
 * Formats the calendar date a place sees at an instant: the offset is added to the millis and the
 * result is formatted in GMT, so the device's own zone never shifts the day.
 */
package com.dalvanix.weather.forecast.realtime.utils;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * The date of millis at a place offsetMillis from GMT, in the user's long date format.
     */
    public static String formatDate(long millis, int offsetMillis, Context context) {
        DateFormat format = android.text.format.DateFormat.getLongDateFormat(context);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis + offsetMillis));
    }
}
