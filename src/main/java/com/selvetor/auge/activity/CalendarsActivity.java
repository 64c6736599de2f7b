/*
 * Hosts CalendarsFragment and makes back leave the fragment's icon edit mode first; only a back
 * press outside edit mode reaches the default handling.
 */
package com.selvetor.auge.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class CalendarsActivity extends FragmentHostActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new CalendarsFragment());
    }

    @Override
    public void onBackPressed() {
        // The lookup uses the tag "FRAGMENT", and the cast below assumes that fragment is a
        // CalendarsFragment.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRAGMENT");
        if (fragment != null && ((CalendarsFragment)fragment).isEditMode()) {
            ((CalendarsFragment)fragment).exitIconEditMode();
            return;
        }
        super.onBackPressed();
    }
}
