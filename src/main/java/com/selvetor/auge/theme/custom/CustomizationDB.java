/*
 * Stores Customization rows in a SQLite database through one shared instance, opened on first use.
 * A read looks up the row whose theme id equals the theme's getName() and turns it into a
 * Customization. insert and update write the values built by Customization.toValues.
 */
package com.selvetor.auge.theme.custom;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvetor.auge.theme.AgendaTheme;
import com.selvetor.auge.utils.Utils;

/**
 * Extending Contract lets the table and column constants be used without qualification.
 */
public class CustomizationDB extends Customization.Contract {

    private SQLiteDatabase mDb;

    private static CustomizationDB sInstance;

    public static CustomizationDB getInstance(Context context) {
        synchronized (CustomizationDB.class) {
            // The lock stops concurrent first calls from creating two instances, and keeping only
            // the application context means the singleton never holds an Activity.
            if (sInstance == null) sInstance = new CustomizationDB(context.getApplicationContext());
        }
        return sInstance;
    }

    CustomizationDB(Context context) {
        // The database is opened, and on first run created, on the thread making the first
        // getInstance call.
        mDb = new DbOpenHelper(context).getWritableDatabase();
    }

    public Customization getCustomizationForTheme(Context context, AgendaTheme theme) {
        Cursor c = null;
        try {
            // If several rows share the theme name, only the first one is read.
            c = mDb.query(TABLE, COLUMS, THEME_ID + "=?", new String[]{theme.getName()}, null, null, null);
            if (c != null && c.moveToFirst()) {
                Customization cus = Customization.populate(context, c);
                // The theme that populate resolved by name is replaced with the caller's instance.
                cus.theme = theme;
                return cus;
            }
        } finally {
            Utils.closeSilently(c);
        }
        // null means no row exists for this theme yet.
        return null;
    }

    public void insert(Customization cus) {
        // Adds a new row on every call without checking for an existing row with the same theme
        // id.
        mDb.insert(TABLE, null, cus.toValues());
    }

    public void update(Customization cus) {
        // Changes every row with the theme's name; when none exists, nothing is written.
        mDb.update(TABLE, cus.toValues(), THEME_ID + "=?", new String[]{cus.theme.getName()});
    }

    static class DbOpenHelper extends SQLiteOpenHelper {
        static final String NAME = "customize.db";
        static final int VERSION = 1;

        public DbOpenHelper(Context c) {
            super(c, NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sqlQuery = new StringBuilder();
            // IF NOT EXISTS keeps this from failing when the table is already present.
            sqlQuery.append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE)
                    .append(" (")
                    .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(THEME_ID).append(" TEXT,")
                    .append(SHRINK_HEADER).append(" INTEGER,")
                    .append(MAIN_BG).append(" INTEGER,")
                    .append(MAIN_BG_IS_COLOR).append(" INTEGER,")
                    .append(MAIN_TEXT_COLOR).append(" INTEGER,")
                    .append(SECONDARY_BG).append(" INTEGER,")
                    .append(SECONDARY_BG_IS_COLOR).append(" INTEGER,")
                    .append(SECONDARY_TEXT_COLOR).append(" INTEGER, ")
                    .append(THIRD_BG).append(" INTEGER,")
                    .append(THIRD_BG_IS_COLOR).append(" INTEGER,")
                    .append(THIRD_TEXT_COLOR).append(" INTEGER")
                    .append(")");
            db.execSQL(sqlQuery.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
