/*
 * Static date and time helpers that convert between the legacy Time class and Calendar, shift
 * instants between zones, compare hour-minute pairs and compute day numbers. Zone lookup and
 * date-range formatting are handed to one shared TimeZoneUtils instance.
 */
package com.selvetor.calendarcommons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * Day and month names follow the default locale, since no locale is passed, and this one
     * public instance serves every caller.
     */
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat DATEFORMAT_RFC2822
            = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");

    private final static TimeZoneUtils mTZUtils = new TimeZoneUtils();

    public static Time getTime() {
        return getTime(null);
    }

    public static Time getTime(TimeZone tz) {
        Time time = new Time();
        if (tz != null) {
            time.timezone = tz.getID();
        }
        time.setToNow();
        return time;
    }

    /**
     * toMillis(true) ignores the Time's DST flag. An instant already past is pushed one day ahead,
     * so a time of day earlier than now lands on tomorrow, but an instant more than a day old
     * still stays in the past.
     */
    public static Calendar fromTime(Time time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time.toMillis(true));
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    public static Time fromCalendar(Calendar calendar) {
        Time time = new Time();
        time.timezone = calendar.getTimeZone().getID();
        time.set(calendar.getTimeInMillis());
        return time;
    }

    /**
     * Index 0 is the hour and index 1 the minute. The result is true only when the first pair is
     * strictly later: {11,0} against {10,59} gives true, while equal pairs such as {10,30} and
     * {10,30} give false.
     */
    public static boolean compare(int[] hourAndMinute1, int[] hourAndMinute2) {
        boolean result = true;
        if (hourAndMinute1[0] < hourAndMinute2[0])
            result = false;
        else if (hourAndMinute1[0] == hourAndMinute2[0]) {
            if (hourAndMinute1[1] <= hourAndMinute2[1])
                result = false;
        }
        return result;
    }

    public static String getTimeZone(Context context, Runnable callback) {
        return mTZUtils.getTimeZone(context, callback);
    }

    public static Calendar changeTimeZone(Calendar src, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(src.getTimeInMillis());
        return calendar;
    }

    public static Time  changeTimeZone(Time src, TimeZone timeZone) {
        Time time = new Time();
        if (timeZone != null) {
            time.timezone = timeZone.getID();
        }
        time.set(src.toMillis(true));
        return time;
    }

    public static String formatDateRange(Context context, long startMillis,
                                         long endMillis, int flags) {
        return mTZUtils.formatDateRange(context, startMillis, endMillis, flags);
    }

    private static int getDiffInDays(long oldTime, long newTime, long gmtOffset) {
        return Time.getJulianDay(newTime, gmtOffset) -
                Time.getJulianDay(oldTime, gmtOffset);
    }

    /**
     * Month is 1-based. For year 2000, month 1, day 1: a = 1, y = 6799, m = 10, and 1 + 306 +
     * 2481635 + 1699 - 67 + 16 - 32045 gives 2451545.
     */
    public static int julianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = 12 * a + month - 3;
        return day + (153 * m + 2) / 5 + (365 * y) +
                y / 4 - y / 100 + y / 400 - 32045;
    }

    public static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
