/*
 * Shows a contact panel that slides up on first draw and down on exit, with buttons for email,
 * Facebook and Twitter. One click handler serves all three buttons and the background, and a
 * background tap runs the same back handling. The Facebook intent is built once with the activity
 * object, choosing the app deep link if the Facebook package is found. Back uses the claimExit
 * guard, so the exit animation and finish happen once.
 */
package com.selvetor.auge.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import app.util.AnimationEndListener;
import app.util.IntentUtils;

import com.selvetor.auge.R;

public final class FeedbackActivity extends BaseActivity implements View.OnClickListener
{
    private View contentView;
    /**
     * Built once per activity instance and reused for every Facebook tap.
     */
    private final Intent facebookIntent = createFacebookIntent();

    // Uses the Facebook app when its package is found, otherwise the web page.
    private Intent createFacebookIntent() {
        // getPackageInfo throws NameNotFoundException when the package is absent; catching
        // Throwable sends that and any other failure to the web fallback.
        try {
            getPackageManager().getPackageInfo("com.faceb@@k.k@tana", 0);
            return new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/100000000000000"));
        }
        catch (Throwable ignored) {
            return new Intent("android.intent.action.VIEW", Uri.parse("http://facebook.com/exampledev"));
        }
    }

    public static final void callFinish(final FeedbackActivity feedbackActivity) {
        feedbackActivity.finish();
    }

    public static final View getContentView(final FeedbackActivity feedbackActivity) {
        return feedbackActivity.contentView;
    }

    @Override
    public void onBackPressed() {
        // Only the first back press animates and finishes; later presses during the slide-down are
        // dropped.
        if (!claimExit()) {
            return;
        }
        final Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        loadAnimation.setInterpolator(new AccelerateInterpolator());
        loadAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                // Hiding before finishing keeps the panel from showing again at its start position
                // once the animation ends; zero transitions then suppress the system exit
                // animation.
                contentView.setVisibility(View.GONE);
                callFinish(FeedbackActivity.this);
                FeedbackActivity.this.overridePendingTransition(0, 0);
            }
        });
        contentView.startAnimation(loadAnimation);
    }

    @Override
    public void onClick(final View v) {
        // Ids not listed below do nothing.
        switch (v.getId()) {
            case R.id.btn_contact: {
                IntentUtils.sendEmail(this, "contact@exampledev.example", "");
                break;
            }
            case R.id.btn_facebook: {
                this.startActivity(facebookIntent);
                break;
            }
            case R.id.btn_twitter: {
                IntentUtils.openUrl(this, "https://twitter.com/exampledev");
                break;
            }
            // The background is the content view itself, so a tap on it that no child button takes
            // starts the exit.
            case R.id.layout_base: {
                this.onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The default enter transition is turned off; the slide-up animation takes its place.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback);
        this.findViewById(R.id.btn_contact).setOnClickListener(this);
        this.findViewById(R.id.btn_facebook).setOnClickListener(this);
        this.findViewById(R.id.btn_twitter).setOnClickListener(this);
        this.findViewById(R.id.layout_base).setOnClickListener(this);
        (this.contentView = this.findViewById(R.id.layout_base)).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call so the slide-up plays once; returning false skips that
                // frame, so the panel is not drawn in place before animating.
                FeedbackActivity.getContentView(FeedbackActivity.this).getViewTreeObserver().removeOnPreDrawListener(this);
                final Animation loadAnimation = AnimationUtils.loadAnimation(FeedbackActivity.this, R.anim.slide_up);
                loadAnimation.setInterpolator(new DecelerateInterpolator());
                FeedbackActivity.getContentView(FeedbackActivity.this).startAnimation(loadAnimation);
                return false;
            }
        });
    }
}
