/*
 * Holds the per-widget rendering options that the style classes read while building views: a
 * bitmask of flags and an optional alternate calendar system. Factory.create is the normal path.
 * It loads the calendar choice from AgendaPrefs, then reads the widget's size options from
 * AppWidgetManager and may set flag 2. Flag 1 (FLAG_IS_PREVIEW) is set only by callers through
 * addFlag.
 */
package com.selvetor.auge.widget2;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import lib.calendar.utils.CalendarSystem;

public final class WidgetFlags {

    /**
     * This is bit value 1; hasFlag tests it to choose the review container over the events list.
     */
    public static final int FLAG_IS_PREVIEW = 1;

    private int calendarType;
    private CalendarSystem calendar;

    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        // All bits of the argument must be set; for example hasFlag(3) is true only when both 1
        // and 2 were added.
        return (flags & flag) == flag;
    }

    public void loadCalendar(Context context) {
        // The raw preference value is stored even when unmapped. Values 2, 3 and 4 select the
        // Chinese, Hebrew and Islamic Umm al-Qura calendars; any other value leaves calendar null,
        // so getCalendar callers must handle null.
        calendarType = AgendaPrefs.INSTANCE.getDayMoreInfo(context);
        switch (calendarType) {
            case 2:
                calendar = CalendarSystem.getInstance(CalendarSystem.CalendarType.CHINESE);
                break;
            case 3:
                calendar = CalendarSystem.getInstance(CalendarSystem.CalendarType.HEBREW);
                break;
            case 4:
                calendar = CalendarSystem.getInstance(CalendarSystem.CalendarType.ISLAMIC_UMALQURA);
                break;
            default:
                calendar = null;
                break;
        }
    }

    public int getCalendarType() {
        return calendarType;
    }

    public CalendarSystem getCalendar() {
        return calendar;
    }

    /**
     * This is the single Factory instance; the private constructor keeps it the only one.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public WidgetFlags create(Context context, int widgetId) {
            WidgetFlags flags = new WidgetFlags();
            flags.loadCalendar(context);

            // A null options bundle skips the size check, and no size flag is added.
            Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
            if (options != null) {
                Resources r = context.getResources();
                // Bundle.getInt returns 0 for missing keys, so the h > 0 && w > 0 test skips the
                // flag when the host has not reported a size.
                int h = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                int w = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                if (h > 0 && w > 0 && w <= r.getInteger(R.integer.widget_desired_width_dp)) {
                    // flag 2: widget is no wider than the desired width
                    flags.addFlag(2);
                }
            }

            return flags;
        }
    }
}
