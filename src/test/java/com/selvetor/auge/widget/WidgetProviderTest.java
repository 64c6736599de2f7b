/*
 * Drives the calendar widget as a launcher would, over the sample calendar and contacts from
 * stubs/sample-data.txt, and checks its header, its event rows, its alarms, its reaction to
 * calendar changes, the permission row and a tap on an event. Each test creates a widget through
 * the shadow AppWidgetManager, then reads rows through CalendarViewService factories built per
 * call. RecordingAppWidgetManager collects every widget id whose list was told to reload. Tests
 * clear that list just before the step they check and then look for their id in it. setUp and
 * tearDown reset the static state shared between tests: the recorded ids, the paid flag and the
 * WidgetUpdater observer.
 */
package com.selvetor.auge.widget;

import static org.junit.Assert.assertArrayEquals;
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
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.billingclient.api.StandInBilling;
import com.android.internal.widget.IRemoteViewsFactory;
import com.android.providers.StandInProviders;
import com.selvetor.auge.AgendaPrefs;
import com.selvetor.auge.R;
import com.selvetor.auge.activity.RequestPermissionActivity;
import com.selvetor.auge.widget2.WidgetStyleRegistry;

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
import java.util.Calendar;
import java.util.List;

/** A widget placed on the home screen as a launcher would: frame, rows, alarms, changes, permission. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderTest.RecordingAppWidgetManager.class)
public class WidgetProviderTest {
    /** Records which widgets were told that their list data changed. */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Static, so it outlives each test and must be cleared in setUp; ids are appended in call
         * order, duplicates included.
         */
        public static final List<Integer> notified = new ArrayList<>();

        /**
         * Replaces the shadow's handling of this call: each id in the array is recorded and viewId
         * is ignored, so a check cannot tell which view was named.
         */
        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            for (int id : appWidgetIds) {
                notified.add(id);
            }
        }
    }

    private Application app;
    /**
     * Shadow of the app's AppWidgetManager, used to create widgets and to read the frame each one
     * was inflated with.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The data file is read from the working directory; every test starts from the same
        // calendar and contacts, and a missing file fails setUp with an IOException.
        StandInProviders.install("stubs/sample-data.txt");
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        RecordingAppWidgetManager.notified.clear();
        // Framework code reads Robolectric's clock; the app's own code reads the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        // tapOnAnEventInADayRowOpensThatEvent buys pro through a static flag, so it is reset here
        // for whichever test runs next.
        StandInBilling.setPaid(false);
        // WidgetUpdater is a singleton; without this its observer for this app would carry into
        // the next test and could record ids there.
        WidgetUpdater.INSTANCE.unregisterObserver(app);
    }

    @Test
    public void placedWidgetShowsHeaderDateAndEventRows() {
        // Granted before the widget exists, so its first update builds event rows rather than the
        // single grant-permission row seen in
        // noPermissionRowOpensTheRequestAndAGrantUpdatesTheWidget.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        // createWidget runs the provider's update and inflates the resulting RemoteViews, which
        // getViewFor returns below.
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);

        // The expected header uses the same clock that setUp copied into Robolectric, as month and
        // day without the year.
        String today = DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
        assertEquals(today, ((TextView) widgets.getViewFor(id).findViewById(R.id.date)).getText().toString());
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.btn_setting).getVisibility());

        // Both titles come from the sample data file; the list itself is printed as the failure
        // message.
        List<String> texts = rowTexts(factoryFor(id));
        assertTrue(texts.toString(), texts.contains("Coffee with Sam"));
        assertTrue(texts.toString(), texts.contains("Project review"));
    }

    @Test
    public void alarmsAreSetAndReachTheWidget() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Committed before the widget is created; the loop below expects all three alarms with
        // this preference on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_SHOW_TIME_UNTIL", true).commit();
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        // The alarms are looked for only after the factory has loaded the data.
        factoryFor(id).onDataSetChanged();

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // For each receiver the matching alarm is the one whose PendingIntent names that class; if
        // several match, the last one in the scheduled list is used.
        for (Class<?> target : new Class<?>[]{CalendarAppWidgetProvider.class, WidgetDataUpdateReceiver.class, WidgetRepeatingUpdaterReceiver.class}) {
            ShadowAlarmManager.ScheduledAlarm alarm = null;
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                if (shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
                    alarm = scheduled;
                }
            }
            assertNotNull(target.getName(), alarm);
            // Cleared so that only the ids reported after this alarm fires count.
            RecordingAppWidgetManager.notified.clear();
            alarms.fireAlarm(alarm);
            // fireAlarm sends the PendingIntent; idling the main looper delivers it and runs what
            // the receiver posts.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(target.getName(), RecordingAppWidgetManager.notified.contains(id));
        }
    }

    @Test
    public void calendarChangeReachesTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        RecordingAppWidgetManager.notified.clear();

        // A change on the events URI must reach the widget through the content observer; idling
        // runs the callbacks posted to the main looper.
        app.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RecordingAppWidgetManager.notified.contains(id));
    }

    @Test
    public void noPermissionRowOpensTheRequestAndAGrantUpdatesTheWidget() throws Exception {
        // No permissions are granted here, so the list holds a single row.
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        ListView list = launcherList(id);
        assertEquals(1, list.getChildCount());
        // The click only starts an activity because launcherList sets up the list that holds the
        // frame's click template.
        list.getChildAt(0).findViewById(R.id.btn_grant_permission).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, RequestPermissionActivity.class), started.getComponent());
        // Both permissions are requested, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS},
                started.getStringArrayExtra(RequestPermissionActivity.EXTRA_PERMISSIONS));

        // setup() runs create, start and resume.
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, started).setup().get();
        // Granted before the result arrives, so the reload it triggers sees the permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        RecordingAppWidgetManager.notified.clear();
        // Request code 1 with both results 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, started.getStringArrayExtra(RequestPermissionActivity.EXTRA_PERMISSIONS), new int[]{0, 0});

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(RecordingAppWidgetManager.notified.contains(id));
        // rowTexts reloads, so the now-permitted rows show text.
        assertFalse(rowTexts(factoryFor(id)).isEmpty());
    }

    @Test
    public void tapOnAnEventInADayRowOpensThatEvent() throws Exception {
        // Pro is bought before the theme is set; tearDown resets the paid flag.
        StandInBilling.buyPro();
        AgendaPrefs.INSTANCE.setTheme(app, WidgetStyleRegistry.instance.getLayout(app, "EventDate"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget_row_loading);
        // Drops the activities started while the widget was created, so the next started activity
        // is the one from the tap.
        shadowOf(app).clearNextStartedActivities();

        // The title is found, then the search climbs to the nearest ancestor whose id is
        // android.R.id.content, and the click is performed on that view.
        View event = find(launcherList(id), "Project review");
        while (event.getId() != android.R.id.content) {
            event = (View) event.getParent();
        }
        event.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        // Expected begin is tomorrow at 14:00:00.000 local time.
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, 1);
        begin.set(Calendar.HOUR_OF_DAY, 14);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The sample event's id is 5, so the data is the events URI with 5 appended.
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 5), started.getData());
        assertEquals(begin.getTimeInMillis(), started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The end is 90 minutes later: 90 × 60000 = 5,400,000 ms after the begin.
        assertEquals(begin.getTimeInMillis() + 90 * 60000L, started.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * The widget's list as a launcher fills it: the rows come through the list service's binder,
     * which marks them as list items, and are laid out in the list that holds the click template.
     */
    private ListView launcherList(int id) throws Exception {
        // The widget id in the extra tells the service which widget's rows to build.
        Intent intent = new Intent(app, CalendarViewService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The factory is reached through onBind's binder, as a launcher does, rather than through
        // onGetViewFactory as in factoryFor.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(
                Robolectric.buildService(CalendarViewService.class, intent).create().get().onBind(intent));
        // The rows must be loaded before getCount gives anything.
        factory.onDataSetChanged();
        List<RemoteViews> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            rows.add(factory.getViewAt(i));
        }
        // The host lets the list go, as a launcher does with a removed widget: the service keeps
        // its factories in a static map that would outlive this test.
        factory.onDestroy(intent);
        // The frame from getViewFor holds the click template that fill-in clicks in the rows
        // combine with.
        ListView list = widgets.getViewFor(id).findViewById(R.id.events_list);
        // getView ignores the recycled view and applies the RemoteViews anew each time, with the
        // list as parent.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int i) { return rows.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) { return rows.get(i).apply(app, parent); }
        });
        // Children exist only after measure and layout; the list is 1080 by 8000 pixels, so only
        // rows that fit in 8000 pixels become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /**
     * Depth-first, children in index order; the first TextView whose text equals the argument
     * exactly is returned, or null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Each call builds a new service and returns its factory directly, with no binder in between.
     */
    private RemoteViewsService.RemoteViewsFactory factoryFor(int id) {
        Intent intent = new Intent(app, CalendarViewService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildService(CalendarViewService.class, intent).create().get().onGetViewFactory(intent);
    }

    /** Reloads the rows as a launcher does after a data change and returns every text they show. */
    private List<String> rowTexts(RemoteViewsService.RemoteViewsFactory factory) {
        // Loads the rows before counting them; each row is applied into a throwaway FrameLayout
        // parent.
        factory.onDataSetChanged();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            collect(factory.getViewAt(i).apply(app, new FrameLayout(app)), texts);
        }
        return texts;
    }

    /** Adds the text of each visible TextView under view to texts, in layout order. */
    public static void collect(View view, List<String> texts) {
        // A TextView that is not VISIBLE is skipped; visibility of enclosing groups is not
        // checked, so a visible TextView inside a GONE group is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
