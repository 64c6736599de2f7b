package com.selvetor.auge.activity;

import androidx.preference.Preference;

/**
 * Preference click adapter: each click calls SettingsFragment.openBuyProActivity for the held
 * fragment and returns its result as the handled flag.
 */
public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SettingsPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return SettingsFragment.openBuyProActivity(fragment, preference);
    }
}
