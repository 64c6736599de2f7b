/*
 * Holds the theme activity so chip group selection changes reach it; the group and chip id pass
 * through unchanged. ChipGroup reports View.NO_ID when the selection is cleared, and that value is
 * forwarded too.
 */
package com.selvetor.auge.activity;

import com.google.android.material.chip.ChipGroup;

/**
 * Forwards chip group selection changes, with the checked id, to
 * ThemeSelectActivity.onDynamicModeChanged.
 */
public final class ThemeChipCheckListener implements ChipGroup.OnCheckedChangeListener {
    public final ThemeSelectActivity themeActivity;

    public ThemeChipCheckListener(ThemeSelectActivity themeActivity) {
        this.themeActivity = themeActivity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int chipId) {
        themeActivity.onDynamicModeChanged(group, chipId);
    }
}
