package com.selvetor.auge.ads;

import android.content.Context;

/**
 * Pro access check for the theme screen; the same check as BillingManager.ProPrefs.isPro.
 */
public final class ProPrefs {

    private ProPrefs() {
    }

    public static final boolean hasAccess(Context context, int nonce) {
        return BillingManager.ProPrefs.isPro(context, nonce);
    }
}
