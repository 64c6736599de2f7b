// Stand-in for the device's calendar provider (authority com.android.calendar, CalendarContract):
// calendars and instances (Instances.CONTENT_URI/when/<begin>/<end>) of events held in an
// in-memory SQLite database, filled by StandInProviders from the "calendar" and "event" lines of a
// data file. It answers queries with the caller's projection, selection, arguments and
// sort; every event has one instance (no recurrence).
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class CalendarProvider2 extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int INSTANCES = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        // Only these two URI shapes match here, while the real provider also serves events,
        // attendees, reminders, single calendars by id and instances/whenbyday; those URIs fall to
        // the default branch below.
        MATCHER.addURI(CalendarContract.AUTHORITY, "instances/when/*/*", INSTANCES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT,"
                + " calendar_color INTEGER, visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, eventLocation TEXT,"
                + " dtstart INTEGER, dtend INTEGER, allDay INTEGER, selfAttendeeStatus INTEGER, hasAttendeeData INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE instances_only (_id INTEGER PRIMARY KEY, event_id INTEGER, begin INTEGER, end INTEGER,"
                + " startDay INTEGER, endDay INTEGER, startMinute INTEGER, endMinute INTEGER)");
        db.execSQL("CREATE VIEW instances AS SELECT instances_only._id AS _id, event_id, begin, end, startDay, endDay,"
                + " startMinute, endMinute, calendar_id, title, eventLocation, allDay, selfAttendeeStatus, hasAttendeeData,"
                + " calendar_color AS displayColor, calendar_color, calendar_displayName, account_name, visible"
                + " FROM instances_only JOIN events ON instances_only.event_id = events._id"
                + " JOIN calendars ON events.calendar_id = calendars._id");
        return true;
    }

    /**
     * Fills the tables from the data file's records (fields split at '|'):
     * calendar|id|account|name|#RRGGBB, event|id|calendar id|day|HH:MM or all-day|length (90m, 2h,
     * 3d)|self status|title|location. Days count from today.
     */
    public void load(List<String[]> records) {
        for (String[] r : records) {
            switch (r[0]) {
                case "calendar": {
                    ContentValues values = new ContentValues();
                    values.put("_id", Long.parseLong(r[1]));
                    values.put("account_name", r[2]);
                    values.put("calendar_displayName", r[3]);
                    values.put("calendar_color", Color.parseColor(r[4]));
                    db.insert("calendars", null, values);
                    break;
                }
                case "event":
                    insertEvent(r);
                    break;
                default:
                    break;
            }
        }
    }

    private void insertEvent(String[] r) {
        boolean allDay = "all-day".equals(r[4]);
        // Timed events start at a local time; all-day events at UTC midnight of their date, as
        // the real provider stores them.
        Calendar local = Calendar.getInstance();
        local.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r[3]));
        Calendar start = Calendar.getInstance(allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        start.clear();
        start.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        if (!allDay) {
            String[] hourMinute = r[4].split(":");
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            start.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        }
        Calendar end = (Calendar) start.clone();
        int amount = Integer.parseInt(r[5].substring(0, r[5].length() - 1));
        char unit = r[5].charAt(r[5].length() - 1);
        end.add(unit == 'd' ? Calendar.DAY_OF_MONTH : (unit == 'h' ? Calendar.HOUR_OF_DAY : Calendar.MINUTE), amount);

        long eventId = Long.parseLong(r[1]);
        ContentValues values = new ContentValues();
        values.put("_id", eventId);
        values.put("calendar_id", Long.parseLong(r[2]));
        values.put("title", r[7]);
        values.put("eventLocation", r.length > 8 ? r[8] : "");
        values.put("dtstart", start.getTimeInMillis());
        values.put("dtend", end.getTimeInMillis());
        values.put("allDay", allDay ? 1 : 0);
        values.put("selfAttendeeStatus", status(r[6]));
        db.insert("events", null, values);

        // Days and minutes of the instance as the real provider gives them: in UTC for all-day
        // events, and an end at midnight belongs to the day before.
        TimeZone zone = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        long begin = start.getTimeInMillis();
        long stop = end.getTimeInMillis();
        int startDay = Time.getJulianDay(begin, zone.getOffset(begin) / 1000);
        int endDay = Time.getJulianDay(stop, zone.getOffset(stop) / 1000);
        int startMinute = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
        int endMinute = end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE);
        if (endMinute == 0 && endDay > startDay) {
            endMinute = 24 * 60;
            endDay--;
        }
        ContentValues instance = new ContentValues();
        instance.put("event_id", eventId);
        instance.put("begin", begin);
        instance.put("end", stop);
        instance.put("startDay", startDay);
        instance.put("endDay", endDay);
        instance.put("startMinute", startMinute);
        instance.put("endMinute", endMinute);
        db.insert("instances_only", null, instance);
    }

    private static int status(String name) {
        switch (name) {
            case "accepted":
                return CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
            case "declined":
                return CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
            case "invited":
                return CalendarContract.Attendees.ATTENDEE_STATUS_INVITED;
            case "tentative":
                return CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
            default:
                return CalendarContract.Attendees.ATTENDEE_STATUS_NONE;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return db.query("calendars", projection, selection, selectionArgs, null, null, sortOrder);
            case INSTANCES: {
                // Instances that overlap the window begin..end given in the path.
                List<String> segments = uri.getPathSegments();
                List<String> args = new ArrayList<>();
                args.add(segments.get(3));
                args.add(segments.get(2));
                String where = "begin <= ? AND end >= ?";
                if (!TextUtils.isEmpty(selection)) {
                    where += " AND (" + selection + ")";
                    if (selectionArgs != null) {
                        for (String arg : selectionArgs) {
                            args.add(arg);
                        }
                    }
                }
                return db.query("instances", projection, where, args.toArray(new String[0]), null, null, sortOrder);
            }
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, while the real provider reports MIME types for the URIs it
        // matches.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored here: insert gives null, and delete and update below report zero
        // rows. The real provider changes its tables and returns the new row's URI or the count of
        // rows affected.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
