/*
 * Builds one theme's preview on a background thread, then swaps it in for the page's progress
 * indicator on the main thread. The preview is inflated with the application context and the
 * adapter's current widget model, which is still null if loading has not finished. Once the
 * preview is added, a pre-draw listener starts the page's entry animation.
 */
package com.selvetor.auge.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.selvetor.auge.R;
import com.selvetor.auge.widget2.BaseWidgetViews;

public final class PreviewTask extends AsyncTask<Void, Void, View> {

    final BaseWidgetViews theme;
    final ThemePagerAdapter adapter;
    final FrameLayout layout;
    final View view;

    PreviewTask(BaseWidgetViews theme, ThemePagerAdapter adapter, FrameLayout layout, View view) {
        this.theme = theme;
        this.adapter = adapter;
        this.layout = layout;
        this.view = view;
    }

    @Override
    protected View doInBackground(Void... params) {
        BaseWidgetViews theme = this.theme;
        Context applicationContext = ThemePagerAdapter.getContext(adapter).getApplicationContext();
        FrameLayout frameLayout = this.layout;
        View view = theme.inflatePreview(applicationContext, frameLayout, ThemePagerAdapter.getWidget(adapter));
        ThemePagerAdapter adapter = this.adapter;
        // The bordered frame is created from the adapter's context, not the application context
        // used for inflation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Wrap the preview in a frame with a rounded, clipped border
            FrameLayout frame = new FrameLayout(ThemePagerAdapter.getContext(adapter));
            frame.setBackgroundResource(R.drawable.bg_big_round_border);
            frame.setClipToOutline(true);
            frame.addView(view);
            view = frame;
        }
        return view;
    }

    @Override
    protected void onPostExecute(View result) {
        this.layout.removeView(this.layout.findViewById(R.id.progress));
        // Index 0 places the preview beneath the frame's other children.
        this.layout.addView(result, 0);
        // The preview is only for display, so it is made non-clickable and non-focusable to keep
        // it from taking touches or focus.
        result.setClickable(false);
        result.setFocusable(false);
        result.getViewTreeObserver().addOnPreDrawListener(new PreviewPreDrawListener(result, this.adapter, this.view));
    }
}
