/*
 * Adds one ad unit ID per kind of ad to a provider, and subclasses read these protected fields
 * when they request ads. Each setter stores its value without checks and returns the same
 * instance. A provider can therefore be set up in one chained expression, as AdMobProvider.create
 * does.
 */
package com.selvetor.utils.ad;

public abstract class IdentifiedAdProvider extends AdProvider {

	protected String bannerId;
	protected String interstitialId;
	protected String nativeId;
	protected String nativeBannerId;
	protected String squareBannerId;
	protected String inhouseId;
	protected String fallbackId;

	public IdentifiedAdProvider setBannerId(String bannerId) {
		this.bannerId = bannerId;
		return this;
	}

	public IdentifiedAdProvider setInterstitialId(String interstitialId) {
		this.interstitialId = interstitialId;
		return this;
	}

	public IdentifiedAdProvider setInhouseId(String inhouseId) {
		this.inhouseId = inhouseId;
		return this;
	}

	public IdentifiedAdProvider setFallbackId(String fallbackId) {
		this.fallbackId = fallbackId;
		return this;
	}

	public IdentifiedAdProvider setNativeId(String nativeId) {
		this.nativeId = nativeId;
		return this;
	}

	public IdentifiedAdProvider setNativeBannerId(String nativeBannerId) {
		this.nativeBannerId = nativeBannerId;
		return this;
	}

	public IdentifiedAdProvider setSquareBannerId(String squareBannerId) {
		this.squareBannerId = squareBannerId;
		return this;
	}
}
