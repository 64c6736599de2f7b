/*
 * Loads the device's calendars from the CalendarContract provider into immutable CalendarInfo
 * values. It also keeps the user's hidden calendar ids as one comma-joined string in the default
 * preferences. Both jobs run through the Companion; the hidden ids are read and written whole, so
 * a change means get the list, edit it, and set it back.
 */
package com.selvetor.auge.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One calendar of the device (CalendarContract.Calendars), and the store of the ids of the
 * calendars the user hides from the widget.
 */
public final class CalendarInfo {
    private final int id;
    private final String accountName;
    private final String displayName;
    private final int color;

    public static final CalendarInfo.Companion Companion = new CalendarInfo.Companion();

    /**
     * The column order here is the position getCalendars reads, from getInt(0) to getInt(3).
     */
    private static final String[] PROJECTION = new String[]{
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
    };

    /** Comma-separated calendar ids. */
    private static final String PREF_HIDDEN_CALENDARS = "PREF_HIDDEN_CALENDARS";

    public CalendarInfo(int id, String accountName, String displayName, int color) {
        this.id = id;
        this.accountName = accountName;
        this.displayName = displayName;
        this.color = color;
    }

    public final int getId() {
        return id;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getColor() {
        return color;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The device's calendars in id order; empty when the provider gives no cursor. */
        public final List<CalendarInfo> getCalendars(Context context) {
            List<CalendarInfo> calendars = new ArrayList<>();
            // Calendar access needs READ_CALENDAR; without it the provider query throws
            // SecurityException.
            Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, PROJECTION,
                    null, null, CalendarContract.Calendars._ID + " ASC");
            if (cursor == null) {
                return calendars;
            }
            try {
                while (cursor.moveToNext()) {
                    // Columns are read by their position in PROJECTION, and the colour is the
                    // packed ARGB int the provider stores.
                    calendars.add(new CalendarInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
                }
            } finally {
                // Closed in finally, so a failing row read does not leak the cursor.
                cursor.close();
            }
            return calendars;
        }

        /** A new list each call, which callers may change and store back. */
        public final List<Integer> getHiddenCalendarIds(Context context) {
            List<Integer> ids = new ArrayList<>();
            // With nothing stored, the default makes split return no parts, which gives an empty
            // list.
            String stored = PrefsHelper.getString(context, PREF_HIDDEN_CALENDARS, "");
            for (String id : TextUtils.split(stored, ",")) {
                // For example, the string 3,7 gives [3, 7]; a part that is not a whole number
                // throws NumberFormatException.
                ids.add(Integer.valueOf(id));
            }
            return ids;
        }

        public final void setHiddenCalendarIds(Context context, List<Integer> ids) {
            // Joined with commas, the separator getHiddenCalendarIds splits on. An empty list
            // stores nothing between separators and reads back as no ids.
            PrefsHelper.putString(context, PREF_HIDDEN_CALENDARS, TextUtils.join(",", ids));
        }
    }
}
