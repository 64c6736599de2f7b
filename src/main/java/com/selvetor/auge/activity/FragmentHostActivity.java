/*
 * Hosts one fragment at a time in the view_fragment_holder container beneath a toolbar whose up
 * button is enabled; callers hand fragments to showFragment once onCreate has set the layout.
 */
package com.selvetor.auge.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.selvetor.auge.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressLint("Registered")
public class FragmentHostActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public final void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds and tags the new one "FRAGMENT";
        // commit schedules the change rather than applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment_holder, fragment, "FRAGMENT").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no action bar is set, hence the check.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
