/*
 * Main settings screen whose open methods take a View, matching layout click handlers, and start
 * the about, calendars, settings or theme screens, or open the store listing for another app.
 * onCreate sets the toolbar, hides that store button when the app is installed, checks pro status
 * and shows a banner ad. onStart requests a widget refresh when more than ten minutes have passed
 * since the stored launch time and at least one widget exists.
 */
package com.selvetor.auge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.util.AppWidgetUtils;
import app.util.IntentUtils;
import com.bribevik.utils.AppUtils;

import com.selvetor.auge.AgendaApplication;
import com.selvetor.auge.R;
import com.selvetor.auge.ads.BillingManager;
import com.selvetor.auge.ads.InterstitialAds;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget.WidgetUpdater;

public final class MainActivity extends BaseActivity {
    /**
     * MainActivityRunnable calls this, so the pro check in onCreate ends with no action here.
     */
    public static void runNoOp() {
        noOp();
    }

    private static void noOp() {}

    public final void openAbout(final View v) {
        this.startActivity(new Intent(this, AboutActivity.class));
    }

    public final void openCalendarsSetting(final View v) {
        this.startActivity(new Intent(this, CalendarsActivity.class));
    }

    public final void openMonthStore(final View v) {
        IntentUtils.openMarket(this, "com.selvetor.chronos");
    }

    public final void openSetting(final View v) {
        this.startActivity(new Intent(this, SettingsActivity.class));
    }

    public final void openThemeSetting(final View v) {
        this.startActivity(new Intent(this, ThemeSelectActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acitivity_settings);
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.my_awesome_toolbar));
        this.findViewById(R.id.btn_open_month_store).setVisibility(AppUtils.isPackageInstalled(this, "com.selvetor.chronos") ? View.GONE : View.VISIBLE);
        // The callback is the shared MainActivityRunnable, whose run does nothing.
        BillingManager.ProPrefs.checkPro(this, MainActivityRunnable.instance);
        new InterstitialAds(this).showBanner(this, (ViewGroup)this.findViewById(R.id.layout_ad_container));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refresh the widgets when the last refresh is more than 10 minutes old
        if (System.currentTimeMillis() - AgendaApplication.companion.getLaunchTime() > 600000L && AppWidgetUtils.hasWidgets(this, CalendarAppWidgetProvider.class)) {
            WidgetUpdater.requestWidgetUpdate(this);
            // The launch time is reset only when an update was requested: e.g. 11 minutes after
            // the stored time with a widget present, an update is sent and the ten-minute window
            // starts again; with no widgets the older time is kept.
            AgendaApplication.companion.setLaunchTime(System.currentTimeMillis());
        }
    }
}
