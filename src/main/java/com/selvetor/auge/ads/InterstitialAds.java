package com.selvetor.auge.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selvetor.auge.R;
import com.selvetor.utils.ad.AdManager;
import com.selvetor.utils.ad.AdProvider;
import com.selvetor.utils.ad.LoadedAd;

import java.lang.ref.SoftReference;

public final class InterstitialAds {

    /**
     * Static, so one loaded ad is shared by every instance; being soft, it can be reclaimed under
     * memory pressure, and hasLoadedAd then reports false.
     */
    private static SoftReference<LoadedAd> cachedAd;

    public static final Companion Companion = new Companion();

    private InterstitialLoader loader;

    private final boolean enabled;

    public InterstitialAds(Context context) {
        // Decided once at construction; a later change in ad eligibility does not affect this
        // instance.
        this.enabled = BillingManager.Companion.shouldShowAds(context);
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        showAdAndDismiss(activity, dialog);
    }

    public final void loadAd(Activity activity) {
        loadAd(activity, false);
    }

    /**
     * Shows the loaded ad, if any, dismisses the dialog and records the time of the last full screen ad.
     */
    private static void showAdAndDismiss(Activity activity, Dialog dialog) {
        if (Companion.hasLoadedAd()) {
            cachedAd.get().show(activity);
        }
        // Cleared even when nothing was shown, so an ad is never shown twice and the next loadAd
        // fetches a new one.
        cachedAd = null;
        dialog.dismiss();
        // Stored even when no ad was shown, so the two minute wait in loadAd restarts from now.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("LAST_FULL_SCREEN", System.currentTimeMillis()).apply();
    }

    /**
     * Loads a full screen ad in the background.
     *
     * @param activity current activity.
     * @param force    if true, the two minute interval since the last full screen ad is ignored.
     */
    public final void loadAd(Activity activity, boolean force) {
        if (!enabled) {
            return;
        }

        long lastFullScreen = PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong("LAST_FULL_SCREEN", 0L);

        // 120000 ms is two minutes: after an ad at time t, loads are skipped until t + 120000.
        // With no stored time the default is 0, so the first load goes ahead.
        if (!force && (System.currentTimeMillis() - lastFullScreen) < 120000L) {
            return;
        }

        // At most one load is in flight; loader is non-null until either callback clears it.
        if (!Companion.hasLoadedAd() && loader == null) {
            // Drops a reference to an ad that was reclaimed, expired or not loaded.
            cachedAd = null;
            AdManager adManager = AdManager.getInstance();
            InterstitialLoader newLoader = loader = new InterstitialLoader(new AdProvider.Callback<LoadedAd>() {
                @Override
                public void onFailed() {
                    loader = null;
                }

                @Override
                public void onLoaded(LoadedAd loadedAd) {
                    cachedAd = new SoftReference<>(loadedAd);
                    loader = null;
                }
            });
            adManager.loadInterstitial(activity, newLoader);
        }
    }

    /**
     * If ads are enabled, makes the container visible and adds a banner to it.
     *
     * @param activity  current activity
     * @param container where to add the banner
     */
    public final void showBanner(Activity activity, ViewGroup container) {
        if (enabled) {
            container.setVisibility(View.VISIBLE);
            AdManager.getInstance().showBanner(activity, container);
        }
    }

    /**
     * If an ad is loaded, shows a progress dialog and then the ad.
     */
    public final void showProgressThenAd(Activity activity) {
        if (!enabled) {
            return;
        }

        if (Companion.hasLoadedAd()) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_progress);
            Window window = dialog.getWindow();
            // Color 0 is fully transparent, so only the dialog's layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.show();

            // The Handler uses the calling thread's Looper, so this must run on a thread that has
            // one, normally the main thread.
            new Handler().postDelayed(new DismissDialogRunnable(activity, dialog), 600L);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * True only if the ad is still referenced, loaded and not expired.
         */
        private boolean hasLoadedAd() {
            return cachedAd != null && cachedAd.get() != null
                    && cachedAd.get().isLoaded() && !cachedAd.get().isExpired();
        }
    }
}
