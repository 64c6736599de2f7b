// Stand-in for com.PinkiePie, the placeholder that AdMobProvider calls where the banner request
// is sent. Does nothing: no banner is requested.
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
