/*
 * Base for the app's activities: it gives a one-shot exit guard and makes the toolbar home button
 * finish the activity, passing other menu items to the parent.
 */
package com.selvetor.auge.activity;

import android.annotation.SuppressLint;
import android.view.MenuItem;

import app.ui.AppCompatBaseActivity;

@SuppressLint({ "Registered" })
public abstract class BaseActivity extends AppCompatBaseActivity
{
    private boolean exitClaimed;

    // Returns true only on the first call, so the exit runs once.
    public final boolean claimExit() {
        final boolean exitClaimed = this.exitClaimed;
        this.exitClaimed = true;
        return !exitClaimed;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean b = true;
        // android.R.id.home is the action bar home button; it is handled here by finishing and
        // reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }
}
