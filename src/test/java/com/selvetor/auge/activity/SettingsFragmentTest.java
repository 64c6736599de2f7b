package com.selvetor.auge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.ListPreference;

import com.selvetor.auge.AgendaPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, unpaid. */
@RunWith(RobolectricTestRunner.class)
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AgendaPrefs.INSTANCE.shouldHideHeader(activity));
        Intent update = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.appwidget.action.APPWIDGET_UPDATE", update.getAction());
    }

    @Test
    public void secondDateLinesNeedProAndOpenTheUpgrade() {
        ListPreference moreInfo = fragment.findPreference("PREF_DAY_MORE_INFO");
        assertFalse(moreInfo.callChangeListener("3"));
        assertEquals(0, AgendaPrefs.INSTANCE.getDayMoreInfo(activity));
        assertEquals(BuyProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(moreInfo.callChangeListener("0"));
    }

    @Test
    public void upgradeEntryOpensBuyPro() {
        fragment.findPreference("KEY_UPGRADE").performClick();
        assertEquals(BuyProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
