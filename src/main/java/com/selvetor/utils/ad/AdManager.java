/*
 * Keeps one shared, ordered list of ad providers and tries them one after another until one
 * succeeds, for both interstitials and banners. Providers are registered with chained addProvider
 * calls, and init starts both ad SDKs. When shuffling is on, each request first reorders the
 * shared list and then walks its own copy of it.
 */
package com.selvetor.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {

	private static AdManager instance;
	private List<AdProvider> adProviders = new ArrayList<AdProvider>();
	private boolean shuffleEnabled = false;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	private AdManager() {

	}

	public AdManager addProvider(AdProvider adProvider) {
		adProviders.add(adProvider);
		return this;
	}

	public void loadInterstitial(final Activity activity, final AdProvider.Callback<LoadedAd> callback) {
		if (shuffleEnabled) {
			Collections.shuffle(adProviders);
		}

		AdProvider.Callback<LoadedAd> tryMe = new AdProvider.Callback<LoadedAd>() {

			// The copy is taken once per request, so a provider added later does not join a chain
			// that is already running.
			List<AdProvider> queue = new ArrayList<AdProvider>(adProviders);

			@Override
			public void onLoaded(LoadedAd loadedAd) {
				callback.onLoaded(loadedAd);
			}

			@Override
			public void onFailed() {
				// Each failure pulls the next provider. With providers A and B, A failing starts
				// B, and B failing empties the queue and reports failure to the caller.
				if (!queue.isEmpty()) {
					queue.remove(0).loadAd(activity, this);
				} else {
					callback.onFailed();
				}
			}

		};

		// Starts the chain as if an earlier attempt had failed, so with no providers the caller
		// gets onFailed at once.
		tryMe.onFailed();

	}

	@SuppressWarnings("deprecation")
	public void init(Context context) {
		AdMobProvider.initMobileAds(context);
		AudienceNetworkAds.buildInitSettings(context).initialize();
	}

	/**
	 * Loads each advertisement provider one by one
	 * and adds its view into specified layout.
	 */
	public void showBanner(final Activity activity, final ViewGroup viewGroup) {
		if (shuffleEnabled) {
			Collections.shuffle(adProviders);
		}

		viewGroup.setVisibility(View.VISIBLE);

		Runnable tryMe = new Runnable() {

			List<AdProvider> queue = new ArrayList<AdProvider>(adProviders);

			@Override
			public void run() {
				if (!queue.isEmpty()) {
					// The provider gets this runnable as its failure hook, so a failed banner
					// moves on to the next provider.
					queue.remove(0).showBanner(activity, viewGroup, this);
				} else {
					// Hides the container once every provider has failed, or at once if none are
					// registered.
					viewGroup.setVisibility(View.GONE);
				}
			}
		};

		tryMe.run();

	}

}
