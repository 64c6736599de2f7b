/*
 * Keeps widget rows current by waking once a minute: startSchedule sets a repeating RTC alarm
 * whose broadcast comes back to this receiver, and onReceive passes each tick to WidgetUpdater.
 * Every alarm is built from the same PendingIntent, so cancelling and rescheduling act on one
 * alarm, and stopSchedule cancels it only while no CalendarAppWidgetProvider instance is placed.
 */
package com.selvetor.auge.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * This class will update the WidgetView every minute so it will show the
 * correct time status of event
 */
public class WidgetUpdaterReceiver extends BroadcastReceiver {

    public static void startSchedule(Context context) {
        stopSchedule(context);

        // Aligns the first tick to the next whole minute: at 10:42:37.500 the seconds and millis
        // are cleared to 10:42:00, then one minute is added, giving 10:43:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, 1);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_FIFTEEN_MINUTES divided by 15 gives a 60,000 ms repeat.
        am.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15,
                createPendingIntent(context));
    }

    public static void stopSchedule(Context context) {
        if (!isWidgetInUsed(context, CalendarAppWidgetProvider.class)) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(createPendingIntent(context));
        }
    }

    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, WidgetUpdaterReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetUpdater.INSTANCE.updateWidgets(context);
    }

    public static boolean isWidgetInUsed(Context context, Class<?> providerClass) {
        int ids[] = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
        return ids.length > 0;
    }
}
