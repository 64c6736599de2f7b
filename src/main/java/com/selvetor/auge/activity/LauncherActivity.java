package com.selvetor.auge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry, enabled by AgendaApplication only while the widget header (and its settings
 * button) is hidden. Opens the hub and finishes.
 */
public final class LauncherActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }
}
