/*
 * Sets up process-wide services when the app starts: ad providers, a preference listener, the
 * launcher component's visibility, the widget preview flag and repeating widget updates. onCreate
 * registers the preference listener before the first visibility sync. As a result, the hide-header
 * preference sets LauncherActivity's enabled state both at startup and on later changes. The
 * static launch time is taken when the class loads and is read or replaced through Companion.
 */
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
import com.bribevik.utils.AppUtils;
import com.bribevik.utils.CConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AgendaApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final Companion companion = new Companion(null);
    /**
     * Wall-clock milliseconds from when this class was loaded, kept until a caller replaces it
     * through Companion.setLaunchTime.
     */
    private static long launchTime = System.currentTimeMillis();

    public static final class Companion {
        private Companion() {}

        /**
         * Ignores its marker argument and delegates to the private constructor; the companion
         * field is built through this one with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final long getLaunchTime() {
            return AgendaApplication.launchTime;
        }

        public final void setLaunchTime(long launchTime) {
            AgendaApplication.launchTime = launchTime;
        }
    }

    /**
     * Enables LauncherActivity exactly when the header is hidden, and skips enableComponent when
     * the component already has that state.
     */
    private final void updateLauncherVisibility() {
        boolean shouldHideHeader = AgendaPrefs.INSTANCE.shouldHideHeader(this);
        if (shouldHideHeader != AppUtils.isComponentEnabled(this, LauncherActivity.class)) {
            AppUtils.enableComponent(this, LauncherActivity.class, shouldHideHeader);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AdManager adManager = AdManager.getInstance();
        adManager.init(this);

        // With BuildFlags as shown, isRelease returns false, so the else branch runs.
        if (BuildFlags.INSTANCE.isRelease()) {
            adManager.addProvider(AdMobProvider.create());
        } else {
            // Builds that are not release builds register the AdMob provider with Google's sample
            // banner and interstitial ids for test builds.
            adManager.addProvider(new AdMobProvider()
                    .setBannerId(getString(R.string.admob_test_banner_id))
                    .setInterstitialId(getString(R.string.admob_test_interstitial_id)));
        }

        CConfig.DEBUG = false;

        // Registered before updateLauncherVisibility runs, so a PREF_HIDE_HEADER change made after
        // startup still reaches onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);

        updateLauncherVisibility();

        // Typeface.create falls back to Typeface.DEFAULT when the family is not installed
        Typeface typeface = Typeface.create("google-sans", Typeface.NORMAL);
        // Preview turns on only when the named family resolves to a typeface other than the
        // default.
        BaseWidgetViews.companion.setPreview(typeface != Typeface.DEFAULT);

        // Repeating updates start only when AppWidgetUtils.hasWidgets reports true for
        // CalendarAppWidgetProvider.
        if (AppWidgetUtils.hasWidgets(this, CalendarAppWidgetProvider.class)) {
            WidgetUpdater.INSTANCE.startRepeatingUpdates(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only PREF_HIDE_HEADER is handled; putting the literal first lets areEqual take a null
        // key without throwing.
        if (Intrinsics.areEqual("PREF_HIDE_HEADER", key)) {
            // Reads from the changed preferences with false as default, matching the default in
            // AgendaPrefs.shouldHideHeader.
            final boolean shouldHideHeader = sharedPreferences.getBoolean(key, false);
            if (shouldHideHeader != AppUtils.isComponentEnabled(this, LauncherActivity.class)) {
                AppUtils.enableComponent(this, LauncherActivity.class, shouldHideHeader);
            }
        }
    }

}
