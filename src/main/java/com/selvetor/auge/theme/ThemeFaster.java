/*
 * Holds static helpers shared by the themes: intents for opening the calendar at a time, a
 * new-event editor, a contact, settings or the buy screen; event icon choice; bold and
 * strikethrough text; clock and countdown formatting; and a visibility-plus-text setter for
 * RemoteViews. updateWhenInText ties several of these together. It converts all-day times, decides
 * between an ongoing label, a countdown from formatElapsedTimeUntilAlarm or hiding the view, and
 * writes the result through updateTextView. The Time object and the date formatters are static, so
 * every caller shares them.
 */
package com.selvetor.auge.theme;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.BuyProActivity;
import com.selvetor.auge.activity.MainActivity;
import com.selvetor.auge.model.EventInfo;
import com.selvetor.auge.utils.Utils;
import com.selvetor.calendarcommons.DateTimeUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ThemeFaster {

    /**
     * Reused by updateWhenInText for every all-day conversion instead of allocating a new Time
     * each call.
     */
    static final Time sReused = new Time();
    /**
     * Both patterns use a 12-hour clock with an am/pm marker, formatted in the default locale
     * captured when the class loads.
     */
    static SimpleDateFormat sFormat = new SimpleDateFormat("h:mm a");
    static SimpleDateFormat sFormatNoMinute = new SimpleDateFormat("h a");

    static PendingIntent openCalendarApp(Context context, long epoch){
        // The epoch in milliseconds goes into the intent data, for example .../time/1000, which
        // keeps PendingIntents for different times distinct even though all use request code 0.
        Intent viewEventIntent = new Intent(Intent.ACTION_VIEW);
        // construct a uri to calendar for viewing a specific time
        Uri uri = Uri.parse("content://com.android.calendar/time/" + epoch);
        viewEventIntent.setData(uri);

        return PendingIntent.getActivity(context, 0, viewEventIntent, 0);
    }

    static PendingIntent createNewCalendarEvent(Context context){
        // start at the beginning of the next hour
        Calendar nowCal = Calendar.getInstance();
        // Sets the next hour without resetting milliseconds; at 23:xx the hour becomes 24, which
        // the lenient Calendar rolls over to midnight of the next day. For example, 14:37:12
        // becomes a 15:00:00 start and a 16:00:00 end.
        nowCal.set(Calendar.HOUR_OF_DAY, 1 + nowCal.get(Calendar.HOUR_OF_DAY));
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        long start = nowCal.getTimeInMillis();
        long end = start + DateUtils.HOUR_IN_MILLIS;

        Intent newEventIntent = new Intent(Intent.ACTION_EDIT);
        newEventIntent.setType("vnd.android.cursor.item/event");
        newEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start);
        newEventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        newEventIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        return PendingIntent.getActivity(context, 0, newEventIntent, 0);
    }

    static PendingIntent openContactPending(Context context, long contactId){
        Intent openContactIntent = new Intent(Intent.ACTION_VIEW);
        openContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        openContactIntent.setData(uri);
        // The contact id, cast to int, serves as the request code, and the contact URI is the
        // data, so each contact gets its own PendingIntent.
        return PendingIntent.getActivity(context, (int) contactId, openContactIntent, 0);
    }

    /**
     * Returns the same intent as openContactPending without wrapping it; context is not used.
     */
    static Intent openContact(Context context, long contactId){
        Intent openContactIntent = new Intent(Intent.ACTION_VIEW);
        openContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        openContactIntent.setData(uri);
        return openContactIntent;
    }

    static PendingIntent openSettings(Context context){

        Intent configIntent = new Intent(context, MainActivity.class);
        // setFlags replaces any flags before addFlags, so the result is exactly CLEAR_TASK plus
        // NEW_TASK, which clears the existing task before MainActivity starts.
        configIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, configIntent, 0);
    }

    static PendingIntent openGoPro(Context context){
        return PendingIntent.getActivity(context, 0, new Intent(context, BuyProActivity.class), 0);
    }

    static int getEventIcon(Context context, EventInfo eventInfo){
        // Enables the default chip, so this overload always returns a drawable id rather than -1.
        return getEventIcon(context, eventInfo, true);
    }

    /**
     * Returns a default icon resource id in case there is no icon set for an event
     */
    static int getEventIcon(Context context, EventInfo eventInfo, boolean showDefaultIcon) {

        // The event's own icon comes first. For event types other than birthday, anniversary and
        // other, a calendar with a non-negative id can supply a custom icon when the event has
        // none. -1 throughout means no icon.
        int icon = eventInfo.iconResId;
        switch (eventInfo.mEventType){
            case BIRTHDAY:
            case ANNIVERSARY:
            case OTHER:
                break;
            default:
                if(icon == -1 && eventInfo.calendarId >= 0){
                    icon = AppConfig.Calendars.getCustomIcon(context, eventInfo.calendarId);
                }
                break;
        }
        // If still -1, a chip is chosen by RSVP status: INVITED gets the not-responded chip and
        // any other status gets the responded chip. With showDefaultIcon false, -1 is returned as
        // is.
        if(icon == -1 && showDefaultIcon){
            if(eventInfo.selfAttendeeStatus == Attendees.ATTENDEE_STATUS_INVITED){
                return R.drawable.widget_chip_not_responded_bg;
            }else{
                return R.drawable.widget_chip_responded_bg;
            }
        }else{
            return icon;
        }
    }

    static CharSequence getStrikeThroughString(EventInfo eventInfo, CharSequence string) {
        // Strikes through only for declined events with non-empty text; null or empty text comes
        // back unchanged.
        if(eventInfo.selfAttendeeStatus == Attendees.ATTENDEE_STATUS_DECLINED && !TextUtils.isEmpty(string)){
            SpannableString sp = new SpannableString(string);
            sp.setSpan(new StrikethroughSpan(), 0, string.length(), 0);
            return sp;
        }else{
            return string;
        }
    }

    static CharSequence getBoldString(CharSequence s) {
        // s must not be null, since its length sets the span end.
        SpannableString sp = new SpannableString(s);
        sp.setSpan(new StyleSpan(Typeface.BOLD),0, s.length(),0);
        return sp;
    }

    static String formatTimeWithMinuteAlways(long startTime){
        // Always includes minutes, for example "9:00 AM" where formatTime gives "9 AM".
        return sFormat.format(new Date(startTime));
    }

    /**
     * The smarter formatting will not include minute part if minute value is 0
     */
    static String formatTime(long startTime){
        Date date = new Date(startTime);
        // Date.getMinutes reads the minute in the default time zone: 9:00 becomes "9 AM" and 9:05
        // becomes "9:05 AM".
        if(date.getMinutes() != 0){
            return sFormat.format(date);
        }else{
            return sFormatNoMinute.format(date);
        }
    }

    public static String genWhenString(Context context, EventInfo eventInfo) {
        switch (eventInfo.mEventType){
            case BIRTHDAY:
                return context.getString(R.string.birthday);
            case ANNIVERSARY:
                return context.getString(R.string.anniversary);
            default:
                // Other event types use the when text already stored on the event.
                return eventInfo.when;
        }
    }

    static void updateWhenInText(Context context, RemoteViews row, int resId, EventInfo eventInfo){
        long nowEpoch = System.currentTimeMillis();
        long start = eventInfo.start;
        long end = eventInfo.end;

        // All-day start and end pass through Utils.convertAlldayLocalToUTC with the configured
        // time zone before any comparison with now, reusing sReused.
        if(eventInfo.allDay){
            String tz = DateTimeUtils.getTimeZone(context, null);
            start = Utils.convertAlldayLocalToUTC(sReused, start, tz);
            end = Utils.convertAlldayLocalToUTC(sReused, end, tz);
        }

        // The ongoing label needs isToday as well as now falling strictly inside the converted
        // span.
        if(eventInfo.isToday && start < nowEpoch && end > nowEpoch){
            ThemeFaster.updateTextView(row, resId, View.VISIBLE, getBoldString(context.getString(R.string.ongoing)));
        }else if(!eventInfo.allDay && (eventInfo.multiDayInfo == EventInfo.MultiDayInfo.NONE || eventInfo.multiDayInfo == EventInfo.MultiDayInfo.START)){
            // show the countdown for events starting within 12 hours
            if(start > nowEpoch && start - nowEpoch < DateUtils.HOUR_IN_MILLIS * 12){
                String whenIn = formatElapsedTimeUntilAlarm(context, start - nowEpoch);
                ThemeFaster.updateTextView(row, resId, View.VISIBLE, whenIn);
            }else{
                ThemeFaster.updateTextView(row, resId, View.GONE, "");
            }
        }else{
            ThemeFaster.updateTextView(row, resId, View.GONE, "");
        }
    }


    /**
     * Format the elapsed time (given in milliseconds until the alarm) into a
     * human-friendly format built from the non-zero day, hour and minute parts.
     */
    static String formatElapsedTimeUntilAlarm(Context context, long diffUntilAlarm) {

        // Entries are indexed by a bit mask: 0 means under a minute, and 1 to 7 come from day=1,
        // hour=2 and minute=4, so the array needs at least eight entries.
        String[] array = context.getResources().getStringArray(R.array.alarm_set);
        final String ret;

        if (diffUntilAlarm < DateUtils.MINUTE_IN_MILLIS) {
            // less than a minute
            ret = array[0];
        } else {
            // round up to the next whole minute
            long roundUp = diffUntilAlarm % DateUtils.MINUTE_IN_MILLIS == 0 ?
                    0 : DateUtils.MINUTE_IN_MILLIS - (diffUntilAlarm % DateUtils.MINUTE_IN_MILLIS);
            diffUntilAlarm += roundUp;
            // For example, 26 h 5 min gives day 1, hour 2 and min 5.
            int day   = (int) (diffUntilAlarm / DateUtils.DAY_IN_MILLIS);
            int hour  = (int) (diffUntilAlarm / DateUtils.HOUR_IN_MILLIS  % 24);
            int min   = (int) (diffUntilAlarm / DateUtils.MINUTE_IN_MILLIS  % 60);
            String days = getNumberFormattedQuantityString(context, R.plurals.days, day);
            String minutes = getNumberFormattedQuantityString(context, R.plurals.minutes, min);
            String hours = getNumberFormattedQuantityString(context, R.plurals.hours, hour);
            // After rounding, the total is at least one whole minute, so at least one part is
            // non-zero and i falls between 1 and 7; 26 h 5 min gives 1|2|4 = 7.
            int i =  (day > 0      ? 1 << 0 : 0) |
                    (hour > 0     ? 1 << 1 : 0) |
                    (min > 0      ? 1 << 2 : 0);
            // Each entry is formatted with days, hours and minutes in that order.
            ret = String.format(array[i], days, hours, minutes);
        }

        return ret;
    }

    static void updateTextView(RemoteViews row, int resId, int visibility, CharSequence text){
        // Visibility is always applied, but text only for VISIBLE, so GONE or INVISIBLE views keep
        // their previous text.
        row.setViewVisibility(resId, visibility);
        if(visibility == View.VISIBLE){
            row.setTextViewText(resId, text);
        }
    }

    /**
     * Change the plurals string to number format
     * @return the string itself is same as from resource, only the number becomes number in current locale.
     */
    public static String getNumberFormattedQuantityString(Context context, int plurals, int quantity) {
        // The raw quantity picks the plural form, while the resource's placeholder receives the
        // number already formatted for the current locale, for example "1,234" in English.
        String formattedNum = NumberFormat.getInstance().format((long) quantity);
        return context.getResources().getQuantityString(plurals, quantity, formattedNum);
    }
}
