/*
 * Hosts the about screen by passing a new AboutFragment to the inherited showFragment after the
 * parent setup runs.
 */
package com.selvetor.auge.activity;

import android.os.Bundle;

public final class AboutActivity extends FragmentHostActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new AboutFragment());
    }
}
