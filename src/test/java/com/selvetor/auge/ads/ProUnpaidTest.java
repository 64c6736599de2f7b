/*
 * Covers the unpaid user, with StandInBilling left at its default. The buy screen shows a price
 * once posted work runs, but a purchase leaves the user without pro and shows no toast. The ads
 * helper first makes the banner container visible and fills it with an AdView after the looper
 * idles. It then shows a progress dialog, which closes after 600 ms of looper time, and records
 * the full-screen ad in preferences.
 */
package com.selvetor.auge.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.BuyProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An unpaid user: no pro, ads shown, and the purchase screen's answer leaves it so. */
@RunWith(RobolectricTestRunner.class)
public class ProUnpaidTest {

    @Test
    public void buyProShowsPriceAndPurchaseLeavesUserUnpaid() {
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        assertFalse(BillingManager.ProPrefs.isPro(activity, 0));
        // An unpaid user is one who is shown ads.
        assertTrue(BillingManager.Companion.shouldShowAds(activity));

        // The price arrives through posted work, so the button text is read only after 450 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        TextView buy = activity.findViewById(R.id.btn_buy);
        // The button shows the price text alone, with no label around it.
        assertEquals("$2.99", buy.getText().toString());

        buy.performClick();
        assertFalse(BillingManager.ProPrefs.isPro(activity, 0));
        // No thanks toast appears when the purchase leaves the user unpaid.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bannerAndInterstitialRunThroughAdManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        InterstitialAds ads = new InterstitialAds(activity);

        ads.showBanner(activity, container);
        // showBanner makes the container visible at once, before the banner has loaded.
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner is requested, and once it has loaded it stands in the container.
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded AdView must be the container's first child.
        assertTrue(container.getChildAt(0) instanceof AdView);

        ads.loadAd(activity);
        // The ad is loaded first; the progress dialog then opens at once.
        ads.showProgressThenAd(activity);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // 600 ms covers the progress delay, so the dialog has closed by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(progress.isShowing());
        // A stored value above 0 shows that a full-screen ad was recorded.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("LAST_FULL_SCREEN", 0L) > 0L);
    }
}
