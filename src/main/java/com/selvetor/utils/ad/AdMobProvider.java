/*
 * Loads interstitials and adaptive banners through the Google Mobile Ads SDK, using the ad unit
 * IDs held by the parent class. Results go back through the callback or failure runnable it is
 * given, which AdManager uses to move to its next provider. Banner clicks are reported to the
 * registered listener as Banner events. Loaded interstitials are wrapped so that callers can check
 * their age before showing them.
 */
package com.selvetor.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobProvider extends IdentifiedAdProvider {

	private AdSize getAdaptiveSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Converts the screen width from pixels to density-independent units: 1080 px at density
		// 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	static void initMobileAds(Context context) {
		MobileAds.initialize(context);
	}

	public static IdentifiedAdProvider create() {
		return new AdMobProvider()
				.setBannerId("")
				.setNativeId("")
				.setNativeBannerId("")
				.setInhouseId("")
				.setSquareBannerId("")
				.setInterstitialId("")
				.setFallbackId("");
	}

	private AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	@Override
	public void loadAd(final Activity activity, final AdProvider.Callback<LoadedAd> callback) {
		// TextUtils.isEmpty also treats null as empty, so an unset interstitial ID throws before
		// any SDK call is made.
		if (TextUtils.isEmpty(interstitialId)) {
			throw new IllegalStateException("NO AD ID SET!");
		}
		InterstitialAd.load(activity, interstitialId, createAdRequest(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				callback.onLoaded(new AdMobInterstitialAd(interstitialAd));
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				callback.onFailed();
			}
		});
	}

	@Override
	public void showBanner(final Activity activity, final ViewGroup container, final Runnable onFailed) {
		if (TextUtils.isEmpty(bannerId)) {
			throw new IllegalStateException("NO AD ID SET!");
		}

		// Get Adaptive ad size.
		AdSize adaptiveAdSize = getAdaptiveSize(activity);
		// Set the height of the ViewGroup to the height of the ad.
		container.getLayoutParams().height = adaptiveAdSize.getHeightInPixels(activity);
		// Setting the params again makes the view apply the new height, so the ad's space is
		// reserved before the ad loads.
		container.setLayoutParams(container.getLayoutParams());

		final AdView adView = new AdView(activity);
		// Set the ad size and ad unit ID for the AdView.
		adView.setAdSize(adaptiveAdSize);
		adView.setAdUnitId(bannerId);

		adView.loadAd(createAdRequest());


		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				dispatchEvent(activity, AdType.Banner);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// Clears the container before the next provider gets its turn.
				container.removeAllViews();
				onFailed.run();
			}

			@Override
			public void onAdLoaded() {
				// Swaps whatever the container held, such as an earlier banner, for the newly
				// loaded ad.
				container.removeAllViews();
				container.addView(adView);
			}
		});

	}

	private static class AdMobInterstitialAd implements LoadedAd {

		InterstitialAd ad;
		long loadTime;

		AdMobInterstitialAd(InterstitialAd ad) {
			this.ad = ad;
			loadTime = System.currentTimeMillis();
		}

		@Override
		public void show(Activity activity) {
			ad.show(activity);
		}

		@Override
		public boolean isExpired() {
			// The ad counts as expired 900,000 ms (15 minutes) after this wrapper was created.
			return System.currentTimeMillis() - loadTime > 15 * 60 * 1000;
		}

		@Override
		public boolean isLoaded() {
			// Reports true whenever the wrapper was built with a non-null ad.
			return ad != null;
		}
	}

}
