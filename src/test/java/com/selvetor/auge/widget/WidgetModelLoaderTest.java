/*
 * Tests the widget model loader over providers filled from the sample file, with permissions
 * granted per test. The load helper calls the loader with a callback and requires exactly one
 * delivery before it returns. titlesByDay turns the model's rows into titles per day, keyed by
 * offset from today, and cross-checks them against the model's event buckets. The tests cover the
 * day layout, hidden calendars and declined events, birthdays with moon phases, and the null model
 * delivered without the calendar permission.
 */
package com.selvetor.auge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.text.format.Time;

import com.android.providers.StandInProviders;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.calendar.CalendarInfo;
import com.selvetor.auge.calendar.DayInfo;
import com.selvetor.auge.calendar.EventBucket;
import com.selvetor.auge.calendar.EventInfo;
import com.selvetor.auge.calendar.RowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loader over the stand-in providers filled from stubs/sample-data.txt. */
@RunWith(RobolectricTestRunner.class)
public class WidgetModelLoaderTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The providers are filled again for each test, so every test starts from the same data.
        StandInProviders.install("stubs/sample-data.txt");
    }

    /** The model that the loader delivers, once and before it returns (null included). */
    private WidgetModel load() {
        // Deliveries are collected so the helper can require exactly one before load returns; a
        // delivery made later on another thread would not be counted.
        List<WidgetModel> delivered = new ArrayList<>();
        WidgetModelLoader.Companion.load(app, model -> {
            delivered.add(model);
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    /** Titles under each day row, keyed by days from today; checks that the buckets agree. */
    private static Map<Integer, List<String>> titlesByDay(WidgetModel model) {
        Time now = new Time();
        now.setToNow();
        // today is the local Julian day of now. A day row is keyed by its offset from it: Julian
        // day 2460001 against a today of 2460000 gives key 1.
        int today = Time.getJulianDay(System.currentTimeMillis(), now.gmtoff);
        TreeMap<Integer, List<String>> days = new TreeMap<>();
        List<String> current = null;
        DayInfo currentDay = null;
        for (RowInfo row : model.getRowInfos()) {
            if (row.getType() == RowInfo.TYPE_DAY) {
                currentDay = model.getDayInfos().get(row.getIndex());
                int day = currentDay.getJulianDay() - today;
                // Offsets must strictly increase, so a repeated day or one going back fails here.
                assertTrue("days in order", days.isEmpty() || day > days.lastKey());
                current = new ArrayList<>();
                days.put(day, current);
            } else if (row.getType() == RowInfo.TYPE_MEETING) {
                EventInfo event = model.getEventInfos().get(row.getIndex());
                // A meeting row belongs to the last day row before it, and its event must point at
                // that same DayInfo instance.
                assertSame(currentDay, event.getDayInfo());
                current.add(event.getTitle());
            }
        }
        List<List<String>> fromBuckets = new ArrayList<>();
        for (EventBucket bucket : model.getBuckets()) {
            List<String> titles = new ArrayList<>();
            // genEventFromRows gives each bucket's events in order, and their titles form one list
            // per bucket.
            for (EventInfo event : model.genEventFromRows(bucket)) {
                titles.add(event.getTitle());
            }
            fromBuckets.add(titles);
        }
        // days.values() is in key order, which the increasing check makes equal to row order, so
        // each bucket must match its day exactly.
        assertEquals(new ArrayList<>(days.values()), fromBuckets);
        return days;
    }

    @Test
    public void rowsFollowTheDataFile() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        WidgetModel model = load();

        Map<Integer, List<String>> days = titlesByDay(model);
        // The first day info must be today.
        assertTrue(model.getDayInfos().get(0).isToday());
        // All-day entries lead their day; yesterday's event is over; a trip spans three days;
        // no birthdays without the contacts permission, no moon unless its calendar is on.
        assertEquals("Pay the rent", days.get(0).get(0));
        assertFalse(days.get(0).contains("Call with the bank"));
        assertEquals(Arrays.asList("Project review", "Budget sync"), days.get(1));
        assertEquals(Arrays.asList("Public holiday", "Flight to Lisbon"), days.get(2));
        assertEquals(Collections.singletonList("Lisbon trip"), days.get(3));
        assertEquals(Arrays.asList("Lisbon trip", "Night shift"), days.get(4));
        // The trip appears on days 3, 4 and 5, once on each day it covers.
        assertEquals(Arrays.asList("Lisbon trip", "Night shift"), days.get(5));
        assertEquals(Collections.singletonList("Morning run"), days.get(6));
        // size() - 2 is the second-to-last event info, which must be the closing part of a
        // multi-day span.
        assertEquals(EventInfo.MultiDayInfo.END, model.getEventInfos().get(model.getEventInfos().size() - 2).getMultiDayType());
    }

    @Test
    public void hiddenCalendarsAndDeclinedEventsStayOut() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Calendar 3 is hidden, passed as a mutable ArrayList.
        CalendarInfo.Companion.setHiddenCalendarIds(app, new ArrayList<>(Collections.singletonList(3)));
        Map<Integer, List<String>> days = titlesByDay(load());
        // Hiding calendar 3 drops Public holiday from day 2 but keeps Budget sync on day 1.
        assertEquals(Collections.singletonList("Flight to Lisbon"), days.get(2));
        assertTrue(days.get(1).contains("Budget sync"));

        // The flag is written to the default preferences file, which is named after the package
        // with _preferences.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_HIDE_DECLINED", true).commit();
        // With declined events hidden, Budget sync leaves day 1 and only Project review remains.
        assertEquals(Collections.singletonList("Project review"), titlesByDay(load()).get(1));
    }

    @Test
    public void birthdaysAndMoonPhasesJoinWhenTheirCalendarsAreOn() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        // Moon phases come in only once their special calendar is enabled; birthdays need the
        // contacts permission granted above.
        AgendaPrefs.CalendarPrefs.INSTANCE.enableSpecialCalendar(app, AgendaPrefs.CalendarPrefs.INSTANCE.getMoonCalendarId());
        WidgetModel model = load();

        Map<Integer, List<String>> days = titlesByDay(model);
        // The birthday leads day 1, ahead of that day's timed events.
        assertEquals("Ada Lovelace", days.get(1).get(0));
        // contains is used, not an index, because day 5 also holds the trip and the night shift.
        assertTrue(days.get(5).contains("Grace and Bob"));
        int moons = 0;
        for (EventInfo event : model.getEventInfos()) {
            // Events with a source are counted as moon phases, and each must take its title from
            // the source's summary.
            if (event.getSource() != null) {
                moons++;
                assertEquals(event.getSource().getSummary(), event.getTitle());
            } else if (event.getTitle().equals("Ada Lovelace")) {
                assertEquals(EventInfo.Type.BIRTHDAY, event.getType());
            }
        }
        // Phases are at most eight days apart, and the default range is two weeks.
        assertTrue(moons >= 1);
    }

    @Test
    public void nothingWithoutCalendarPermission() {
        // Without READ_CALENDAR the loader still calls back once, with null, and load passes that
        // on.
        assertNull(load());
    }
}
