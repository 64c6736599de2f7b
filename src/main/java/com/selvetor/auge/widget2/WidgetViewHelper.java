/*
 * Collects stateless helpers for widget RemoteViews behind the single INSTANCE. They build
 * PendingIntents and Intents for calendar, contact, event-edit and main-activity taps. They format
 * clock times and event labels, and resolve an event's chip drawable from its icon, its calendar
 * or its response status. Bulk setters apply one color or resource to several view ids.
 * bindTimeLabel and formatDuration work together to show either a bold "ongoing" label or a
 * rounded countdown for events starting within 12 hours, and only in a dark theme. The formatters,
 * shared Time and display density are static and set once at class load.
 */
package com.selvetor.auge.widget2;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.R;
import com.selvetor.auge.activity.MainActivity;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.auge.AgendaPrefs.CalendarPrefs;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.selvetor.calendarcommons.DateTimeUtils;
import app.util.ColorUtils;
import kotlin.collections.ArraysKt;

public final class WidgetViewHelper {

    /**
     * The constructor is private, so this is the only instance; the static helpers below route
     * through it.
     */
    public static final WidgetViewHelper INSTANCE = new WidgetViewHelper();

    /**
     * Reused by every all-day conversion in bindTimeLabel rather than allocating a Time per call.
     */
    private static final Time sharedTime = new Time();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("h a");
    /**
     * Read once from the system display metrics; 48 dp at density 2.75 becomes 132 px after
     * truncation in setViewPaddingDp.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    private WidgetViewHelper() {}

    /**
     * Bit 4 of mask replaces the text with an empty string; every call in this class also passes
     * GONE, so no text is written.
     */
    public static void setViewVisibilityDefault(WidgetViewHelper instance, RemoteViews remoteViews,
                         int viewId, int visibility, CharSequence textToSet, int mask, Object obj) {
        instance.setViewVisibilityAndText(remoteViews, viewId, visibility, (mask & 4) != 0 ? "" : textToSet);
    }

    public final PendingIntent getEditEventPendingIntent(Context context) {
        // No event URI or times are attached, so the handler opens an edit screen for a new timed
        // event; request code 0 with FLAG_IMMUTABLE.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Whole hours drop the minutes: in an English locale 15:00 gives "3 PM" and 15:05 gives "3:05
     * PM", whereas formatShortTime always gives "3:00 PM".
     */
    public final String formatTime(long time) {
        Date date = new Date(time);
        return (date.getMinutes() != 0 ? timeFormat : hourFormat).format(date);
    }

    public final String formatShortTime(long time) {
        return timeFormat.format(new Date(time));
    }

    public final String getEventLabel(Context context, EventInfo eventInfo) {
        // Birthdays and anniversaries get fixed labels even when all-day; other types show the
        // all-day label or else the event's own when-label.
        switch (eventInfo.getEventType()) {
            case BIRTHDAY:
                return context.getString(R.string.birthday);
            case ANNIVERSARY:
                return context.getString(R.string.anniversary);
            default:
                if (eventInfo.isAllDay()) {
                    return context.getString(R.string.all_day);
                }
                return eventInfo.getWhenLbl();
        }
    }

    public final CharSequence makeBold(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, charSequence.length(), 0);
        return spannableString;
    }

    public final int getEventColor(Context context, EventInfo eventInfo) {
        // Passing true guarantees a result other than -1, since a missing icon becomes a
        // response-status chip.
        return resolveChipBackground(context, eventInfo, true);
    }

    /**
     * -1 means unset. Only EVENT types with a non-negative calendar id consult CalendarPrefs. With
     * useSelfStatus false, -1 can come back and callers must handle it.
     */
    public final int resolveChipBackground(Context context, EventInfo eventInfo, boolean useSelfStatus) {
        int chipBgId = eventInfo.getIconRes();
        switch (eventInfo.getEventType()) {
            case EVENT:
                if (chipBgId == -1 && eventInfo.getCalendarId() >= 0L) {
                    chipBgId = CalendarPrefs.INSTANCE.getCalendarIcon(context, eventInfo.getCalendarId());
                }
                break;
            default:
                break;
        }

        if (chipBgId == -1 && useSelfStatus) {
            // Only INVITED maps to the not-responded chip; accepted, declined, tentative or no
            // status all get the responded chip.
            chipBgId = eventInfo.getSelfStatus() == CalendarContract.Attendees.ATTENDEE_STATUS_INVITED
                 ? R.drawable.widget_chip_not_responded_bg
                 : R.drawable.widget_chip_responded_bg;
        }

        return chipBgId;
    }

    public final CharSequence applyDeclinedStrikethrough(EventInfo eventInfo, CharSequence content) {
        // Null or empty text comes back unchanged; otherwise only a DECLINED self status strikes
        // through the whole text.
        if (!TextUtils.isEmpty(content)
                && eventInfo.getSelfStatus() == CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED) {
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new StrikethroughSpan(), 0, content.length(), 0);
            return spannable;
        }
        return content;
    }

    public final boolean isDarkTheme(Context context) {
        Resources resources = context.getResources();
        // Missing resources or configuration count as a light theme, so the result is false.
        Configuration configuration = resources == null ? null : resources.getConfiguration();
        return configuration != null
                && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public final void setViewPaddingDp(RemoteViews remoteViews, int viewResId, int dpPadding) {
        remoteViews.setViewPadding(viewResId, (int) (density * dpPadding), 0, 0, 0);
    }

    public final PendingIntent getCalendarPendingIntent(Context context, long millis) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("content://com.android.calendar/time/" + millis));
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Unlike getContactPendingIntent, this returns a plain Intent with NEW_TASK so it can be
     * started from a non-activity context.
     */
    public final Intent createContactIntent(Context context, long contactId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        return intent;
    }

    public final PendingIntent getContactPendingIntent(Context context, long contactId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        // The contact id, truncated to int, is used as the request code.
        return PendingIntent.getActivity(context, (int) contactId, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public final PendingIntent getMainActivityPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the app with a fresh
        // MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    // The last argument is the value applied to every view id before it.
    public final void setBackgroundColorAll(RemoteViews remoteViews, int... params) {
        // For (views, a, b, color), lastIndex is 2, so a and b are set and the loop stops before
        // the color; a single argument sets nothing, and an empty array makes ArraysKt.last throw.
        int color = ArraysKt.last(params);
        int lastIndex = ArraysKt.getLastIndex(params);
        if (lastIndex > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                remoteViews.setInt(params[index], "setBackgroundColor", color);
                if (next >= lastIndex) {
                    return;
                }
                index = next;
            }
        }
    }

    public final void setBackgroundResourceAll(RemoteViews remoteViews, int... params) {
        // Same walk as setBackgroundColorAll, with the last argument taken as a drawable resource
        // id.
        int resId = ArraysKt.last(params);
        int lastIndex = ArraysKt.getLastIndex(params);
        if (lastIndex > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                remoteViews.setInt(params[index], "setBackgroundResource", resId);
                if (next >= lastIndex) {
                    return;
                }
                index = next;
            }
        }
    }

    public final void setColorFilterAll(RemoteViews remoteViews, int... params) {
        // Same walk as setBackgroundColorAll, tinting each image view with the last argument.
        int color = ArraysKt.last(params);
        int lastIndex = ArraysKt.getLastIndex(params);
        if (lastIndex > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                remoteViews.setInt(params[index], "setColorFilter", color);
                if (next >= lastIndex) {
                    return;
                }
                index = next;
            }
        }
    }

    public final void setTextColorAll(RemoteViews remoteViews, int... params) {
        // Same walk as setBackgroundColorAll, setting the text color of each listed view.
        int color = ArraysKt.last(params);
        int lastIndex = ArraysKt.getLastIndex(params);
        if (lastIndex > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                remoteViews.setTextColor(params[index], color);
                if (next >= lastIndex) {
                    return;
                }
                index = next;
            }
        }
    }

    public final void setViewVisibilityAndText(RemoteViews remoteViews, int viewId, int visibility, CharSequence textToSet) {
        remoteViews.setViewVisibility(viewId, visibility);
        // Text is written only when the view is shown, so a hidden view keeps whatever text it
        // had.
        if (visibility == View.VISIBLE) {
            remoteViews.setTextViewText(viewId, textToSet);
        }
    }

    public final void bindTimeLabel(Context context, RemoteViews remoteViews, int viewId, EventInfo eventInfo) {
        // In a light theme the label is always hidden.
        if (!isDarkTheme(context)) {
            setViewVisibilityDefault(this, remoteViews, viewId, View.GONE, null, 4, null);
            return;
        }

        long utcMillis = System.currentTimeMillis();

        long startMillis = eventInfo.getStartMillis();
        long endMillis = eventInfo.getEndMillis();

        // All-day start and end are passed through getMillisInZone with the device time zone
        // before being compared with the current time.
        if (eventInfo.isAllDay()) {
            String sysTimezone = DateTimeUtils.getTimeZone(context, null);
            CursorTimeUtils timeUtils = CursorTimeUtils.INSTANCE;
            startMillis = timeUtils.getMillisInZone(sharedTime, startMillis, sysTimezone);
            endMillis = timeUtils.getMillisInZone(sharedTime, endMillis, sysTimezone);
        }

        CharSequence durationText;

        // This check comes before the all-day exclusion, so an all-day event in progress still
        // gets the bold ongoing label.
        if (eventInfo.isOngoing() && startMillis < utcMillis && endMillis > utcMillis) {
            String labelText = context.getString(R.string.ongoing);
            durationText = makeBold(labelText);
        } else {
            // Otherwise the label hides for all-day events, for multi-day segments other than NONE
            // or START, and for events that have already started.
            if (eventInfo.isAllDay() || (eventInfo.getMultiDayType() != EventInfo.MultiDayInfo.NONE
                        && eventInfo.getMultiDayType() != EventInfo.MultiDayInfo.START)
                        || startMillis <= utcMillis)
            {
                setViewVisibilityDefault(this, remoteViews, viewId, View.GONE, null, 4, null);
                return;
            }

            long durationMillis = startMillis - utcMillis;
            // Only starts strictly less than 12 hours ahead get a countdown; a start exactly 12
            // hours away is hidden.
            if (durationMillis >= MAX_DURATION_AHEAD) {
                setViewVisibilityDefault(this, remoteViews, viewId, View.GONE, null, 4, null);
                return;
            }

            durationText = formatDuration(context, durationMillis);
        }

        setViewVisibilityAndText(remoteViews, viewId, View.VISIBLE, durationText);
    }

    /**
     * formatDuration's only caller passes values below this bound, which keeps its int cast in
     * range.
     */
    private final long MAX_DURATION_AHEAD = 12 * DateUtils.HOUR_IN_MILLIS;

    private String formatDuration(Context context, long millis) {
        // The bitmask below can form indices up to 7, so time_set needs eight entries; entry 0
        // also serves any duration under one minute.
        String[] formats = context.getResources().getStringArray(R.array.time_set);

        if (millis < DateUtils.MINUTE_IN_MILLIS) {
            return formats[0];
        }

        // Round up to the next whole minute
        long remainder = millis % DateUtils.MINUTE_IN_MILLIS;
        // Rounds up, for example 90,500 ms: remainder 30,500, rounded 120,000, which gives 2
        // minutes.
        int rounded = (int) (millis + (remainder != 0L ? DateUtils.MINUTE_IN_MILLIS - remainder : 0L));

        int hours = rounded / (int) DateUtils.HOUR_IN_MILLIS;
        int minutes = rounded / (int) DateUtils.MINUTE_IN_MILLIS % 60;
        int days = hours / 24;
        int remHours = hours % 24;

        String minuteString = formatQuantity(context, R.plurals.minutes, minutes);
        String hourString = formatQuantity(context, R.plurals.hours, remHours);
        String dayString = formatQuantity(context, R.plurals.days, days);

        // Bit 0: days, bit 1: hours, bit 2: minutes
        int index = (minutes > 0 ? 4 : 0) | (remHours > 0 ? 2 : 0) | (days > 0 ? 1 : 0);
        return String.format(formats[index], dayString, hourString, minuteString);
    }

    private String formatQuantity(Context context, int resId, int quantity) {
        // The quantity picks the plural form, and the number is formatted with the default-locale
        // NumberFormat.
        return context.getResources().getQuantityString(
            resId,
            quantity,
            NumberFormat.getInstance().format(quantity)
        );
    }

    public final int withAlpha(int color, int alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }

    /**
     * Static entry to the same ColorUtils.withAlpha for callers that do not hold INSTANCE.
     */
    public static int adjustAlpha(int color, int alpha) {
        return INSTANCE.withAlpha(color, alpha);
    }
}
