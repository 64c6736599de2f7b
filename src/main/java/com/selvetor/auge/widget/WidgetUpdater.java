/*
 * Decides when the events widgets reload their list data. updateWidgets tells every
 * CalendarAppWidgetProvider widget that its events list changed; the calendar observer and both
 * receivers call it, and alarms set here deliver broadcasts to those receivers. scheduleNextUpdate
 * keeps a single RTC alarm at the next event start or end, no later than midnight. The midnight
 * alarm and the per-minute repeating alarm are separate and target other components. The observer
 * is kept in a static field, so it is registered at most once until unregisterObserver clears it.
 */
package com.selvetor.auge.widget;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.calendar.EventInfo;

import java.util.Calendar;

import com.selvetor.calendarcommons.CalendarPermissionActivity;
import com.selvetor.calendarcommons.DateTimeUtils;

public final class WidgetUpdater {
    /**
     * Shared by all callers; null means nothing is registered, which is the guard registerObserver
     * checks.
     */
    private static ContentObserver observer;
    public static final WidgetUpdater INSTANCE = new WidgetUpdater();

    private WidgetUpdater() {
        super();
    }

    // Earliest upcoming event start or end after now, capped at the next midnight
    private final long findNextUpdateTime(WidgetModel model, long now, String timeZone) {
        // Starts from the midnight cap, so with no model or no events the result is midnight.
        // Example: at 10:00, an event 11:00–12:00 gives 11:00, and one running 9:00–10:30 gives
        // 10:30, so the result is 10:30; events already over are skipped.
        long nextTime = computeMidnightTime(timeZone);
        if (model != null) {
            // Holds the list's own monitor while iterating, which only excludes writers that lock
            // the same object.
            synchronized (model.getEvents()) {
                for (EventInfo event : model.getEvents()) {
                    long start = event.getStart();
                    long end = event.getEnd();
                    if (now < start) {
                        nextTime = Math.min(nextTime, start);
                    } else if (now < end) {
                        nextTime = Math.min(nextTime, end);
                    }
                }
            }
        }
        return nextTime;
    }

    private final void cancelAlarm(Context context, Intent intent) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // cancel finds the alarm only if this PendingIntent matches the one that was set: the same
        // request code 0 and an intent equal in component, action and categories, with extras
        // ignored.
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Returns the next midnight in the device zone or, when timeZone is given, the earlier of that
     * and the next midnight in that zone. Example: at 08:00 UTC on a UTC+2 device with timeZone
     * UTC, the local midnight is 22:00 UTC and the UTC midnight is 00:00 the next day, so the
     * result is 22:00 UTC.
     */
    private final long computeMidnightTime(String timeZone) {
        Time time = new Time();
        time.setToNow();
        // normalize rolls an overflowing day into the next month, e.g. 31 January plus one becomes
        // 1 February; passing true makes it ignore the old daylight flag.
        time.monthDay++;
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        long midnight = time.normalize(true);
        if (!TextUtils.isEmpty(timeZone)) {
            // The zone is set before setToNow so that the date fields are read in that zone.
            time.timezone = timeZone;
            time.setToNow();
            time.monthDay++;
            time.hour = 0;
            time.minute = 0;
            time.second = 0;
            midnight = Math.min(midnight, time.normalize(true));
        }
        return midnight;
    }

    private final void setAlarm(Context context, Intent intent, long triggerAt) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // RTC: wall-clock time that does not wake the device, so it is delivered at the next wake.
        alarmManager.set(AlarmManager.RTC, triggerAt, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Uses the same request code and flags as setAlarm; the intents still differ by component, so
     * the two kinds of alarm do not replace each other.
     */
    private final void setRepeatingAlarm(Context context, Intent intent, long triggerAt, long interval) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        alarmManager.setRepeating(AlarmManager.RTC, triggerAt, interval, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Asks each widget's events_list collection to reload, which makes its factory run
     * onDataSetChanged; the widget frame itself is not rebuilt.
     */
    public final void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, CalendarAppWidgetProvider.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.events_list);
    }

    public final void registerObserver(Context context) {
        if (WidgetUpdater.observer != null) {
            return;
        }
        // Without READ_CALENDAR nothing is registered and the field stays null, so a later call
        // after the grant can still register.
        if (!CalendarPermissionActivity.isGranted(context, Manifest.permission.READ_CALENDAR)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = CalendarContract.Events.CONTENT_URI;
        // Change callbacks run on the main thread through this handler, and passing true below
        // also reports changes to URIs beneath the events URI.
        CalendarChangeObserver calendarChangeObserver = new CalendarChangeObserver(context, new Handler(Looper.getMainLooper()));
        WidgetUpdater.observer = calendarChangeObserver;
        contentResolver.registerContentObserver(uri, true, calendarChangeObserver);
    }

    /**
     * Sends an explicit broadcast straight to WidgetDataUpdateReceiver, which ignores the action.
     */
    public static void requestWidgetUpdate(Context context) {
        Intent intent = new Intent(context, WidgetDataUpdateReceiver.class);
        intent.setAction("com.selvetor.auge.APPWIDGET_UPDATE_CALENDAR");
        context.sendBroadcast(intent);
    }

    /**
     * Unlike updateWidgets, this sends the framework update action with every widget id to the
     * provider, so the widgets are rebuilt instead of only their lists.
     */
    public static void updateAllWidgets(Context context) {
        Intent intent = new Intent(context, CalendarAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, CalendarAppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    public final void scheduleNextUpdate(Context context, WidgetModel model) {
        long now = System.currentTimeMillis();
        String timeZone = DateTimeUtils.getTimeZone(context, null);
        long nextUpdate = findNextUpdateTime(model, now, timeZone);
        // Fall back to six hours from now when the computed time has already passed
        if (nextUpdate < now) {
            nextUpdate = now + 6 * DateUtils.HOUR_IN_MILLIS;
        }
        // Action and category match the intent in cancelDataUpdate, so that method cancels exactly
        // this alarm.
        Intent intent = new Intent(context, WidgetDataUpdateReceiver.class);
        intent.setAction("com.selvetor.auge.APPWIDGET_UPDATE_CALENDAR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The intent is fixed, so one data alarm is shared by all widgets, and each call moves it
        // to the new time.
        cancelAlarm(context, intent);
        setAlarm(context, intent, nextUpdate);
    }

    /**
     * Uses the device-zone midnight only, since the zone is null; cancelWidgetUpdate builds the
     * same intent to clear this alarm.
     */
    public final void scheduleMidnightUpdate(Context context) {
        Intent intent = new Intent(context, CalendarAppWidgetProvider.class);
        intent.setAction(CalendarAppWidgetProvider.ACTION_APPWIDGET_UPDATE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        cancelAlarm(context, intent);
        setAlarm(context, intent, computeMidnightTime(null));
    }

    public final void startRepeatingUpdates(Context context) {
        Intent intent = new Intent(context, WidgetRepeatingUpdaterReceiver.class);
        // Cancels before the preference check, so once time-until display is off, the next call
        // stops the per-minute ticks.
        cancelAlarm(context, intent);
        if (AgendaPrefs.INSTANCE.shouldShowTimeUntil(context)) {
            // Aligns the first tick to the next whole minute, e.g. 10:15:42.300 becomes
            // 10:16:00.000, then repeats every minute.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.MINUTE, 1);
            setRepeatingAlarm(context, intent, calendar.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
        }
    }

    /**
     * The intent matches the one in startRepeatingUpdates (no action, no category), so this
     * cancels that repeating alarm.
     */
    public final void stopRepeatingUpdates(Context context) {
        Intent intent = new Intent(context, WidgetRepeatingUpdaterReceiver.class);
        WidgetUpdater.INSTANCE.cancelAlarm(context, intent);
    }

    /**
     * Clears the field as well, so registerObserver can register again later.
     */
    public final void unregisterObserver(Context context) {
        if (WidgetUpdater.observer != null) {
            context.getContentResolver().unregisterContentObserver(WidgetUpdater.observer);
            WidgetUpdater.observer = null;
        }
    }

    /**
     * Builds the same intent as scheduleNextUpdate, so the pending data alarm is cancelled.
     */
    public final void cancelDataUpdate(Context context) {
        Intent intent = new Intent(context, WidgetDataUpdateReceiver.class);
        intent.setAction("com.selvetor.auge.APPWIDGET_UPDATE_CALENDAR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        WidgetUpdater.INSTANCE.cancelAlarm(context, intent);
    }

    /**
     * Builds the same intent as scheduleMidnightUpdate, so the midnight alarm is cancelled.
     */
    public final void cancelWidgetUpdate(Context context) {
        Intent intent = new Intent(context, CalendarAppWidgetProvider.class);
        intent.setAction(CalendarAppWidgetProvider.ACTION_APPWIDGET_UPDATE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        INSTANCE.cancelAlarm(context, intent);
    }

}
