/*
 * Tests the settings screen for an unpaid user. It uses the recording AppWidgetManager shadow from
 * WidgetProviderTest, which keeps the widget ids it is notified about in a static list. setUp
 * builds the settings activity and takes the fragment by its tag. The choose helper opens a list
 * preference, taps an entry in its dialog and idles the main looper, so stored values, started
 * activities and widget notifications are in place before the asserts.
 */
package com.selvetor.auge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget.WidgetProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.RecordingAppWidgetManager.class)
public class SettingsFragmentTest {
    private SettingsActivity activity;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT");
    }

    @Test
    public void aChangeRedrawsTheWidgets() {
        fragment.findPreference("PREF_HIDE_HEADER").performClick();
        // Idling runs the posted work that follows the change, including the update broadcast read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AgendaPrefs.INSTANCE.shouldHideHeader(activity));
        // Index 0 takes the first recorded broadcast, so any broadcast sent earlier in the test
        // would break the match.
        Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE", update.getAction());
    }

    @Test
    public void aDateRangeChosenInTheListIsStoredAndReloadsTheWidget() {
        int id = shadowOf(AppWidgetManager.getInstance(activity)).createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        // The notified list is static and outlives a test, so it is cleared after the widget is
        // created and before the choice.
        WidgetProviderTest.RecordingAppWidgetManager.notified.clear();
        // Position 1 of the date range list is stored as 7 days, as the next line checks.
        choose("PREF_DATE_RANGE", 1);
        assertEquals(7, AgendaPrefs.INSTANCE.getDateRangeDays(activity));
        assertTrue(WidgetProviderTest.RecordingAppWidgetManager.notified.contains(id));
    }

    @Test
    public void secondDateLinesNeedProAndOpenTheUpgrade() {
        // Position 2 needs pro. For the unpaid user the stored value stays 0 and the upgrade
        // screen starts instead.
        choose("PREF_DAY_MORE_INFO", 2);
        assertEquals(0, AgendaPrefs.INSTANCE.getDayMoreInfo(activity));
        assertEquals(BuyProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeEntryOpensBuyPro() {
        fragment.findPreference("KEY_UPGRADE").performClick();
        assertEquals(BuyProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the list row, then the entry at the position in the dialog that opens. */
    private void choose(String key, int position) {
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A null view is enough here, because position and id are both the index.
        entries.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
