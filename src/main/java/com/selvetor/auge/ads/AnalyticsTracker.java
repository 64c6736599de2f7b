/*
 * Provides one shared tracker whose logging and user-property methods all have empty bodies, so
 * every call is accepted and has no effect.
 */
package com.selvetor.auge.ads;

import android.content.Context;

public final class AnalyticsTracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    // No-op.
    public final void logAction(Context context, String action) {
    }

    // No-op.
    public final void logMessage(Context context, String category, String content) {
    }

    // No-op.
    public final void logLabeledEvent(Context context, String category, String action, String label) {
    }

    // No-op.
    public final void setUserProperty(Context context, String name, String value) {
    }
}
