/*
 * Callback told which provider and which kind of ad produced an ad event.
 */
package com.selvetor.utils.ad;

import android.content.Context;

public interface AdEventListener {

    void onAdEvent(Context context, AdProvider adProvider, AdType adType);

}
