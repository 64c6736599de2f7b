package com.selvetor.auge;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.selvetor.auge.activity.LauncherActivity;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget.WidgetUpdater;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.utils.ad.AdManager;
import com.selvetor.utils.ad.AdMobProvider;

import app.util.AppWidgetUtils;
import app.util.LogSettings;
import app.util.Logger;
import app.util.PackageUtils;

import g.r.c.d_2;
import g.r.c.f_2;

/**
 * Keeps LauncherActivity enabled exactly when PREF_HIDE_HEADER is true, both at startup and
 * whenever that preference changes afterwards.
 */
public final class AgendaApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final Companion companion = new Companion(null);
    /**
     * Set when the class is first loaded; Companion.setLaunchTime can overwrite it later.
     */
    private static long launchTime = System.currentTimeMillis();

    public static final class Companion {
        private Companion() {}

        public Companion(d_2 d2) {
            this();
        }

        public final long getLaunchTime() {
            return AgendaApplication.launchTime;
        }

        public final void setLaunchTime(long j) {
            AgendaApplication.launchTime = j;
        }
    }

    private final void updateLauncherVisibility() {
        boolean shouldHideHeader = AgendaPrefs.INSTANCE.shouldHideHeader(this);
        // The component state is written only when it differs from the preference.
        if (shouldHideHeader != PackageUtils.isComponentEnabled(this, LauncherActivity.class)) {
            PackageUtils.setComponentEnabled(this, LauncherActivity.class, shouldHideHeader);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AdManager adManager = AdManager.getInstance();
        adManager.init(this);

        if (BuildFlags.INSTANCE.isRelease()) {
            adManager.addProvider(AdMobProvider.create());
        } else {
            // Builds that are not release builds register the AdMob provider with empty banner and
            // interstitial ids.
            adManager.addProvider(new AdMobProvider()
                    .setBannerId("")
                    .setInterstitialId(""));
        }

        LogSettings.enabled = false;
        Logger.setDebug(false);

        // The listener is registered before the first sync, so later changes to the header
        // preference also reach the launcher component.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

        updateLauncherVisibility();

        // Typeface.create falls back to Typeface.DEFAULT when the family is not installed
        Typeface typeface = Typeface.create("google-sans", Typeface.NORMAL);
        BaseWidgetViews.companion.setPreview(typeface != Typeface.DEFAULT);

        // Repeating updates start only if at least one CalendarAppWidgetProvider widget exists.
        if (AppWidgetUtils.hasWidgets(this, CalendarAppWidgetProvider.class)) {
            WidgetUpdater.INSTANCE.startRepeatingUpdates(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the header key matters here. The new value comes from the preferences passed in,
        // with false when it is absent.
        if (f_2.a("PREF_HIDE_HEADER", key)) {
            final boolean shouldHideHeader = sharedPreferences.getBoolean(key, false);
            if (shouldHideHeader != PackageUtils.isComponentEnabled(this, LauncherActivity.class)) {
                PackageUtils.setComponentEnabled(this, LauncherActivity.class, shouldHideHeader);
            }
        }
    }

}
