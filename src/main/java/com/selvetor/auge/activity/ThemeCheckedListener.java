/*
 * Holds the theme activity so a compound button toggle can reach it; the button and its new
 * checked state pass through unchanged, and nothing is filtered or stored here.
 */
package com.selvetor.auge.activity;

import android.widget.CompoundButton;

/**
 * Forwards checked state changes to ThemeSelectActivity.onDynamicColorChanged.
 */
public final class ThemeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ThemeSelectActivity themeActivity;

    public ThemeCheckedListener(ThemeSelectActivity themeActivity) {
        this.themeActivity = themeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        themeActivity.onDynamicColorChanged(button, isChecked);
    }
}
