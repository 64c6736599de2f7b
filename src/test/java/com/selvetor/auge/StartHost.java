package com.selvetor.auge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.android.providers.StandInProviders;
import com.selvetor.auge.ads.ProPrefs;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget.CalendarViewService;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.WidgetStyleRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start (README): does the host's part only. Fills the stand-in providers from -Ddata, grants
 * the permissions in -Dgrant (empty: none), lets Robolectric start the Application from the
 * manifest, then opens -Dactivity (default MainActivity) or places a widget of style -Dwidget,
 * writes target/screens/NAME.png and prints the texts shown. Always unpaid: a style that needs pro
 * is refused.
 * mvn -B test -Dtest=StartHost -Ddata=stubs/sample-data.txt [-Dactivity=X | -Dwidget=STYLE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The device's clock: Robolectric's starts near 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        StandInProviders.install(System.getProperty("data", "stubs/sample-data.txt"));
        for (String p : System.getProperty("grant", "READ_CALENDAR,READ_CONTACTS").split(",")) {
            if (!p.trim().isEmpty()) shadowOf(app).grantPermissions("android.permission." + p.trim());
        }
        String style = System.getProperty("widget");
        String name;
        View view;
        if (style == null) {
            name = System.getProperty("activity", "MainActivity");
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName("com.selvetor.auge.activity." + name)).setup().get();
            // Two seconds of the device's time, for work on background threads and animations.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            view = activity.getWindow().getDecorView();
        } else {
            name = "widget-" + style;
            // As the theme chooser: a style that needs pro is not the unpaid user's to place.
            BaseWidgetViews chosen = WidgetStyleRegistry.instance.getLayout(app, style);
            if (chosen.isSelectable() && !ProPrefs.hasAccess(app, new Random().nextInt())) {
                System.out.println("== " + style + " needs pro: no widget placed");
                return;
            }
            AgendaPrefs.INSTANCE.setTheme(app, chosen);
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int id = widgets.createWidget(CalendarAppWidgetProvider.class, R.layout.widget);
            view = widgets.getViewFor(id);
            // The launcher's part: ask the list's RemoteViewsService for the rows.
            Intent intent = new Intent(app, CalendarViewService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(CalendarViewService.class, intent).create().get().onGetViewFactory(intent);
            rows.onCreate();
            rows.onDataSetChanged();
            ((ListView) view.findViewById(R.id.events_list)).setAdapter(new BaseAdapter() {
                public int getCount() { return rows.getCount(); }
                public Object getItem(int i) { return null; }
                public long getItemId(int i) { return rows.getItemId(i); }
                public View getView(int i, View old, ViewGroup parent) { return rows.getViewAt(i).apply(app, parent); }
            });
            float dp = app.getResources().getDisplayMetrics().density;
            view.measure(View.MeasureSpec.makeMeasureSpec((int) (340 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (420 * dp), View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screens", name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png + "\n" + texts(view, new StringBuilder()));
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
