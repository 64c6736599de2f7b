/*
 * Runs the page entry animation once, just before the newly added preview is first drawn. It then
 * unregisters itself, so later frames draw without triggering the animation again.
 */
package com.selvetor.auge.activity;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreviewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final View preview;
    final ThemePagerAdapter adapter;
    final View view;

    PreviewPreDrawListener(View preview, ThemePagerAdapter adapter, View view) {
        this.preview = preview;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        preview.getViewTreeObserver().removeOnPreDrawListener(this);
        ThemePagerAdapter.runAnimateIn(adapter, view);
        // Returning false cancels this drawing pass, so no frame is drawn before the animation has
        // set its starting state.
        return false;
    }
}
