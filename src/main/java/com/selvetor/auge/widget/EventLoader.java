package com.selvetor.auge.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.model.CalendarAccount;
import com.selvetor.auge.model.ContactEvents;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.model.MoonEvent;
import com.selvetor.auge.utils.Utils;
import com.selvetor.calendarcommons.CalendarPermissionActivity;
import com.selvetor.calendarcommons.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads calendar instances into the shared static model mModel, which every widget list factory
 * reads, then schedules the next refresh alarm.
 */
public class EventLoader {
    // column indexes into EVENT_PROJECTION
    static final int INDEX_ALL_DAY = 0;

    static final int INDEX_BEGIN = 1;

    static final int INDEX_END = 2;

    static final int INDEX_TITLE = 3;

    static final int INDEX_EVENT_LOCATION = 4;

    static final int INDEX_EVENT_ID = 5;

    static final int INDEX_START_DAY = 6;

    static final int INDEX_END_DAY = 7;

    static final int INDEX_COLOR = 8;
    static final int INDEX_SELF_ATTENDEE_STATUS = 9;

    static final int INDEX_HAS_ATTENDEE_DATA = 10;

    static final int INDEX_CALENDAR_ID = 11;


    static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Instances.ALL_DAY, // 0 (boolean)
            CalendarContract.Instances.BEGIN, // 1 (long)
            CalendarContract.Instances.END, // 2 (long)
            CalendarContract.Instances.TITLE, // 3 (String)
            CalendarContract.Instances.EVENT_LOCATION, // 4 (String)
            CalendarContract.Instances.EVENT_ID, // 5 (long)
            CalendarContract.Instances.START_DAY, // 6 (int)
            CalendarContract.Instances.END_DAY, // 7 (int)
            CalendarContract.Instances.DISPLAY_COLOR, // 8 (int)
            CalendarContract.Instances.SELF_ATTENDEE_STATUS, // 9 (int)
            CalendarContract.Instances.HAS_ATTENDEE_DATA, // 10 (int)
            CalendarContract.Instances.CALENDAR_ID, //11
    };

    /**
     * Number of days ahead that the instance query window covers.
     */
    static final int MAX_DAYS = 14;


    /**
     * Rows reach the model in start order, with ties broken by end day and minute.
     */
    private static final String EVENT_SORT_ORDER = "startDay ASC, startMinute ASC, endDay ASC, endMinute ASC ";

    /**
     * 14 days, which is 1,209,600,000 ms.
     */
    private static final long SEARCH_DURATION = MAX_DAYS * DateUtils.DAY_IN_MILLIS;

    /**
     * Fallback delay applied when the calculated update time lies before now.
     */
    private static final long UPDATE_TIME_NO_EVENTS = DateUtils.HOUR_IN_MILLIS * 6;

    private static final String EVENT_SELECTION_HIDE_DECLINED = CalendarContract.Instances.SELF_ATTENDEE_STATUS + "!="
            + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;

    public final static String ACTION_EVENT_LOADED = "EventLoader.ACTION_EVENT_LOADED";

    /**
     * Stays null until the first load finishes. While it is null, the factories show a single
     * loading row.
     */
    public static CalendarAppWidgetModel mModel;

    /**
     * Millis of the previous scheduleNextUpdate run. Because it starts at 0 (1970), the first run
     * always sees a new year and sends the day-change broadcast.
     */
    private static long sLastUpdateTime = 0;

    static {
        // DISPLAY_COLOR exists only from Jelly Bean on, so older releases read the calendar color
        // into INDEX_COLOR. This runs once at class init, before any query.
        if (!Utils.isJellybeanOrLater()) {
            EVENT_PROJECTION[EventLoader.INDEX_COLOR] = CalendarContract.Instances.CALENDAR_COLOR;
        }
    }

    private static final AtomicInteger sCalled = new AtomicInteger();
    private static final Object sLock = new Object();

    public static void loadEventIfNone(final Context context) {
        if (mModel == null) {
            loadEvent(context);
        }
    }

    /**
     * Queries the provider on the calling thread and rebuilds mModel. Without READ_CALENDAR
     * nothing happens and mModel keeps its old value. The loaded broadcast is sent only when
     * mModel was null on entry.
     */
    public static void loadEvent(final Context context) {
        boolean broadcastCompleted = mModel == null;
        if (CalendarPermissionActivity.isGranted(context, Manifest.permission.READ_CALENDAR)) {

            final int calling;
            synchronized (sLock) {
                // Numbers this call so that later calls can be told apart from it.
                calling = sCalled.incrementAndGet();
            }
            Cursor cursor = context.getContentResolver().query(createLoaderUri(), EVENT_PROJECTION,
                    queryForSelection(context), null, EVENT_SORT_ORDER);

            synchronized (sLock) {
                if (calling != sCalled.get()) {
                    // cancelled
                }
            }
            final MatrixCursor settledCursor = matrixCursorFromCursor(cursor);
            // now we have cursor	
            try {
                String timeZone = DateTimeUtils.getTimeZone(context, null);

                CalendarAppWidgetModel model = new CalendarAppWidgetModel(context, timeZone);

                // Contact and moon events are added only when those calendars are enabled.
                // Otherwise empty lists are passed. mModel takes the model once it is built.
                model.buildFromCursor(
                        cursor,
                        AppConfig.Calendars.hasCalendar(context, AppConfig.Calendars.CONTACT_CALENDAR) ? ContactEvents.load(context)
                                : new ArrayList<>(),
                        AppConfig.Calendars.hasCalendar(context, AppConfig.Calendars.MOON_CALENDAR) ? MoonEvent.load(context) : new ArrayList<>(),
                        timeZone);
                mModel = model;
            } finally {
                // Both cursors are closed even if building the model throws.
                if (settledCursor != null) {
                    settledCursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }


            CalendarAppWidgetProvider.updateWidget(context);

            // schedule the next refresh
            scheduleNextUpdate(context);

            // notify listeners that the first load has finished
            if (broadcastCompleted) {
                // Local broadcast, so only receivers in this process get it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_EVENT_LOADED));
            }

        }
    }

    /**
     * Schedules the next widget update and broadcasts a widget update when the day has changed.
     *
     * @param context context
     */
    private static void scheduleNextUpdate(final Context context) {
        // Make sure an update happens at midnight or earlier
        long now = System.currentTimeMillis();
        long nextUpdate = calculateUpdateTime(mModel, now, DateTimeUtils.getTimeZone(context, null));
        if (nextUpdate < now) {
            // If no events, we want to check again in 6 hours in case the
            // database is out of date.
            nextUpdate = now + UPDATE_TIME_NO_EVENTS;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = CalendarAppWidgetProvider.getUpdateIntent(context);
        // Replaces any earlier alarm for the same intent. RTC does not wake the device, so the
        // alarm fires once the device is next awake.
        manager.cancel(pending);
        manager.set(AlarmManager.RTC, nextUpdate, pending);

        // check if a new day has came
        Time time = new Time(DateTimeUtils.getTimeZone(context, null));
        time.setToNow();
        long currentDayTime = time.normalize(true);
        if (currentDayTime != sLastUpdateTime) {
            Time oldTime = new Time(DateTimeUtils.getTimeZone(context, null));
            oldTime.set(sLastUpdateTime);
            oldTime.normalize(true);
            // Compares year and day of year in the home zone, so later calls on the same day send
            // no broadcast.
            if (time.year != oldTime.year || time.yearDay != oldTime.yearDay) {
                // a new day has begun, ask the widget to update
                Intent updateIntent = new Intent(CalendarAppWidgetProvider.getWidgetUpdateAction(context));
                context.sendBroadcast(updateIntent);
            }
            sLastUpdateTime = currentDayTime;

        }
    }

    /**
     * Builds a selection string. For example, hidden calendars 3 and 7 with hide-declined on give
     * "calendar_id NOT IN (3,7) AND selfAttendeeStatus!=2". The result is empty when neither
     * filter applies.
     */
    private static String queryForSelection(Context context) {
        String selection = "";
        List<Integer> nonDisplayCalendarIds = CalendarAccount.getNonDisplayCalendars(context);
        if (!nonDisplayCalendarIds.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(CalendarContract.Instances.CALENDAR_ID).append(" NOT IN (");
            boolean firstItem = true;
            for (Integer calendarID : nonDisplayCalendarIds) {
                if (firstItem)
                    firstItem = false;
                else
                    builder.append(',');

                builder.append(calendarID);

            }
            builder.append(')');
            selection = builder.toString();
        }

        if (AppConfig.getHideDeclinedEvents(context)) {
            // " AND " is added only when a calendar filter is already present.
            selection += (TextUtils.isEmpty(selection) ? "" : " AND ") + EVENT_SELECTION_HIDE_DECLINED;
        }
        return selection;
    }


    /**
     * Build the appropriate query Uri for {@link android.provider.CalendarContract.Instances}
     *
     * @return query Uri
     */
    private static Uri createLoaderUri() {
        long now = System.currentTimeMillis();
        // The window runs from one day before now to MAX_DAYS + 1 days after, 16 days in total.
        // The Instances URI takes begin and end in millis as path segments.
        long begin = now - DateUtils.DAY_IN_MILLIS;
        long end = now + SEARCH_DURATION + DateUtils.DAY_IN_MILLIS;
        return Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, Long.toString(begin) + "/" + end);
    }


    /**
     * Determine next time to update AppWidget
     *
     * @param model  loaded widget model
     * @param now    current time in millis
     * @param homeTz time zone used for the midnight update
     * @return time in millis of the next update
     */
    private static long calculateUpdateTime(CalendarAppWidgetModel model, long now, String homeTz) {
        // make sure we check at midnight
        long result = getNextMidnightTimeMillis(homeTz);

        // for each event, we have an end point
        synchronized (model.mEventInfos) {
            // The result is the earliest of next midnight, the start of any upcoming event and the
            // end of any running event. Events that have already ended are ignored.
            for (EventInfo eventInfo : model.mEventInfos) {
                long start = eventInfo.start;
                long end = eventInfo.end;

                if (now < start) {
                    // if upcoming event, just appear at beginning
                    result = Math.min(result, start);
                } else if (now < end) {
                    // its already began, so next update happens at end
                    result = Math.min(result, end);
                }
            }
            return result;
        }
    }


    /**
     * Determine the next midnight, the earlier of the device time zone and the given time zone.
     *
     * @param tz time zone to use
     */

    private static long getNextMidnightTimeMillis(String tz) {
        // Tomorrow 00:00 is computed in the device zone and then in the home zone, and the earlier
        // of the two is used. Incrementing monthDay past the month's end rolls over on normalize,
        // so Jan 31 becomes Feb 1.
        long deviceTz;
        Time time = new Time();
        time.setToNow();
        time.monthDay++;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        deviceTz = time.normalize(true);

        long homeTz;
        // The zone is set before setToNow so that the date fields are taken in tz.
        time.timezone = tz;
        time.setToNow();
        time.monthDay++;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        homeTz = time.normalize(true);
        return Math.min(deviceTz, homeTz);
    }


    /**
     * get a {@link android.database.MatrixCursor} from given {@link android.database.Cursor}
     *
     * @param cursor source cursor, may be null
     * @return copy of the cursor's rows, or null if cursor is null
     */

    static MatrixCursor matrixCursorFromCursor(Cursor cursor) {
        // Copies every value as a String, so column types are lost. The source cursor is left past
        // its last row. Null column names give a cursor with no columns.
        if (cursor == null)
            return null;

        final String[] colNames = cursor.getColumnNames();
        final String[] columnNames = colNames != null ? colNames : new String[0];
        final MatrixCursor matrixCursor = new MatrixCursor(columnNames);
        final int columnCount = cursor.getColumnCount();
        final String[] tmpRow = new String[columnCount];
        // addRow runs in the loop update, after the inner loop has filled tmpRow for the current
        // row.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); matrixCursor.addRow(tmpRow)) {
            for (int i = 0; i < columnCount; i++) {
                tmpRow[i] = cursor.getString(i);
            }
        }

        return matrixCursor;
    }

    static final String[] NUM_OF_ATTENDEE_PROJECTION = new String[]{
            CalendarContract.Attendees._ID,
    };

    /**
     * Get number Of Attendee for a given event
     *
     * @param context context
     * @param eventID event id
     * @return number of Attendees
     */
    static int getNumOfAttendee(Context context, long eventID) {
        // The event id is passed as a selection argument rather than joined into the SQL.
        String numberOfAttendeeSelection = "(" + CalendarContract.Attendees.EVENT_ID + " = ?)";
        String[] selectionArgs = new String[]{
                String.valueOf(eventID)
        };
        Cursor cursor = context.getContentResolver().query(CalendarContract.Attendees.CONTENT_URI,
                NUM_OF_ATTENDEE_PROJECTION,
                numberOfAttendeeSelection,
                selectionArgs,
                null);
        try {
            return cursor.getCount();
        } finally {
            Utils.closeSilently(cursor);
        }
    }
}
