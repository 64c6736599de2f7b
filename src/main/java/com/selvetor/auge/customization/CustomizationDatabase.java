/*
 * Stores one Customization per widget theme in the customizationTbl table of customize.db, keyed
 * by the theme name in _themeId. Companion.getInstance creates a shared instance lazily from the
 * application context, and the constructor opens the database for writing. findCustomization reads
 * a row back through Customization.FACTORY.fromCursor, while insertCustomization and
 * updateCustomization write the output of toContentValues. A theme with no row yields null, and
 * update changes nothing until that theme has been inserted.
 */
package com.selvetor.auge.customization;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvetor.auge.colorpicker.CursorTimeUtils;
import com.selvetor.auge.widget2.BaseWidgetViews;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Because this class extends Columns, the unqualified FACTORY in findCustomization is
 * Columns.FACTORY, the column list, not Customization.FACTORY.
 */
public final class CustomizationDatabase extends Customization.Columns {
    private final SQLiteDatabase database;
    public static final Companion Companion = new Companion(null);
    private static CustomizationDatabase instance;

    public CustomizationDatabase(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The writable database is opened once here and kept for the instance's lifetime; a
        // failure to open or upgrade it is thrown from this constructor.
        SQLiteDatabase writableDatabase = new DbOpenHelper(context).getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(writableDatabase, "DbOpenHelper(context).writableDatabase");
        database = writableDatabase;
    }

    public static final CustomizationDatabase getInstance() {
        return instance;
    }

    public static final CustomizationDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /**
     * Replaces the shared instance, or clears it with null so that the next getInstance(Context)
     * call builds a fresh one.
     */
    public static final void setInstance(CustomizationDatabase newInstance) {
        instance = newInstance;
    }

    public static final class DbOpenHelper extends SQLiteOpenHelper {
        public static final Companion Companion = new Companion(null);

        public DbOpenHelper(Context context) {
            // Version 2: new installs run onCreate with all columns, and version 1 databases go
            // through onUpgrade.
            super(context, "customize.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("CREATE TABLE IF NOT EXISTS customizationTbl (_id INTEGER PRIMARY KEY AUTOINCREMENT,_themeId TEXT,_shrink_header INTEGER,_primary INTEGER,_primary_is_color INTEGER,_main_text_color INTEGER,_secondary INTEGER,_secondary_is_color INTEGER,_secondary_text_color INTEGER,_third INTEGER,_third_is_color INTEGER,_third_text_color INTEGER,_dynamic_color INTEGER,_dynamic_mode INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Intrinsics.checkNotNullParameter(db, "db");
            // Only the step from version 1 to 2 exists; the added columns default to 0, so old
            // rows have dynamic colour off and dynamic mode 0.
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE customizationTbl ADD COLUMN _dynamic_color INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE customizationTbl ADD COLUMN _dynamic_mode INTEGER DEFAULT 0");
            }
        }

        public static final class Companion {
            private Companion() {
                super();
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * Double-checked creation: the outer test skips locking once the instance exists, and the
         * inner test stops two threads from both constructing it. The application context keeps
         * the singleton from holding a shorter-lived context.
         */
        public final synchronized CustomizationDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (instance == null) {
                synchronized (CustomizationDatabase.class) {
                    if (instance == null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                        instance = new CustomizationDatabase(applicationContext);
                    }
                }
            }
            CustomizationDatabase result = instance;
            Intrinsics.checkNotNull(result);
            return result;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final Customization findCustomization(Context context, BaseWidgetViews theme) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Customization customization = null;
        // Selects by theme name. insertCustomization does not check for an existing row, so
        // several rows can share a name, and only the first is read.
        Cursor c = database.query("customizationTbl", FACTORY.getColumns(), "_themeId=?", new String[]{theme.getName()}, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                customization = Customization.FACTORY.fromCursor(context, c);
                customization.setTheme(theme);
            }
            CursorTimeUtils.INSTANCE.closeQuietly(c);
            return customization;
        } catch (Throwable e) {
            CursorTimeUtils.INSTANCE.closeQuietly(c);
            throw e;
        }
    }

    public final void insertCustomization(Customization customization) {
        Intrinsics.checkNotNull(customization);
        // Adds a row even if one already exists for this theme; a customization with no theme
        // fails in toContentValues.
        this.database.insert("customizationTbl", null, customization.toContentValues());
    }

    public final void updateCustomization(Customization customization) {
        Intrinsics.checkNotNullParameter(customization, "customization");
        // Rows are matched by theme name, and every match is overwritten; with no match nothing is
        // written.
        this.database.update("customizationTbl", customization.toContentValues(), "_themeId=?", new String[]{customization.getTheme().getName()});
    }

}
