/*
 * Wraps the fragment so its widget update can be posted or run later as a plain Runnable; the
 * fragment reference is kept until it runs.
 */
package com.selvetor.auge.activity;

/**
 * Forwards to CalendarsFragment.updateWidgets for the held fragment.
 */
public final class CalendarsFragmentRunnable implements Runnable {
    public final CalendarsFragment fragment;

    public CalendarsFragmentRunnable(CalendarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CalendarsFragment.updateWidgets(fragment);
    }
}
