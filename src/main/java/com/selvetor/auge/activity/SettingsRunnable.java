/*
 * Lets the fragment's widget redraw and reload be posted as a Runnable; the fragment reference is
 * held until it runs.
 */
package com.selvetor.auge.activity;

/**
 * Forwards to SettingsFragment.redrawAndReloadWidgets for the held fragment.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsFragment fragment;

    public SettingsRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SettingsFragment.redrawAndReloadWidgets(fragment);
    }
}
