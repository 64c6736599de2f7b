package com.selvetor.calendarcommons;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zone for the calendar views: the device's zone. Formats date ranges in it.
 */
public class TimeZoneUtils {

    private static final StringBuilder mSB = new StringBuilder(50);
    private static final Formatter mF = new Formatter(mSB, Locale.getDefault());

    /**
     * The zone is the device's and is known at once, so callback is never run.
     */
    public String getTimeZone(Context context, Runnable callback) {
        return TimeZone.getDefault().getID();
    }

    /**
     * DateUtils.formatDateRange in the zone of getTimeZone, or in UTC with FORMAT_UTC.
     */
    public String formatDateRange(Context context, long startMillis, long endMillis, int flags) {
        String tz = (flags & DateUtils.FORMAT_UTC) != 0 ? Time.TIMEZONE_UTC : getTimeZone(context, null);
        synchronized (mSB) {
            mSB.setLength(0);
            return DateUtils.formatDateRange(context, mF, startMillis, endMillis, flags, tz).toString();
        }
    }
}
