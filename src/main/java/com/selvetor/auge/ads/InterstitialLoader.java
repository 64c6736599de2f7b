package com.selvetor.auge.ads;

import com.selvetor.utils.ad.AdProvider;
import com.selvetor.utils.ad.LoadedAd;

/**
 * The in-flight interstitial load that InterstitialAds keeps; passes AdManager's answer on to the
 * callback it was made with.
 */
public final class InterstitialLoader implements AdProvider.Callback<LoadedAd> {
    public final AdProvider.Callback<LoadedAd> callback;

    public InterstitialLoader(AdProvider.Callback<LoadedAd> callback) {
        this.callback = callback;
    }

    @Override
    public final void onLoaded(LoadedAd loadedAd) {
        callback.onLoaded(loadedAd);
    }

    @Override
    public final void onFailed() {
        callback.onFailed();
    }
}
