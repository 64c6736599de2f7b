/*
 * Adapter that lets SettingsFragment get shared preference change events through a static handler,
 * passing the fragment, the preferences and the changed key unchanged.
 */
package com.selvetor.auge.activity;

import android.content.SharedPreferences;

public final class SettingsPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment fragment;

    public SettingsPreferenceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsFragment.handlePreferenceChanged(fragment, sharedPreferences, key);
    }
}
