/*
 * Drives the theme chooser over the calendar data installed from the sample file, with
 * READ_CALENDAR granted and async tasks run inline, so previews exist once the main looper idles.
 * Helpers read the theme under the pager and the main text colour stored for it in
 * CustomizationDatabase. Others check whether a view tree shows a text and whether an update
 * broadcast went to CalendarAppWidgetProvider. The tests cover the opening theme, Select on a free
 * style and on a pro style, and the colour editor's OK, restore and cancel paths.
 */
package com.selvetor.auge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.providers.StandInProviders;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.colorpicker.ColorPresets;
import com.selvetor.auge.customization.CustomizationDatabase;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget2.BaseWidgetViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The theme screen over the stand-in calendar: previews, Select, and the colour editor. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {
    private Application app;
    private ThemeSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInProviders.install("stubs/sample-data.txt");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Previews are built on the main thread, so the test sees them once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The activity is built after the executor override, so the preview tasks it starts run
        // inline.
        activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // Idling then runs the results those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Each click idles the looper, so dialogs, theme changes and broadcasts it posts are in
        // place before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseWidgetViews currentTheme() {
        ViewPager pager = activity.findViewById(R.id.pager_theme_preview);
        // The pager's current position is mapped to a theme through the adapter, which is cast to
        // ThemePagerAdapter.
        return ((ThemePagerAdapter) pager.getAdapter()).getTheme(pager.getCurrentItem());
    }

    private int storedMainTextColor() {
        // The customization is looked up for the theme under the pager, so moving the pager
        // changes which colour is read.
        return CustomizationDatabase.getInstance(app).findCustomization(app, currentTheme()).getMainTextColor();
    }

    private static boolean showsText(View view, String text) {
        // contentEquals compares characters, so a styled text with the same characters still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search goes depth-first and stops at the first match. Visibility is not
                // checked, so hidden views count too.
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean widgetsUpdated() {
        // Every broadcast since the application started is scanned, so one sent during setUp would
        // count as well.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // A match needs both the update action and a component naming
            // CalendarAppWidgetProvider.
            if ("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())
                    && CalendarAppWidgetProvider.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Picks the first preset colour in the picker opened for the main text colour and presses its OK. */
    private int pickMainTextColor() {
        // Edit opens the editor first; the text colour button then opens the picker dialog.
        click(R.id.btn_edit);
        click(R.id.btn_primary_text_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((GridLayout) dialog.findViewById(R.id.color_grid)).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The expected colour is read from the presets and not from the dialog, so this relies on
        // the grid listing the presets in order.
        return ColorPresets.INSTANCE.presetColors()[0];
    }

    @Test
    public void opensOnStoredThemeWithPreviewsOfTheCalendarEvents() {
        // Simple is the theme stored before any test changes it.
        assertEquals("Simple", currentTheme().getName());
        ViewPager pager = activity.findViewById(R.id.pager_theme_preview);
        // Project review is an event in the sample data, so finding it shows the preview holds
        // calendar rows.
        assertTrue(showsText(pager, "Project review"));
    }

    @Test
    public void selectOnFreeStyleStoresItAndUpdatesWidgets() {
        // Going back from Simple lands on a free style. The test keeps whichever theme is shown
        // and checks that Select stored it.
        click(R.id.btn_prev_theme);
        BaseWidgetViews theme = currentTheme();
        click(R.id.btn_select);
        // The themes are compared by name.
        assertEquals(theme.getName(), AgendaPrefs.INSTANCE.getTheme(app, 0).getName());
        assertTrue(widgetsUpdated());
    }

    @Test
    public void selectOnProStyleOpensBuyProForUnpaidUser() {
        click(R.id.btn_next_theme);
        // isSelectable is true for a style that needs pro; StartHost refuses such a style without
        // access in the same way.
        assertTrue(currentTheme().isSelectable());
        click(R.id.btn_select);
        assertEquals(BuyProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The refused Select leaves the stored theme at Simple.
        assertEquals("Simple", AgendaPrefs.INSTANCE.getTheme(app, 0).getName());
    }

    @Test
    public void pickedColourIsStoredOnOkAndDefaultsComeBackOnRestore() {
        int defaultColor = storedMainTextColor();
        int picked = pickMainTextColor();
        // This guards the test: if the first preset equalled the default, the check after OK would
        // prove nothing.
        assertNotEquals(defaultColor, picked);
        // The editor's OK stores the colour. The picker's own OK alone does not, as
        // cancelStoresNothing shows.
        click(R.id.btn_ok);
        assertEquals(picked, storedMainTextColor());
        assertTrue(widgetsUpdated());

        click(R.id.btn_edit);
        // Restore brings back the colour read before the pick.
        click(R.id.btn_restore);
        assertEquals(defaultColor, storedMainTextColor());
    }

    @Test
    public void cancelStoresNothing() {
        int defaultColor = storedMainTextColor();
        pickMainTextColor();
        // Cancel after a pick leaves the stored colour at its default.
        click(R.id.btn_cancel);
        assertEquals(defaultColor, storedMainTextColor());
    }
}
