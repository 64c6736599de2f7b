/*
 * Shows a purchase panel for the premium product that slides up on first draw; 450 ms after
 * creation a billing connection is started. When setup succeeds, existing purchases are queried
 * and SKU details are fetched; an OK details reply enables the buy button with its price, and a
 * click launches the purchase flow. Purchase updates for known, purchased SKUs are acknowledged,
 * stored as purchased and thanked with a toast. Back or a tap on the background slides the panel
 * down and finishes once, guarded by claimExit; onDestroy ends the billing connection and
 * detaches.
 */
package com.selvetor.auge.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AnimationEndListener;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.selvetor.auge.R;
import com.selvetor.auge.ads.BillingManager;
import com.selvetor.auge.ads.ProductSku;

import java.util.List;

public final class BuyProActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Root panel view, assigned in onCreate and used by both the slide-up and the slide-down
     * animation, so it must be set before any back press.
     */
    private View contentView;
    /**
     * Created with the activity and released in onDestroy through endConnection and detach.
     */
    private final BillingManager billingManager = new BillingManager();

    /**
     * These static bridges let the separate listener and runnable classes reach members of this
     * activity.
     */
    public static final void callQuerySkuDetails(final BuyProActivity buyProActivity) {
        buyProActivity.querySkuDetails();
    }

    public static final void callFinish(final BuyProActivity buyProActivity) {
        buyProActivity.finish();
    }

    public static final BillingManager getBillingManager(final BuyProActivity buyProActivity) {
        return buyProActivity.billingManager;
    }

    public static final View getContentView(final BuyProActivity buyProActivity) {
        return buyProActivity.contentView;
    }

    private final void querySkuDetails() {
        // The reply arrives in BuyProSkuDetailsListener, which routes it back to showSkuDetails.
        billingManager.querySkuDetails(ProductSku.PREMIUM.getSku(), new BuyProSkuDetailsListener(this));
    }

    private static final void showSkuDetails(final BuyProActivity buyProActivity, final BillingResult responseCode, final List<SkuDetails> skuDetailsList) {
        // Response code 0 is the billing OK code; nothing changes unless the reply is OK and holds
        // at least one entry. Only the first entry's price is used, e.g. a one-item list for the
        // premium SKU puts its formatted price on the button.
        if (responseCode.getResponseCode() == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            final TextView buyBtn = (TextView) buyProActivity.findViewById(R.id.btn_buy);
            buyBtn.setEnabled(true);
            buyBtn.setText(skuDetailsList.get(0).getPrice());
            // The buy click listener is attached here, after a successful details reply.
            buyBtn.setOnClickListener(new BuyProClickListener(buyProActivity));
        }
    }

    private static final void onBuyClicked(final BuyProActivity buyProActivity, final View view) {
        buyProActivity.billingManager.launchPurchase(buyProActivity, ProductSku.PREMIUM.getSku());
    }

    private final void startBillingConnection() {
        billingManager.startConnection(this, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                // On OK setup, existing purchases are queried with this activity passed along,
                // then prices are loaded.
                if (billingResult.getResponseCode() == 0) {
                    billingManager.queryPurchases(BuyProActivity.this);
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Entry points called by BuyProClickListener, BuyProBackListener, BuyProSkuDetailsListener and
     * BuyProDelayedRunnable.
     */
    public static void handleBuyClick(final BuyProActivity buyProActivity, final View view) {
        onBuyClicked(buyProActivity, view);
    }

    public static void handleBackClick(final BuyProActivity buyProActivity, final View view) {
        onBackgroundClicked(buyProActivity, view);
    }

    public static void handleSkuDetails(final BuyProActivity buyProActivity, final BillingResult responseCode, final List<SkuDetails> skuDetailsList) {
        showSkuDetails(buyProActivity, responseCode, skuDetailsList);
    }

    public static void onDelayedStart(final BuyProActivity buyProActivity) {
        connectBilling(buyProActivity);
    }

    private static final void connectBilling(final BuyProActivity buyProActivity) {
        buyProActivity.startBillingConnection();
    }

    private static final void onBackgroundClicked(final BuyProActivity buyProActivity, final View view) {
        buyProActivity.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // claimExit is true only on its first call, so repeated back presses during the slide-down
        // neither restart the animation nor finish twice.
        if (!claimExit()) {
            return;
        }
        final Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        loadAnimation.setInterpolator(new AccelerateInterpolator());
        loadAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                // Hiding the panel before finishing keeps it from showing again at its start
                // position once the animation ends.
                contentView.setVisibility(View.GONE);
                callFinish(BuyProActivity.this);
                // Zero transitions suppress the system exit animation, since the slide-down has
                // already played.
                BuyProActivity.this.overridePendingTransition(0, 0);
            }
        });
        contentView.startAnimation(loadAnimation);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The default enter transition is turned off; the panel's own slide-up takes its place.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.acitivty_buy_pro);
        // The billing connection starts 450 ms after creation through BuyProDelayedRunnable,
        // posted to the current thread's looper.
        new Handler().postDelayed(new BuyProDelayedRunnable(this), 450L);
        contentView = this.findViewById(R.id.layout_base);
        contentView.setOnClickListener(new BuyProBackListener(this));
        // The listener removes itself on its first call so the slide-up plays once; returning
        // false skips that frame, so the panel is not drawn in place before the animation starts.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                BuyProActivity.getContentView(BuyProActivity.this).getViewTreeObserver().removeOnPreDrawListener(this);
                final Animation loadAnimation = AnimationUtils.loadAnimation(BuyProActivity.this, R.anim.slide_up);
                loadAnimation.setInterpolator(new DecelerateInterpolator());
                BuyProActivity.getContentView(BuyProActivity.this).startAnimation(loadAnimation);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        this.billingManager.endConnection();
        this.billingManager.detach(this);
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        // The thanks toast shows only once a known SKU has been marked as purchased.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (final Purchase purchase : purchases) {
                // Pending and other non-purchased states are skipped; only PURCHASED purchases are
                // acknowledged and stored.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                for (final String sku : purchase.getSkus()) {
                    // SKUs with no ProductSku entry are skipped. Each known SKU acknowledges the
                    // purchase, marks itself purchased and shows a toast, so a purchase listing
                    // two known SKUs runs each step twice.
                    final ProductSku productSku = ProductSku.ProductSkuLookup.fromSku(sku);
                    if (productSku == null) {
                        continue;
                    }
                    this.billingManager.acknowledgePurchase(this, purchase);
                    BillingManager.ProPrefs.markPurchased(this, productSku);
                    Toast.makeText(this, R.string.thanks_purchase, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
