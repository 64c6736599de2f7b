/*
 * Reads upcoming calendar instances, contact dates and moon phases for a window of days starting
 * today and turns them into the flat row list of WidgetModel. buildModel makes two lists per day,
 * indexed by julian day minus today. loadInstances fills both lists, and the contact and moon
 * steps add to the all-day lists. buildModel then walks the days in order, writing a day row
 * followed by either one empty-day row or one row per event, each also put in that day's bucket.
 * The Time object and the today and lastDay bounds computed in buildModel are shared by every
 * helper, and all queries run on the caller's thread.
 */
package com.selvetor.auge.widget;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.AgendaPrefs.CalendarPrefs;
import com.selvetor.auge.calendar.CalendarInfo;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventBucket;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.calendar.MoonEvent;
import com.selvetor.auge.calendar.RowInfo;
import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.calendarcommons.CalendarPermissionActivity;
import com.selvetor.calendarcommons.DateTimeUtils;
import com.selvetor.calendarcommons.EventIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the widget's model from the calendar instances of the chosen date range, the contacts'
 * birthdays and anniversaries and the moon phases, and hands it to the callback before returning.
 * Without READ_CALENDAR the callback gets null.
 */
public final class WidgetModelLoader {
    /**
     * Companion.load is the class's one public entry point; the private constructor means no
     * instance is ever made.
     */
    public static final WidgetModelLoader.Companion Companion = new WidgetModelLoader.Companion();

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

    /**
     * The order here must stay in step with the INDEX_ constants above, since the cursor loop
     * reads columns by position.
     */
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
     * Rows reach the model in start order, with ties broken by end day and minute.
     */
    private static final String EVENT_SORT_ORDER = "startDay ASC, startMinute ASC, endDay ASC, endMinute ASC ";

    /**
     * Joined with AND after the hidden-calendar filter in loadInstances, or used alone when no
     * calendar is hidden.
     */
    private static final String EVENT_SELECTION_HIDE_DECLINED = CalendarContract.Instances.SELF_ATTENDEE_STATUS + "!="
            + CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;

    /**
     * loadContactEvents reads these by position: 0 contact id, 1 name, 2 date, 3 event type.
     */
    private static final String[] CONTACT_EVENT_PROJECTION = new String[]{
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Event.START_DATE,
            ContactsContract.CommonDataKinds.Event.TYPE,
    };

    /**
     * Bound in loadContactEvents to the contact event MIME type, then the birthday and anniversary
     * type codes.
     */
    private static final String CONTACT_EVENT_SELECTION = ContactsContract.Data.MIMETYPE + " = ? AND "
            + ContactsContract.CommonDataKinds.Event.TYPE + " IN (?, ?)";

    /** Special calendar 1 holds the contacts' events, in the colour of its checkbox. */
    private static final int CONTACT_CALENDAR = 1;
    private static final int CONTACT_CALENDAR_COLOR = -14575885;

    /** Month and day at the end of "yyyy-MM-dd" or "--MM-dd". */
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{1,2})-(\\d{1,2})$");

    private WidgetModelLoader() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Delivers on the calling thread, before returning. */
        public final void load(Context context, Function1<? super WidgetModel, Unit> callback) {
            WidgetModel model = null;
            if (CalendarPermissionActivity.isGranted(context, Manifest.permission.READ_CALENDAR)) {
                // Only calendar permission gates the whole build; contacts need their own
                // permission, which buildModel checks separately.
                model = buildModel(context);
            }
            callback.invoke(model);
        }
    }

    private static WidgetModel buildModel(Context context) {
        String timeZone = DateTimeUtils.getTimeZone(context, null);
        long now = System.currentTimeMillis();
        Time time = new Time(timeZone);
        time.set(now);
        // Today's julian day in the chosen zone is the base: list index i holds day today + i. For
        // example, dayCount 7 gives indexes 0 to 6 and lastDay = today + 6.
        int today = Time.getJulianDay(now, time.gmtoff);
        int dayCount = AgendaPrefs.INSTANCE.getDateRangeDays(context);
        int lastDay = today + dayCount - 1;

        // Per day from today on: all-day entries come before timed ones.
        List<List<EventInfo>> allDayRows = new ArrayList<>();
        List<List<EventInfo>> timedRows = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            allDayRows.add(new ArrayList<>());
            timedRows.add(new ArrayList<>());
        }

        // This runs before the contact and moon steps, so within a day's all-day list calendar
        // events come first, then contact dates, then moon phases.
        loadInstances(context, now, dayCount, today, lastDay, timeZone, allDayRows, timedRows);

        CalendarPrefs calendarPrefs = CalendarPrefs.INSTANCE;
        if (calendarPrefs.isSpecialCalendarEnabled(context, CONTACT_CALENDAR)
                && CalendarPermissionActivity.isGranted(context, Manifest.permission.READ_CONTACTS)) {
            loadContactEvents(context, time, today, lastDay, allDayRows);
        }

        // Unlike the contact step, no permission is checked here; each phase is filed only if its
        // local day lies in the range.
        if (calendarPrefs.isSpecialCalendarEnabled(context, calendarPrefs.getMoonCalendarId())) {
            for (MoonEvent moon : MoonEvent.Companion.load(context)) {
                EventInfo icon = moon.createIcon(context);
                long start = icon.getStartMillis();
                // The moon dates are local midnights of the device's zone.
                int day = Time.getJulianDay(start, TimeZone.getDefault().getOffset(start) / 1000);
                if (day >= today && day <= lastDay) {
                    allDayRows.get(day - today).add(icon);
                }
            }
        }

        WidgetModel model = new WidgetModel();
        boolean showEmptyDay = AgendaPrefs.INSTANCE.shouldShowEmptyDay(context);
        for (int i = 0; i < dayCount; i++) {
            List<EventInfo> rows = allDayRows.get(i);
            // The timed rows are appended to the all-day list itself, so rows becomes the complete
            // ordered list for the day.
            rows.addAll(timedRows.get(i));
            if (rows.isEmpty() && !showEmptyDay) {
                continue;
            }
            int julianDay = today + i;
            DayInfo day = createDayInfo(context, time, julianDay, today);
            // dayIndex is read before the add, so it is the new day's position in dayInfos; day
            // rows and empty-day rows carry it as their index.
            int dayIndex = model.getDayInfos().size();
            model.getDayInfos().add(day);
            model.getRowInfos().add(new RowInfo(RowInfo.TYPE_DAY, dayIndex));
            EventBucket bucket = new EventBucket(day);
            if (rows.isEmpty()) {
                RowInfo row = new RowInfo(RowInfo.TYPE_MEETING_EMPTY, dayIndex);
                model.getRowInfos().add(row);
                bucket.getRows().add(row);
            }
            for (EventInfo event : rows) {
                event.setDayInfo(day);
                // This is an identity check, so only the first list entry is marked first; that
                // entry is an all-day one whenever the day has any.
                event.setFirstOfDay(event == rows.get(0));
                // Every event in today's list is flagged, including ones that begin later today.
                event.setOngoing(julianDay == today);
                // Event rows index into eventInfos, which is the lookup genEventFromRows in
                // WidgetModel relies on.
                RowInfo row = new RowInfo(RowInfo.TYPE_MEETING, model.getEventInfos().size());
                model.getEventInfos().add(event);
                model.getRowInfos().add(row);
                bucket.getRows().add(row);
            }
            model.getBuckets().add(bucket);
        }
        // With no days shown (no events and empty days hidden), the model stays empty and no first
        // or last flag is set.
        if (!model.getDayInfos().isEmpty()) {
            model.getDayInfos().get(0).setFirst(true);
            model.getDayInfos().get(model.getDayInfos().size() - 1).setLast(true);
        }
        return model;
    }

    /**
     * Queries the instances from a day before now to a day after the range, leaving out hidden
     * calendars and, when set, declined events, and files each event under every day of the range
     * it covers.
     */
    private static void loadInstances(Context context, long now, int dayCount, int today, int lastDay, String timeZone,
                                      List<List<EventInfo>> allDayRows, List<List<EventInfo>> timedRows) {
        long begin = now - DateUtils.DAY_IN_MILLIS;
        // The window runs from a day before now to dayCount plus one days after it. DAY_IN_MILLIS
        // is a long, so the product does not overflow an int; for example, dayCount 7 reaches
        // eight days past now.
        long end = now + dayCount * DateUtils.DAY_IN_MILLIS + DateUtils.DAY_IN_MILLIS;
        Uri uri = Uri.withAppendedPath(CalendarContract.Instances.CONTENT_URI, begin + "/" + end);

        String selection = "";
        List<String> selectionArgs = new ArrayList<>();
        List<Integer> hiddenCalendarIds = CalendarInfo.Companion.getHiddenCalendarIds(context);
        if (!hiddenCalendarIds.isEmpty()) {
            // One placeholder is added per hidden id; for example, ids 3 and 7 give NOT IN (?,?)
            // with args "3" and "7".
            selection = CalendarContract.Instances.CALENDAR_ID + " NOT IN ("
                    + TextUtils.join(",", Collections.nCopies(hiddenCalendarIds.size(), "?")) + ")";
            for (Integer id : hiddenCalendarIds) {
                selectionArgs.add(String.valueOf(id));
            }
        }
        if (AgendaPrefs.INSTANCE.shouldHideDeclined(context)) {
            selection += (TextUtils.isEmpty(selection) ? "" : " AND ") + EVENT_SELECTION_HIDE_DECLINED;
        }

        Cursor cursor = context.getContentResolver().query(uri, EVENT_PROJECTION, selection,
                selectionArgs.toArray(new String[0]), EVENT_SORT_ORDER);
        // A null cursor leaves the day lists untouched, so the build goes on with only contact and
        // moon entries.
        if (cursor == null) {
            return;
        }
        boolean smartIcons = AgendaPrefs.INSTANCE.isSmartIconEnabled(context);
        boolean hideEndTime = AgendaPrefs.INSTANCE.shouldHideEndTime(context);
        try {
            while (cursor.moveToNext()) {
                boolean allDay = cursor.getInt(INDEX_ALL_DAY) != 0;
                long start = cursor.getLong(INDEX_BEGIN);
                long stop = cursor.getLong(INDEX_END);
                // The provider keeps all-day bounds as UTC midnights; the model keeps local ones.
                if (allDay) {
                    start = CursorTimeUtils.INSTANCE.getMillisAsUtc(null, start, timeZone);
                    stop = CursorTimeUtils.INSTANCE.getMillisAsUtc(null, stop, timeZone);
                }
                // The window starts a day back, so it also holds events that are already over.
                if (stop < now) {
                    continue;
                }
                int startDay = cursor.getInt(INDEX_START_DAY);
                int endDay = cursor.getInt(INDEX_END_DAY);
                String title = cursor.getString(INDEX_TITLE);
                String location = cursor.getString(INDEX_EVENT_LOCATION);

                EventInfo event = new EventInfo();
                event.setId(cursor.getLong(INDEX_EVENT_ID));
                event.setCalendarId(cursor.getLong(INDEX_CALENDAR_ID));
                event.setTitle(title);
                event.setLocation(location);
                event.setWhereVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
                event.setStartMillis(start);
                event.setEndMillis(stop);
                event.setAllDay(allDay);
                event.setColor(cursor.getInt(INDEX_COLOR));
                event.setSelfStatus(cursor.getInt(INDEX_SELF_ATTENDEE_STATUS));
                if (!allDay) {
                    int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME;
                    // A timed event that ends on a later day gets dates in its label, not only
                    // times.
                    if (endDay > startDay) {
                        flags |= DateUtils.FORMAT_SHOW_DATE;
                    }
                    // With hideEndTime set, the range collapses to the start time alone.
                    event.setWhenLbl(DateTimeUtils.formatDateRange(context, start, hideEndTime ? start : stop, flags));
                }
                if (smartIcons) {
                    event.setIconRes(EventIcon.getIcon(context, title == null ? "" : title, location));
                }

                // The event's days are clamped to the range. An event running from yesterday to
                // tomorrow, with today as the range start, is filed under today and tomorrow only.
                int from = Math.max(startDay, today);
                int to = Math.min(endDay, lastDay);
                for (int day = from; day <= to; day++) {
                    // The first filed day reuses the event and later days get copies, since
                    // buildModel sets the day and the first and ongoing flags on each row
                    // separately.
                    EventInfo row = day == from ? event : event.copy();
                    // Only timed events spanning several days get a part marker. In the example
                    // above, today is MIDDLE and tomorrow is END; no row is START because the
                    // start day lies outside the range.
                    if (!allDay && startDay != endDay) {
                        row.setMultiDayType(day == startDay ? EventInfo.MultiDayInfo.START
                                : (day == endDay ? EventInfo.MultiDayInfo.END : EventInfo.MultiDayInfo.MIDDLE));
                    }
                    (allDay ? allDayRows : timedRows).get(day - today).add(row);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** Birthdays and anniversaries whose month and day fall in the range, as all-day rows. */
    private static void loadContactEvents(Context context, Time time, int today, int lastDay, List<List<EventInfo>> allDayRows) {
        String[] args = new String[]{
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY),
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY),
        };
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, CONTACT_EVENT_PROJECTION,
                CONTACT_EVENT_SELECTION, args, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String date = cursor.getString(2);
                // A null date is turned into an empty string, which never matches, so the row is
                // skipped.
                Matcher matcher = MONTH_DAY.matcher(date == null ? "" : date.trim());
                if (!matcher.find()) {
                    continue;
                }
                // Time counts months from zero, so "1990-07-14" gives month 6 and monthDay 14. The
                // year is ignored, so the date recurs every year.
                int month = Integer.parseInt(matcher.group(1)) - 1;
                int monthDay = Integer.parseInt(matcher.group(2));
                // Every day of the range is tried, so a range longer than a year can show the same
                // date twice, and a 29 February date matches only in leap years.
                for (int day = today; day <= lastDay; day++) {
                    // setJulianDay moves the shared Time to local midnight of that day and returns
                    // its millis; createDayInfo sets it again before its own use.
                    long start = time.setJulianDay(day);
                    if (time.month != month || time.monthDay != monthDay) {
                        continue;
                    }
                    EventInfo event = new EventInfo();
                    event.setEventType(cursor.getInt(3) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
                            ? EventInfo.Type.BIRTHDAY : EventInfo.Type.ANNIVERSARY);
                    event.setId(cursor.getLong(0));
                    event.setTitle(cursor.getString(1));
                    event.setLocation("");
                    event.setAllDay(true);
                    event.setStartMillis(start);
                    // The entry ends at the next local midnight, making it a one-day all-day
                    // event.
                    event.setEndMillis(time.setJulianDay(day + 1));
                    event.setColor(CONTACT_CALENDAR_COLOR);
                    allDayRows.get(day - today).add(event);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private static DayInfo createDayInfo(Context context, Time time, int julianDay, int today) {
        // This uses the same shared Time. label carries the weekday and full date, while dateLabel
        // is a short month and day without the year.
        long millis = time.setJulianDay(julianDay);
        String label = DateTimeUtils.formatDateRange(context, millis, millis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
        String dateLabel = DateTimeUtils.formatDateRange(context, millis, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        // The last two arguments flag today and the day after it.
        return new DayInfo(julianDay, label, dateLabel, julianDay == today, julianDay == today + 1);
    }
}
