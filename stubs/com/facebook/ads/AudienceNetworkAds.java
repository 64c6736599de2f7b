// Stand-in for com.facebook.ads.AudienceNetworkAds (Meta Audience Network SDK): only the
// initialisation AdManager.init calls, which does nothing here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {

        public void initialize() {
        }
    }
}
