package com.selvetor.auge.activity;

import android.os.Bundle;

/**
 * Hosts the settings screen by passing a new SettingsFragment to the inherited showFragment after
 * the parent setup runs.
 */
public final class SettingsActivity extends FragmentHostActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new SettingsFragment());
    }
}
