/*
 * Runs the purchase path for a user whom the StandInBilling class reports as paying. The flag is
 * set before each test and reset after it, because it is set through a static call and would
 * otherwise carry into later tests. The test then checks that the pro status is rebuilt by
 * checkPro after stored preferences are cleared, and that the ads helper shows nothing to a pro
 * user.
 */
package com.selvetor.auge.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.StandInBilling;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.BuyProActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** A user who pays: pro after the purchase and after checkPro, and no ads asked for. */
@RunWith(RobolectricTestRunner.class)
public class ProPaidTest {

    @Before
    public void pay() {
        StandInBilling.setPaid(true);
    }

    @After
    public void unpay() {
        StandInBilling.setPaid(false);
    }

    @Test
    public void purchaseAndCheckProMakeUserProWithoutAds() {
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        // 450 ms of looper time lets the screen's posted billing work finish before the buy button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        // Paying is not enough on its own: the user becomes pro only after the purchase flow runs.
        assertFalse(BillingManager.ProPrefs.isPro(activity, 0));

        activity.findViewById(R.id.btn_buy).performClick();
        // The purchase completes within the click, with the thanks toast shown.
        assertTrue(BillingManager.ProPrefs.isPro(activity, 0));
        assertEquals(activity.getString(R.string.thanks_purchase), ShadowToast.getTextOfLatestToast());

        // The stored status is lost (e.g. cleared data); checkPro finds the owned purchase again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        assertFalse(BillingManager.ProPrefs.isPro(activity, 0));
        AtomicBoolean ran = new AtomicBoolean();
        // The callback has already run when checkPro returns, because ran is read without idling
        // the looper.
        BillingManager.ProPrefs.checkPro(activity, () -> ran.set(true));
        assertTrue(ran.get());
        assertTrue(BillingManager.ProPrefs.isPro(activity, 0));

        // A plain activity with a hidden container lets the ad calls be checked apart from the
        // app's own screens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);
        container.setVisibility(View.GONE);
        screen.setContentView(container);
        InterstitialAds ads = new InterstitialAds(screen);
        ads.showBanner(screen, container);
        ads.loadAd(screen);
        ads.showProgressThenAd(screen);
        // The container stays hidden, so no banner was placed, and no progress dialog opened for
        // an interstitial.
        assertEquals(View.GONE, container.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
