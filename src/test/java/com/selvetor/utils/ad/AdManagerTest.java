package com.selvetor.utils.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void failingProviderHandsOverToTheNext() throws Exception {
        // A fresh manager, without the provider the Application registered.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // The base provider has no interstitials and fails at once; AdMob comes next.
        AdManager.getInstance()
                .addProvider(new AdProvider() { })
                .addProvider(new AdMobProvider().setInterstitialId("ca-app-pub-3940256099942544/1033173712"));

        final List<LoadedAd> loaded = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().loadInterstitial(activity, new AdProvider.Callback<LoadedAd>() {
            @Override
            public void onLoaded(LoadedAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onFailed() {
            }
        });

        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).isLoaded());
    }
}
