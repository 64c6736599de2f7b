/*
 * Stores daily weather forecasts in one SQLite table and reads back those under a day old. A
 * single process-wide instance, created lazily by getInstance, owns a writable database opened
 * through the nested open helper, which creates the table on first open. The nested contract holds
 * the schema and converts between forecast objects and rows; its column order must match the
 * indexes used when reading.
 */
package com.selvetor.auge.weather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.selvetor.auge.utils.Utils;
import com.selvetor.auge.weather.weather.DailyForecast;
import com.selvetor.auge.weather.weather.WeatherCondition;

import java.util.ArrayList;
import java.util.List;

public class ClockDb {
    private static ClockDb sInstance;
    private SQLiteDatabase mDb;

    /**
     * Synchronized so that concurrent first calls cannot create two instances and open the
     * database twice.
     */
    public static synchronized ClockDb getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClockDb(context);
        }

        return sInstance;
    }

    private ClockDb(Context context) {
        mDb = new ClockDatabaseHelper(context).getWritableDatabase();
    }

    public void saveForecast(List<DailyForecast> entries) {
        // All rows commit together; if an exception escapes the loop, endTransaction runs without
        // the success mark and nothing is kept. Rows are only appended, so saving the same
        // forecasts twice stores duplicates.
        mDb.beginTransaction();
        try {
            for (DailyForecast entry : entries) {
                mDb.insert(ForecastContract.TABLE, null, ForecastContract.genValues(entry));
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    public List<DailyForecast> getForecast() {
        List<DailyForecast> entries = new ArrayList<>();
        Cursor cur = mDb.query(ForecastContract.TABLE, ForecastContract.COLUMNS, null, null, null, null, null);
        if (cur != null && cur.moveToFirst()) {
            do {
                DailyForecast entry = ForecastContract.populateEntry(cur);
                // keep only entries younger than one day
                if (System.currentTimeMillis() - entry.time < 86400000L) {
                    entries.add(entry);
                }
            } while (cur.moveToNext());
        }
        Utils.closeSilently(cur);

        return entries;
    }

    public void clearForecast() {
        // A null where-clause deletes every row of the table.
        mDb.delete(ForecastContract.TABLE, null, null);
    }

    final static class ForecastContract implements BaseColumns {
        final static String TABLE = "daylyTbl";
        final static String TIME = "_time";
        final static String LOWTEMP = "_low_temp";
        final static String HIGHTEMP = "_high_temp";
        final static String CONDITION = "_condition";
        final static String TEXT = "_last_text";

        final static String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " (" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TIME + " INTEGER, " +
                LOWTEMP + " FLOAT, " +
                HIGHTEMP + " FLOAT, " +
                CONDITION + " INTEGER, " +
                TEXT + " TEXT" +
                ")";

        final static String COLUMNS[] = new String[] {
                TIME,
                LOWTEMP,
                HIGHTEMP,
                CONDITION,
                TEXT
        };

        /**
         * Reads by position, so indexes 0 to 4 depend on the order of COLUMNS, and changing one
         * means changing the other.
         */
        public static DailyForecast populateEntry(Cursor cur) {
            DailyForecast entry = new DailyForecast();
            entry.time = cur.getLong(0);
            entry.lowTemp = cur.getFloat(1);
            entry.highTemp = cur.getFloat(2);
            entry.condition = WeatherCondition.create(cur.getInt(3));
            entry.text = cur.getString(4);
            return entry;
        }

        static ContentValues genValues(DailyForecast forecast) {
            ContentValues values = new ContentValues();
            values.put(TIME, forecast.time);
            values.put(LOWTEMP, forecast.lowTemp);
            values.put(HIGHTEMP, forecast.highTemp);
            // The condition is stored as its enum ordinal, so reordering the WeatherCondition
            // constants changes the number written for the same condition.
            values.put(CONDITION, forecast.condition.ordinal());
            values.put(TEXT, forecast.text);
            return values;
        }
    }

    private static class ClockDatabaseHelper extends SQLiteOpenHelper {
        private final static int sVersion = 1;
        private static final String sDatabaseName = "atlas.db";

        public ClockDatabaseHelper(Context context) {
            super(context, sDatabaseName, null, sVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(ForecastContract.CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {

        }
    }
}
