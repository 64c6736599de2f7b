/*
 * Drives the calendars preference screen over the calendar data installed from the sample file,
 * with only READ_CALENDAR granted. setUp fills the providers, builds the activity with setup() and
 * finds the fragment by its tag. Each test then works that fragment directly: unchecking a
 * calendar, turning contact events back on through the permission request, and picking an icon.
 * The After method clears icons on every calendar, because the icon cache lives in a static and
 * would carry into later tests.
 */
package com.selvetor.auge.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridLayout;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.android.providers.StandInProviders;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.calendar.CalendarInfo;
import com.selvetor.calendarcommons.EventIcon;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The calendars screen over the calendar stand-in filled from stubs/sample-data.txt. */
@RunWith(RobolectricTestRunner.class)
public class CalendarsFragmentTest {
    /**
     * JUnit makes a new instance for each test, so this field is read once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<CalendarsActivity> controller;
    private CalendarsActivity activity;
    private CalendarsFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The providers are filled before the activity is built, so the screen finds the calendars
        // when it is set up.
        StandInProviders.install("stubs/sample-data.txt");
        shadowOf(app).grantPermissions("android.permission.READ_CALENDAR");
        // setup() runs create, start, postCreate, resume and visible, so the fragment has its
        // preference screen when setUp returns.
        controller = Robolectric.buildActivity(CalendarsActivity.class).setup();
        activity = controller.get();
        fragment = (CalendarsFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
    }

    @Test
    public void listsTheCalendarsByAccountAndUncheckingHidesOne() {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // contact events, moon phases, then one category per account
        assertEquals(5, screen.getPreferenceCount());
        // Index 3 is the second account category. Index 0 is contact events, 1 is moon phases, and
        // 2 is the first account.
        PreferenceCategory work = (PreferenceCategory) screen.getPreference(3);
        assertEquals("me@work.example.com", work.getTitle());
        assertEquals("Work", work.getPreference(0).getTitle());

        CheckBoxPreference workBox = (CheckBoxPreference) work.getPreference(0);
        // One click unchecks the box. The calendar's id, 2 here, is then stored in the hidden
        // list, which the next assertion reads back.
        workBox.performClick();
        assertFalse(workBox.isChecked());
        assertEquals(Collections.singletonList(2), CalendarInfo.Companion.getHiddenCalendarIds(app));

        // Leaving before the widget refresh's 600 ms are up drops the refresh with the screen.
        controller.pause().stop().destroy();
        // Idling past the 600 ms runs whatever was still posted. The test passes only if that work
        // does not fail once the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void contactEventsAskForTheContactsPermission() {
        CheckBoxPreference contacts = fragment.findPreference("SPECIAL_1");
        contacts.performClick(); // off
        contacts.performClick(); // on again: asks first
        // The box stays off while READ_CONTACTS is being asked for, because the permission is not
        // granted yet.
        assertFalse(contacts.isChecked());
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The request names exactly one permission, passed as a string array extra.
        assertArrayEquals(new String[]{"android.permission.READ_CONTACTS"}, ask.getStringArrayExtra(RequestPermissionActivity.EXTRA_PERMISSIONS));

        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        // Calling onActivityResult with 9001 and RESULT_OK plays the permission screen's answer.
        // The grant above has to come first, so the fragment finds the permission held when it
        // handles the result.
        fragment.onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(contacts.isChecked());
        // Special calendar 1 is the contact events entry, the one keyed SPECIAL_1 above.
        assertTrue(AgendaPrefs.CalendarPrefs.INSTANCE.isSpecialCalendarEnabled(app, 1));
    }

    @Test
    public void aPickedIconIsStoredForItsCalendar() {
        // After the edit-icons menu item, a click on a calendar opens the icon grid dialog.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.edit_calendar_icons));
        CalendarIconPreference personal = fragment.findPreference("CAL_1");
        personal.performClick();
        GridLayout grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_icon);
        // The fourth cell is tapped, and EventIcon.getIconByIndex(3) gives the icon expected for
        // it.
        grid.getChildAt(3).performClick();
        // The icon is read back for the CalendarInfo held by the CAL_1 preference.
        assertEquals(EventIcon.getIconByIndex(3), AgendaPrefs.CalendarPrefs.INSTANCE.getAccountIcon(app, personal.getCalendar()));
        // Calendar 2 was not touched, so it still reads -1, the value for no icon.
        assertEquals(-1, AgendaPrefs.CalendarPrefs.INSTANCE.getCalendarIcon(app, 2));
    }

    @After
    public void forgetIcon() {
        // CalendarPrefs caches icons in a static; leave calendar 1 without one for later tests.
        for (CalendarInfo calendar : CalendarInfo.Companion.getCalendars(app)) {
            // Writing -1, the value an untouched calendar reads back as, clears each stored icon.
            AgendaPrefs.CalendarPrefs.INSTANCE.setCalendarIcon(app, calendar, -1);
        }
    }
}
