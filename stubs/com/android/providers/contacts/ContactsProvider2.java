// Stand-in for the device's contacts provider (authority com.android.contacts): the data rows
// (ContactsContract.Data) of contacts' birthdays and anniversaries
// (ContactsContract.CommonDataKinds.Event) held in an in-memory SQLite database, filled by
// StandInProviders from the "contact" lines of a data file. It answers queries with the caller's
// projection, selection, arguments and sort.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class ContactsProvider2 extends ContentProvider {
    private static final int DATA = 1;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT,"
                + " data1 TEXT, data2 INTEGER)");
        return true;
    }

    /**
     * Fills the data rows from the records contact|contact id|name|birthday or anniversary|day|year
     * (day counts from today; a year of "-" stores the date as --MM-dd).
     */
    public void load(List<String[]> records) {
        for (String[] r : records) {
            if (!"contact".equals(r[0])) {
                continue;
            }
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, Integer.parseInt(r[4]));
            String monthDay = String.format(Locale.US, "%02d-%02d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.CONTACT_ID, Long.parseLong(r[1]));
            values.put(ContactsContract.Data.DISPLAY_NAME, r[2]);
            values.put(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
            values.put(Event.START_DATE, r[5] + "-" + monthDay);
            values.put(Event.TYPE, "birthday".equals(r[3]) ? Event.TYPE_BIRTHDAY : Event.TYPE_ANNIVERSARY);
            db.insert("data", null, values);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != DATA) {
            return null;
        }
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
