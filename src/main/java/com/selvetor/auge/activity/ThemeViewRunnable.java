package com.selvetor.auge.activity;

import android.view.View;

/**
 * Holds only the view, not the activity, and passes it to hideView.
 */
public final class ThemeViewRunnable implements Runnable {
    public final View view;

    public ThemeViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ThemeSelectActivity.hideView(view);
    }
}
