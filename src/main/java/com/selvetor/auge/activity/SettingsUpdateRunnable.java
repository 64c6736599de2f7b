/*
 * Lets the fragment's widget update be posted as a Runnable, separate from the redraw and reload
 * path in SettingsRunnable.
 */
package com.selvetor.auge.activity;

/**
 * Forwards to SettingsFragment.updateWidgets for the held fragment.
 */
public final class SettingsUpdateRunnable implements Runnable {
    public final SettingsFragment fragment;

    public SettingsUpdateRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsFragment.updateWidgets(fragment);
    }
}
