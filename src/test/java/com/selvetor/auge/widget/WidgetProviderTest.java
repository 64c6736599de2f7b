package com.selvetor.auge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.providers.StandInProviders;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.RequestPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/** A widget placed on the home screen as a launcher would: frame, rows, alarms, changes, permission. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.RecordingAppWidgetManager.class)
public class WidgetProviderTest {
    /** Records which widgets were told that their list data changed. */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        static final List<Integer> notified = new ArrayList<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            for (int id : appWidgetIds) {
                notified.add(id);
            }
        }
    }

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInProviders.install("stubs/sample-data.txt");
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        RecordingAppWidgetManager.notified.clear();
        // Framework code reads Robolectric's clock; the app's own code reads the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        WidgetUpdater.INSTANCE.unregisterObserver(app);
    }

    @Test
    public void placedWidgetShowsHeaderDateAndEventRows() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);

        String today = DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        assertEquals(today, ((TextView) widgets.getViewFor(id).findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.btn_setting).getVisibility());

        List<String> texts = rowTexts(factoryFor(id));
        assertTrue(texts.toString(), texts.contains("Coffee with Sam"));
        assertTrue(texts.toString(), texts.contains("Project review"));
    }

    @Test
    public void alarmsAreSetAndReachTheWidget() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_SHOW_TIME_UNTIL", true).commit();
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        factoryFor(id).onDataSetChanged();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (Class<?> target : new Class<?>[]{CalendarAppWidgetProvider.class, WidgetDataUpdateReceiver.class, WidgetRepeatingUpdaterReceiver.class}) {
            ShadowAlarmManager.ScheduledAlarm alarm = null;
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                if (shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
                    alarm = scheduled;
                }
            }
            assertNotNull(target.getName(), alarm);
            RecordingAppWidgetManager.notified.clear();
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(target.getName(), RecordingAppWidgetManager.notified.contains(id));
        }
    }

    @Test
    public void calendarChangeReachesTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        RecordingAppWidgetManager.notified.clear();

        app.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RecordingAppWidgetManager.notified.contains(id));
    }

    @Test
    public void noPermissionRowOpensTheRequestAndAGrantUpdatesTheWidget() {
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        RemoteViewsService.RemoteViewsFactory factory = factoryFor(id);
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        View row = factory.getViewAt(0).apply(app, new FrameLayout(app));
        row.findViewById(R.id.btn_grant_permission).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, RequestPermissionActivity.class), started.getComponent());

        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, started).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        RecordingAppWidgetManager.notified.clear();
        activity.onRequestPermissionsResult(1, started.getStringArrayExtra(RequestPermissionActivity.EXTRA_PERMISSIONS), new int[]{0, 0});

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(RecordingAppWidgetManager.notified.contains(id));
        assertFalse(rowTexts(factory).isEmpty());
    }

    private RemoteViewsService.RemoteViewsFactory factoryFor(int id) {
        Intent intent = new Intent(app, CalendarViewService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildService(CalendarViewService.class, intent).create().get().onGetViewFactory(intent);
    }

    /** Reloads the rows as a launcher does after a data change and returns every text they show. */
    private List<String> rowTexts(RemoteViewsService.RemoteViewsFactory factory) {
        factory.onDataSetChanged();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            collect(factory.getViewAt(i).apply(app, new FrameLayout(app)), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
