/*
 * Base class for ad providers. By default banners do nothing and interstitial loads fail at once,
 * and subclasses send events to one optional listener.
 */
package com.selvetor.utils.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public abstract class AdProvider {

	private AdEventListener listener;

	private AdTracker tracker = new NoOpAdTracker();

	public void showBanner(final Activity activity, final ViewGroup viewGroup, final Runnable onFailed) {
	}

	/**
	 * Failing at once lets AdManager move straight past providers that do not override this
	 * method.
	 */
	public void loadAd(Activity activity, Callback<LoadedAd> callback) {
		callback.onFailed();
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	protected void dispatchEvent(Context context, AdType adType) {
		if (listener != null) {
			listener.onAdEvent(context, this, adType);
		}
	}

	public interface Callback<T> {

		void onLoaded(T ad);

		void onFailed();
	}
}
