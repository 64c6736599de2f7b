/*
 * Shows the widget settings screen and reacts to changes by logging them and scheduling widget
 * refreshes. onCreatePreferences loads the settings XML and attaches this fragment as change
 * listener to nine keyed entries. It then hides or wires the upgrade entry depending on pro status
 * and fills the summaries. onPreferenceChange logs each change, can block pro-only values, and
 * posts a widget update through a new Handler. While the fragment is resumed, a SharedPreferences
 * listener keeps the summaries in step with stored values.
 */
package com.selvetor.auge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.selvetor.auge.R;
import com.selvetor.auge.ads.AnalyticsTracker;
import com.selvetor.auge.ads.BillingManager;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.widget.WidgetUpdater;

import java.util.Calendar;
import java.util.Random;

import com.selvetor.calendarcommons.DateTimeUtils;

public final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    /**
     * Non-null only between onResume and onPause; kept in a field because SharedPreferences holds
     * registered listeners only by weak reference.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    static final boolean openBuyProActivity(SettingsFragment settingsFragment, Preference preference) {
        settingsFragment.requireActivity().startActivity(new Intent(settingsFragment.getActivity(), BuyProActivity.class));
        // Returning false reports the click to the preference library as not handled.
        return false;
    }

    static final void updateWidgets(SettingsFragment settingsFragment) {
        WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
        widgetUpdater.updateWidgets(settingsFragment.requireContext());
    }

    /**
     * Runs both WidgetUpdater calls in sequence, whereas updateWidgetTheme runs only
     * updateAllWidgets.
     */
    static final void redrawAndReloadWidgets(SettingsFragment settingsFragment) {
        WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
        widgetUpdater.updateAllWidgets(settingsFragment.requireContext());
        widgetUpdater.updateWidgets(settingsFragment.requireContext());
    }

    private static final void updateWidgetTheme(SettingsFragment settingsFragment) {
        WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
        widgetUpdater.updateAllWidgets(settingsFragment.requireContext());
    }

    /**
     * Ignores which key changed and recomputes every summary, so any stored change refreshes all
     * of them.
     */
    static final void handlePreferenceChanged(SettingsFragment settingsFragment, SharedPreferences sharedPreferences, String key) {
        settingsFragment.updateSummaries();
    }

    private final void updateSummaries() {
        // Each summary below is set only when its flag is on and cleared to null otherwise; an
        // entry missing from the screen is skipped.
        Preference hideHeaderButtonsPref = findPreference("PREF_HIDE_HEADER_BUTTONS");
        if (hideHeaderButtonsPref != null) {
            hideHeaderButtonsPref.setSummary(AgendaPrefs.INSTANCE.shouldHideHeaderButtons(getActivity()) ? getString(R.string.hide_header_button_note) : null);
        }
        Preference hideHeaderPref = findPreference("PREF_HIDE_HEADER");
        if (hideHeaderPref != null) {
            hideHeaderPref.setSummary(AgendaPrefs.INSTANCE.shouldHideHeader(getActivity()) ? getString(R.string.hide_widget_header_desc) : null);
        }
        Preference timeUntilPref = findPreference("PREF_SHOW_TIME_UNTIL");
        if (timeUntilPref != null) {
            timeUntilPref.setSummary(AgendaPrefs.INSTANCE.shouldShowTimeUntil(getActivity()) ? getString(R.string.show_time_until_note) : null);
        }
        // Sample event at 9:00 used to preview the end time setting
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // sampleStart is 9:00 today in the default time zone.
        long sampleStart = today.getTimeInMillis();
        Preference hideEndTimePref = findPreference("PREF_HIDE_END_TIME");
        if (hideEndTimePref != null) {
            boolean hideEndTime = AgendaPrefs.INSTANCE.shouldHideEndTime(getActivity());
            FragmentActivity activity = getActivity();
            // With the end time hidden, start equals end, so the preview shows only the start.
            // Otherwise the end is one hour plus 2 ms later.
            long sampleEnd = hideEndTime ? sampleStart : sampleStart + DateUtils.HOUR_IN_MILLIS + 2;
            // Formats time only, abbreviated, so the summary shows either a lone start time or a
            // start-to-end range.
            hideEndTimePref.setSummary(DateTimeUtils.formatDateRange(activity, sampleStart, sampleEnd, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME));
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Handler handler;
        Runnable runnable;
        AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
        Context requireContext = requireContext();
        String preferenceKey = preference.getKey();
        // Every change is logged, including keys handled by the default branch and values later
        // rejected as pro-only.
        analyticsTracker.logLabeledEvent(requireContext, "change_setting", "settings", preferenceKey);
        String key = preference.getKey();
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (key == null) {
            handler = new Handler();
            runnable = () -> updateWidgetTheme(this);
            // Posting defers the update until this method has returned true and the new value has
            // been stored, so the widgets read the changed setting.
            handler.post(runnable);
            return true;
        }
        switch (key) {
            // These keys run WidgetUpdater.updateWidgets. The others run updateAllWidgets, or
            // updateAllWidgets followed by updateWidgets.
            case "PREF_DATE_RANGE":
            case "PREF_HIDE_END_TIME":
            case "PREF_SMART_ICON":
            case "PREF_KEY_HIDE_DECLINED":
            case "PREF_SHOW_EMPTY_DAY":
                handler = new Handler();
                runnable = new SettingsUpdateRunnable(this);
                handler.post(runnable);
                return true;
            case "PREF_DAY_MORE_INFO":
                // List values arrive as strings, so "3" parses to mode 3.
                int i = Integer.parseInt((String) newValue);
                // Modes 2 to 4 are only available in the pro version
                if (i == 2 || i == 3 || i == 4) {
                    BillingManager.ProStatus proStatus = BillingManager.ProPrefs;
                    Context requireContext2 = requireContext();
                    // Choosing mode 3 without pro opens the purchase screen and returns false, so
                    // the stored mode stays as it was.
                    if (!proStatus.isPro(requireContext2, new Random().nextInt())) {
                        requireActivity().startActivity(new Intent(getActivity(), BuyProActivity.class));
                        return false;
                    }
                }
                handler = new Handler();
                runnable = () -> updateWidgetTheme(this);
                handler.post(runnable);
                return true;
            case "PREF_SHOW_TIME_UNTIL":
                handler = new Handler();
                runnable = new SettingsRunnable(this);
                handler.post(runnable);
                return true;
            // Keys without a case here, such as PREF_HIDE_HEADER and PREF_HIDE_HEADER_BUTTONS,
            // land in this branch and run only updateAllWidgets through updateWidgetTheme.
            default:
                handler = new Handler();
                runnable = () -> updateWidgetTheme(this);
                handler.post(runnable);
                return true;
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
        // findPreference returns null when the XML lacks a key, so each listener attachment is
        // guarded.
        Preference dateRangePref = findPreference("PREF_DATE_RANGE");
        if (dateRangePref != null) {
            dateRangePref.setOnPreferenceChangeListener(this);
        }
        Preference hideDeclinedPref = findPreference("PREF_KEY_HIDE_DECLINED");
        if (hideDeclinedPref != null) {
            hideDeclinedPref.setOnPreferenceChangeListener(this);
        }
        Preference hideEndTimePref = findPreference("PREF_HIDE_END_TIME");
        if (hideEndTimePref != null) {
            hideEndTimePref.setOnPreferenceChangeListener(this);
        }
        Preference showEmptyDayPref = findPreference("PREF_SHOW_EMPTY_DAY");
        if (showEmptyDayPref != null) {
            showEmptyDayPref.setOnPreferenceChangeListener(this);
        }
        Preference moreInfoPref = findPreference("PREF_DAY_MORE_INFO");
        if (moreInfoPref != null) {
            moreInfoPref.setOnPreferenceChangeListener(this);
        }
        Preference hideHeaderButtonsPref = findPreference("PREF_HIDE_HEADER_BUTTONS");
        if (hideHeaderButtonsPref != null) {
            hideHeaderButtonsPref.setOnPreferenceChangeListener(this);
        }
        Preference hideHeaderPref = findPreference("PREF_HIDE_HEADER");
        if (hideHeaderPref != null) {
            hideHeaderPref.setOnPreferenceChangeListener(this);
        }
        Preference timeUntilPref = findPreference("PREF_SHOW_TIME_UNTIL");
        if (timeUntilPref != null) {
            timeUntilPref.setOnPreferenceChangeListener(this);
        }
        Preference smartIconPref = findPreference("PREF_SMART_ICON");
        if (smartIconPref != null) {
            smartIconPref.setOnPreferenceChangeListener(this);
        }
        BillingManager.ProStatus proStatus = BillingManager.ProPrefs;
        Context requireContext = requireContext();
        // Pro users lose the upgrade entry entirely; other users get a click listener on it.
        if (proStatus.isPro(requireContext, new Random().nextInt())) {
            Preference upgrade2 = findPreference("KEY_UPGRADE");
            if (upgrade2 != null) {
                getPreferenceScreen().removePreference(upgrade2);
            }
        } else {
            Preference upgrade = findPreference("KEY_UPGRADE");
            if (upgrade != null) {
                upgrade.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this));
            }
        }
        // Fills the summaries once at creation; the listener registered in onResume keeps them
        // current afterwards.
        updateSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering and clearing the field pairs with onResume, so at most one listener is
        // registered at a time.
        if (this.preferenceListener != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            prefs.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
            this.preferenceListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against registering a second listener while one is already held.
        if (this.preferenceListener == null) {
            this.preferenceListener = new SettingsPreferenceChangeListener(this);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            prefs.registerOnSharedPreferenceChangeListener(this.preferenceListener);
        }
    }
}
