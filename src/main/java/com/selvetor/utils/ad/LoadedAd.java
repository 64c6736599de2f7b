/*
 * An ad that has been fetched and is ready to show, with checks for its age and load state.
 */
package com.selvetor.utils.ad;

import android.app.Activity;

public interface LoadedAd {

    void show(Activity activity);

    boolean isExpired();

    boolean isLoaded();
}
