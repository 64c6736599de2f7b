/*
 * Writes a moment as month and day in one of three ICU calendar systems. getInstance wraps a type,
 * and each formatDate call builds a fresh ICU calendar of that type in the given date's zone and
 * the context's first locale, then formats it with a month-day skeleton.
 */
package lib.calendar.utils;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.HebrewCalendar;
import android.icu.util.IslamicCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Locale;

/**
 * An alternate calendar system (android.icu) that writes a day as its own month and day.
 */
public final class CalendarSystem {

    public enum CalendarType {
        CHINESE,
        HEBREW,
        ISLAMIC_UMALQURA
    }

    private final CalendarType type;

    private CalendarSystem(CalendarType type) {
        this.type = type;
    }

    public static CalendarSystem getInstance(CalendarType type) {
        // Each call returns a new instance holding only the type.
        return new CalendarSystem(type);
    }

    /**
     * The day of date in this calendar, month and day in the context's locale, e.g. "Tishri 5".
     */
    public String formatDate(Context context, Calendar date) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // ICU has its own TimeZone class, and the zone ID carries the java.util zone across to it.
        TimeZone zone = TimeZone.getTimeZone(date.getTimeZone().getID());
        android.icu.util.Calendar calendar;
        switch (type) {
            case CHINESE:
                calendar = new ChineseCalendar(zone, locale);
                break;
            case HEBREW:
                calendar = new HebrewCalendar(zone, locale);
                break;
            // This branch handles ISLAMIC_UMALQURA, the only remaining constant, and sets the Umm
            // al-Qura calculation explicitly.
            default:
                IslamicCalendar islamic = new IslamicCalendar(zone, locale);
                islamic.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
                calendar = islamic;
                break;
        }
        calendar.setTimeInMillis(date.getTimeInMillis());
        // The skeleton asks for an abbreviated month and a day; ICU chooses the order and
        // punctuation for the locale.
        DateFormat format = DateFormat.getInstanceForSkeleton(calendar, "MMMd", locale);
        // This keeps the formatter in the calendar's zone rather than the default zone, so the day
        // does not shift near midnight.
        format.setTimeZone(zone);
        return format.format(calendar.getTime());
    }
}
