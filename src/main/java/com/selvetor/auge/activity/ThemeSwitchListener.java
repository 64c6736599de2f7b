/*
 * Holds the theme activity so a switch toggle reaches it; the button and its new checked state
 * pass through unchanged, and nothing is stored or filtered here.
 */
package com.selvetor.auge.activity;

import android.widget.CompoundButton;

/**
 * Forwards switch state changes to ThemeSelectActivity.onShrinkHeaderChanged.
 */
public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ThemeSelectActivity themeActivity;

    public ThemeSwitchListener(ThemeSelectActivity themeActivity) {
        this.themeActivity = themeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        themeActivity.onShrinkHeaderChanged(button, isChecked);
    }
}
