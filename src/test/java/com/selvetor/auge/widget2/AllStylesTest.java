/*
 * Builds each of the 23 named widget styles over the sample calendar and checks that its frame
 * holds the list container and that its rows show a known event title and a known contact name.
 * Setup buys pro, installs the sample providers, grants calendar and contacts access, enables the
 * moon calendar and turns on a date line under each day. The widget model is loaded once through
 * WidgetModelLoader's callback, and the WidgetFlags are loaded from the calendar. The style loop
 * then runs twice, with the static preview flag off and then on, and resets it in finally. A last
 * check renders one EventCard row with a palette swatch as its secondary and expects that swatch's
 * drawable as the background.
 */
package com.selvetor.auge.widget2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.android.billingclient.api.StandInBilling;
import com.android.providers.StandInProviders;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.widget.WidgetModel;
import com.selvetor.auge.widget.WidgetModelLoader;
import com.selvetor.auge.widget.WidgetProviderTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every registered style builds its frame and its rows over the sample calendar, in the widget and in the preview. */
@RunWith(RobolectricTestRunner.class)
public class AllStylesTest {
    /**
     * Each name must come back from getName() after applyCustomization.
     */
    private static final String[] STYLES = {"Simple", "SimpleRightAlign", "Simple2", "Simple3", "Simple3RightAlign",
            "Material", "Material2", "Material3", "SideBySide", "EventDate", "EventDate2", "WinPhone", "Framed", "Month",
            "Month2", "Minimal", "CondensedBig", "Timeline", "Timeline2", "Papers", "EventCard", "Colorful", "GgDrive"};

    @After
    public void unpay() {
        // The paid flag is static, so it is reset after the test.
        StandInBilling.setPaid(false);
    }

    @Test
    public void everyStyleRendersFrameAndRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pro styles and date lines are the paying user's.
        StandInBilling.buyPro();
        StandInProviders.install("stubs/sample-data.txt");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        AgendaPrefs.CalendarPrefs.INSTANCE.enableSpecialCalendar(app, AgendaPrefs.CalendarPrefs.INSTANCE.getMoonCalendarId());
        // The Hebrew date line under each day.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREF_DAY_MORE_INFO", "3").commit();
        // A one-element array lets the lambda store the model; it is read right after load
        // returns, so the callback must have run by then.
        WidgetModel[] model = new WidgetModel[1];
        WidgetModelLoader.Companion.load(app, loaded -> {
            model[0] = loaded;
            // The callback is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        WidgetFlags flags = new WidgetFlags();
        flags.loadCalendar(app);

        try {
            for (boolean preview : new boolean[]{false, true}) {
                // Static, so it affects every style built while it is set.
                BaseWidgetViews.companion.setPreview(preview);
                for (String name : STYLES) {
                    BaseWidgetViews style = WidgetStyleRegistry.instance.getLayout(app, name).applyCustomization(app);
                    assertEquals(name, style.getName());
                    View frame = style.createRemoteViews2(app, flags).apply(app, new FrameLayout(app));
                    // The frame is applied into a throwaway FrameLayout and must contain the list
                    // container.
                    assertTrue(name, frame.findViewById(com.selvetor.auge.R.id.layout_list_container) != null);

                    List<String> texts = new ArrayList<>();
                    // Texts are gathered across all of the style's rows; each name then has to
                    // appear in at least one row.
                    for (int i = 0; i < style.getItemCount(model[0]); i++) {
                        RemoteViews row = style.createItemViews(i, model[0], flags);
                        WidgetProviderTest.collect(row.apply(app, new FrameLayout(app)), texts);
                    }
                    assertTrue(name + " " + texts, texts.contains("Project review"));
                    assertTrue(name + " " + texts, texts.contains("Ada Lovelace"));
                }
            }
        } finally {
            // In finally, so a failing style does not leave preview mode on for later tests.
            BaseWidgetViews.companion.setPreview(false);
        }

        // A palette swatch picked for EventCard's cards is drawn as that swatch, not as a colour.
        BaseWidgetViews card = WidgetStyleRegistry.instance.getLayout(app, "EventCard").applyCustomization(app);
        // With the flag false, the value 3 set next is taken as a palette index rather than as a
        // colour.
        card.getCustomization().setSecondaryIsColor(false);
        card.getCustomization().setSecondary(3);
        View row = card.createEventViews2(app, model[0].getEventInfos().get(0), flags).apply(app, new FrameLayout(app));
        // getCreatedFromResId checks that the row background was loaded from the bg_palette_03
        // resource.
        assertEquals(com.selvetor.auge.R.drawable.bg_palette_03,
                shadowOf(row.findViewById(com.selvetor.auge.R.id.widget_row).getBackground()).getCreatedFromResId());
    }
}
