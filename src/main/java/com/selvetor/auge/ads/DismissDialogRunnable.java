/*
 * Task that InterstitialAds posts 600 ms after showing its progress dialog, so the dialog is
 * dismissed, and any loaded ad shown, only after that delay.
 */
package com.selvetor.auge.ads;

import android.app.Activity;
import android.app.Dialog;

public final class DismissDialogRunnable implements Runnable {
    public final Activity activity;
    public final Dialog dialog;

    public DismissDialogRunnable(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        InterstitialAds.dismissDialog(this.activity, this.dialog);
    }
}
