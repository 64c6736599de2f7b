// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the failure of a
// load, without details.
package com.google.android.gms.ads;

public class LoadAdError {
}
