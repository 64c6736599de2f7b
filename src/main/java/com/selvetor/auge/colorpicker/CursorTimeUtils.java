/*
 * Closes cursors without throwing, and shifts millisecond times between a named zone and UTC by
 * reusing one Time's wall-clock fields.
 */
package com.selvetor.auge.colorpicker;

import android.database.Cursor;
import android.text.format.Time;

public final class CursorTimeUtils {
    public static final CursorTimeUtils INSTANCE = new CursorTimeUtils();

    private CursorTimeUtils() {
        super();
    }

    public final void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable ignored) {
                // closing errors are ignored
            }
        }
    }

    /**
     * Reads millis as wall-clock time in timezone, then reads those same fields as UTC: in a zone
     * two hours ahead, 0 becomes 7,200,000. A passed Time is overwritten.
     */
    public final long getMillisInZone(Time time, long millis, String timezone) {
        if (time == null) {
            time = new Time();
        }
        time.timezone = timezone;
        time.set(millis);
        time.timezone = "UTC";
        return time.normalize(true);
    }

    /**
     * The reverse shift: in that same zone, 0 becomes -7,200,000.
     */
    public final long getMillisAsUtc(Time time, long millis, String timezone) {
        if (time == null) {
            time = new Time();
        }
        time.timezone = "UTC";
        time.set(millis);
        time.timezone = timezone;
        return time.normalize(true);
    }
}
