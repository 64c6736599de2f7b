/*
 * Shows one fragment at a time in a holder view, under an action bar with an up button, and fills
 * an ad container with a banner when created.
 */
package com.selvetor.auge.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import com.selvetor.auge.R;
import com.selvetor.auge.ads.InterstitialAds;

public class FragmentsActivity extends BaseActivity {

    protected static final String TAG_FRAGMENT = "FRAGMENT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new InterstitialAds(this).showBanner(this, (ViewGroup) findViewById(R.id.layout_ad_container));
    }

    public void openFragment(Fragment fragment){
        // Replace drops any fragment already in the holder; committing with state loss allowed
        // avoids an exception if called after state is saved, but the change may then be lost on
        // restore.
        getFragmentManager().beginTransaction().replace(R.id.view_fragment_holder, fragment, TAG_FRAGMENT).commitAllowingStateLoss();
    }
}
