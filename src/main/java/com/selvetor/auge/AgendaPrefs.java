/*
 * Reads and writes the agenda's user settings through PrefsHelper, each getter pairing a
 * preference key with a default value. The outer singleton covers display toggles, the date range
 * and the widget theme. The nested CalendarPrefs singleton keeps a bit set of enabled special
 * calendars and per-calendar icon choices. Calendar icons are cached in memory after their first
 * read. setCalendarIcon writes both the preference and the cache, so later reads see the new value
 * without going back to storage.
 */
package com.selvetor.auge;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.collection.LongSparseArray;

import com.selvetor.auge.calendar.CalendarInfo;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.WidgetStyleRegistry;
import com.selvetor.calendarcommons.EventIcon;

import app.util.common.FlagUtils;
import app.util.PrefsHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class AgendaPrefs {

    public static final AgendaPrefs INSTANCE = new AgendaPrefs();

    private AgendaPrefs() {}

    /**
     * Converts the stored choice into a day count by matching it against the first five entries of
     * R.array.date_range_values; an array with fewer entries makes the indexing throw
     * ArrayIndexOutOfBoundsException.
     */
    public int getDateRangeDays(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final String[] dateRangeValues = context.getResources()
                .getStringArray(R.array.date_range_values);
        final String rangeAll = dateRangeValues[0];
        final String rangeWeek = dateRangeValues[1];
        final String rangeTwoWeeks = dateRangeValues[2];
        final String rangeMonth = dateRangeValues[3];
        final String rangeThreeMonths = dateRangeValues[4];

        // Defaults to the third entry, so an unset preference gives 14 days, as does a stored
        // value that matches no entry.
        final String value = PrefsHelper.getString(context, "PREF_DATE_RANGE", rangeTwoWeeks);
        if (Intrinsics.areEqual(value, rangeAll)) {
            return 1;
        } else if (Intrinsics.areEqual(value, rangeWeek)) {
            return 7;
        } else if (Intrinsics.areEqual(value, rangeTwoWeeks)) {
            return 14;
        } else if (Intrinsics.areEqual(value, rangeMonth)) {
            // Length of the current month, for example 30 in April and 28 or 29 in February.
            return Calendar.getInstance().getActualMaximum(Calendar.DATE);
        } else if (Intrinsics.areEqual(value, rangeThreeMonths)) {
            // days from now until the same moment three months ahead
            final Calendar then = Calendar.getInstance();
            then.add(Calendar.MONTH, 3);
            // Example: from 15 January the target is 15 April, 90 days ahead in a non-leap year.
            // The second getInstance usually reads a later millisecond, so the difference falls
            // just short of 90 days. The division then floors to 89, and the method returns 90.
            return 1 + (int) ((then.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);
        } else {
            return 14;
        }
    }

    public boolean shouldHideDeclined(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_KEY_HIDE_DECLINED", false);
    }

    /**
     * Throws NumberFormatException if the stored string is not a decimal integer; an unset key
     * parses as 0.
     */
    public int getDayMoreInfo(Context context) {
        return Integer.parseInt(PrefsHelper.getString(
                context, "PREF_DAY_MORE_INFO", "0"));
    }

    public BaseWidgetViews getTheme(Context context, int appWidgetId) {
        final WidgetStyleRegistry registry = WidgetStyleRegistry.instance;
        // Looks up the layout by its stored name, passing an empty name when no theme has been
        // saved.
        return registry.getLayout(context, PrefsHelper.getString(context, "PREF_KEY_THEME", ""));
    }

    public void setTheme(Context context, BaseWidgetViews layout) {
        // Stores the layout's name under the key getTheme reads, so the registry can map it back
        // to a layout.
        PrefsHelper.putString(context, "PREF_KEY_THEME", layout.getName());
    }

    public boolean shouldHideEndTime(final Context context) {
        // Defaults to true, as isSmartIconEnabled does; the other display toggles default to
        // false.
        return PrefsHelper.getBoolean(context, "PREF_HIDE_END_TIME", true);
    }

    public boolean shouldHideHeader(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_HIDE_HEADER", false);
    }

    public boolean shouldHideHeaderButtons(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_HIDE_HEADER_BUTTONS", false);
    }

    public boolean shouldShowEmptyDay(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_SHOW_EMPTY_DAY", false);
    }

    public boolean isSmartIconEnabled(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_SMART_ICON", true);
    }

    public boolean shouldShowTimeUntil(final Context context) {
        return PrefsHelper.getBoolean(context, "PREF_SHOW_TIME_UNTIL", false);
    }

    public static final class CalendarPrefs {

        public static final CalendarPrefs INSTANCE = new CalendarPrefs();

        private CalendarPrefs() {}

        private int moonCalendarId = 2;

        /**
         * Bit set of enabled special calendars; an unset preference reads as 1, so only the lowest
         * bit starts enabled.
         */
        private int getSpecialCalendars(final Context context) {
            return PrefsHelper.getInt(
                    context, "PREF_SPECIAL_CALENDARS", 1);
        }

        /**
         * ORs the given bits into the stored set: with the default 1, enabling 4 stores 5, and
         * bits already set stay set.
         */
        public void enableSpecialCalendar(final Context context, int flags) {
            Intrinsics.checkNotNullParameter(context, "context");
            PrefsHelper.putInt(context, "PREF_SPECIAL_CALENDARS",
                    flags | getSpecialCalendars(context));
        }

        public int getMoonCalendarId() { return moonCalendarId; }

        public boolean isSpecialCalendarEnabled(Context context, int flag) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The bit test on the stored set is delegated to FlagUtils.contains.
            return FlagUtils.contains(getSpecialCalendars(context), flag);
        }

        public void disableSpecialCalendar(final Context context, int flags) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Clears only the given bits: a stored 5 with flags 1 becomes 4, and bits that were
            // not set are left alone.
            PrefsHelper.putInt(context, "PREF_SPECIAL_CALENDARS",
                    ~flags & getSpecialCalendars(context));
        }

        // Integer.MAX_VALUE marks a calendar whose icon has not been read yet
        private final LongSparseArray<Integer> iconCache = new LongSparseArray<>();

        public int getCalendarIcon(Context context, long calendarId) {
            Integer icon = iconCache.get(calendarId, Integer.MAX_VALUE);
            if (icon == Integer.MAX_VALUE) {
                // On a cache miss, the icon is read from preferences with -1 when none was chosen;
                // that -1 is cached too, so the preference is not read again.
                icon = PrefsHelper.getInt(context, "PREF_CAL_ICON_" + calendarId, -1);
                iconCache.put(calendarId, icon);
            }
            // The cached number is handed to EventIcon.getIconByIndex, whose result is returned.
            return EventIcon.getIconByIndex(icon);
        }

        public int getAccountIcon(Context context, CalendarInfo acc) {
            Intrinsics.checkNotNullParameter(acc, "acc");
            return getCalendarIcon(context, acc.getId());
        }

        public void setCalendarIcon(Context context, CalendarInfo acc, int resId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(acc, "acc");
            PrefsHelper.putInt(context, "PREF_CAL_ICON_" + acc.getId(), resId);
            // Updating the cache here keeps getCalendarIcon from returning the value it cached
            // before this change.
            iconCache.put(acc.getId(), resId);
        }
    }

}
