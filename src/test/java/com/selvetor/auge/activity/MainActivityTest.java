/*
 * Checks the main hub, the launcher activity and the enabled state of the launcher entry, with
 * each test building its own activities. Packages and resolve info are registered with
 * Robolectric's package manager before a hub is built. This order matters because the store
 * button's visibility and its target come from what the package manager reports at setup.
 */
package com.selvetor.auge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.selvetor.auge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub, the launcher entry and the Application that toggles it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hubButtonsOpenScreensAndStoreButtonHidesWhenMonthAppInstalled() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store button shows while no package named com.selvetor.chronos is installed.
        View store = hub.findViewById(R.id.btn_open_month_store);
        assertEquals(View.VISIBLE, store.getVisibility());
        // The button's parent is the button row. The child at index 1 is expected to open
        // settings, so reordering the row breaks this test.
        View buttons = (View) store.getParent();
        ((Button) ((android.view.ViewGroup) buttons).getChildAt(1)).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        PackageInfo month = new PackageInfo();
        month.packageName = "com.selvetor.chronos";
        shadowOf(app.getPackageManager()).installPackage(month);
        // The package is installed after the first hub was set up, so a fresh hub is built to see
        // the button hidden.
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, hub.findViewById(R.id.btn_open_month_store).getVisibility());
    }

    @Test
    public void storeButtonFallsBackToTheWebWithoutAStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves throws, so only the
        // web intent registered below can start.
        shadowOf(app).checkActivities(true);
        // The URI must equal the one the hub builds, because addResolveInfoForIntent matches this
        // exact intent.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.selvetor.chronos"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        hub.findViewById(R.id.btn_open_month_store).performClick();
        assertEquals(web.getData(), shadowOf(hub).getNextStartedActivity().getData());
        // The hub stays open after falling back to the web page.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void launcherOpensHubAndFinishes() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The launcher only passes through: it starts the hub and finishes straight away.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void hidingTheHeaderEnablesTheLauncherEntry() {
        ComponentName launcher = new ComponentName(app, LauncherActivity.class);
        // commit writes synchronously, so the component state is already set when the next line
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_HIDE_HEADER", true).commit();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_HIDE_HEADER", false).commit();
        // Turning the preference back off disables the entry, so the entry follows the preference
        // in both directions.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
