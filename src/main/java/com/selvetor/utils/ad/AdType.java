/*
 * The kinds of ad that are passed with ad events, such as a banner click.
 */
package com.selvetor.utils.ad;

public enum AdType {
	Native, NativeBanner, Banner, SquareBanner, Interstitial, Inhouse;
}
