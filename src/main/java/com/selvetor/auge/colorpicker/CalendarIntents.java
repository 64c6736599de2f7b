/*
 * Builds calendar intents for one event, identified by its row id in CalendarContract.Events, with
 * its start and end times and its all-day flag. The edit and view builders fill in the same event
 * URI and extras, and createViewPendingIntent wraps the view intent for an activity launch.
 */
package com.selvetor.auge.colorpicker;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarIntents {
    public static final CalendarIntents INSTANCE = new CalendarIntents();

    private CalendarIntents() {
        super();
    }

    public final Intent createEditIntent(Context context, long id, long start, long end, boolean allDay) {
        Intent intent = new Intent("android.intent.action.EDIT");
        // Appending the id to the events content URI points the receiving app at that single event
        // row; the extra keys are the values of CalendarContract's EXTRA_EVENT_BEGIN_TIME,
        // EXTRA_EVENT_END_TIME and EXTRA_EVENT_ALL_DAY.
        intent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
        intent.putExtra("beginTime", start);
        intent.putExtra("endTime", end);
        intent.putExtra("allDay", allDay);
        return intent;
    }

    /**
     * The fill-in for a widget row: the list's click template supplies the VIEW action and this
     * names the event and its bounds.
     */
    public final Intent getLaunchFillInIntent(Context context, long id, long start, long end, boolean allDay) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id));
        intent.putExtra("beginTime", start);
        intent.putExtra("endTime", end);
        intent.putExtra("allDay", allDay);
        return intent;
    }

    public final PendingIntent createViewPendingIntent(Context context, long id, long start, long end, boolean allDay) {
        Intent intent = getLaunchFillInIntent(context, id, start, end, allDay);
        // The start time, cast to int, is the request code, so events with different start values
        // get separate PendingIntents instead of sharing one; FLAG_IMMUTABLE keeps the wrapped
        // intent from being altered when it is sent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)start, intent, PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "Intent(Intent.ACTION_VIEW).apply {\n        data = ContentUris.withAppendedId(\n            CalendarContract.Events.CONTENT_URI,\n            id\n        )\n        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)\n        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)\n        putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)\n    }.let {\n        PendingIntent.getActivity(\n            context,\n            start.toInt(),\n            it,\n            PendingIntent.FLAG_IMMUTABLE\n        )\n    }");
        return pendingIntent;
    }
}
