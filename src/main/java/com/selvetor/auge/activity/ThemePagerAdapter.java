/*
 * Pager adapter with one page per widget theme, each page holding a live preview of that theme.
 * The constructor fixes the list of themes and starts loading the widget model asynchronously.
 * When the model arrives, it is stored and every page is rebuilt. Each page inflates its layout
 * and starts a PreviewTask, which builds the preview off the main thread, inserts it, and calls
 * back into runAnimateIn through PreviewPreDrawListener. The static accessors give those helper
 * classes access to the context and the model.
 */
package com.selvetor.auge.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.animation.ViewPropertyAnimatorBuilder;
import app.pager.CachedPagerAdapter;

import com.selvetor.auge.R;
import com.selvetor.auge.widget.WidgetModelLoader;
import com.selvetor.auge.widget.WidgetModel;
import com.selvetor.auge.widget2.BaseWidgetViews;
import com.selvetor.auge.widget2.Material2Style;
import com.selvetor.auge.widget2.Material3Style;
import com.selvetor.auge.widget2.MaterialWidget;
import com.selvetor.auge.widget2.MinimalWidget;
import com.selvetor.auge.widget2.Month2Widget;
import com.selvetor.auge.widget2.MonthWidget;
import com.selvetor.auge.widget2.PapersWidget;
import com.selvetor.auge.widget2.Simple2Widget;
import com.selvetor.auge.widget2.Simple3RightAlignWidget;
import com.selvetor.auge.widget2.Simple3Widget;
import com.selvetor.auge.widget2.SimpleLayout;
import com.selvetor.auge.widget2.SimpleRightAlignLayout;
import com.selvetor.auge.widget2.SideBySideWidget;
import com.selvetor.auge.widget2.TimelineRenderer;
import com.selvetor.auge.widget2.TimelineWidget2;
import com.selvetor.auge.widget2.CondensedBigStyle;
import com.selvetor.auge.widget2.ColorfulStyle;
import com.selvetor.auge.widget2.EventCardStyle;
import com.selvetor.auge.widget2.EventDate2Style;
import com.selvetor.auge.widget2.EventDateStyle;
import com.selvetor.auge.widget2.FramedStyle;
import com.selvetor.auge.widget2.GgDriveStyle;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThemePagerAdapter extends CachedPagerAdapter {

    /**
     * Insertion order is the page order, and page positions and indexOfTheme results are indexes
     * into this list.
     */
    private final ArrayList<BaseWidgetViews> themes = new ArrayList<>();

    /**
     * Stays null until the loader callback sets it, so previews built before then receive no
     * model.
     */
    private WidgetModel widget;

    public ThemePagerAdapter(Context context) {
        super(context);

        themes.add(new MonthWidget(mContext));
        themes.add(new Month2Widget(mContext));
        themes.add(new SimpleLayout(mContext));
        themes.add(new SimpleRightAlignLayout(mContext));
        themes.add(new MaterialWidget(mContext));
        themes.add(new Material2Style(mContext));
        themes.add(new MinimalWidget(mContext));
        themes.add(new Simple2Widget(mContext));
        themes.add(new Material3Style(mContext));
        themes.add(new Simple3Widget(mContext));
        themes.add(new Simple3RightAlignWidget(mContext));
        themes.add(new EventCardStyle(mContext));
        themes.add(new CondensedBigStyle(mContext));
        themes.add(new TimelineWidget2(mContext));
        themes.add(new TimelineRenderer(mContext));

        themes.add(new EventDateStyle(mContext));
        themes.add(new ColorfulStyle(mContext));
        themes.add(new EventDate2Style(mContext));
        themes.add(new GgDriveStyle(mContext));
        themes.add(new SideBySideWidget(mContext));
        themes.add(new FramedStyle(mContext));

        themes.add(new PapersWidget(mContext));

        WidgetModelLoader.Companion.load(context, new Function1<WidgetModel, Unit>() {
            @Override
            public Unit invoke(WidgetModel widgetModel) {
                onWidgetLoaded(widgetModel);
                return Unit.INSTANCE;
            }

            public void onWidgetLoaded(WidgetModel widgetModel) {
                widget = widgetModel;
                // Together with getItemPosition returning POSITION_NONE, this rebuilds the pages made before
                // the model arrived so they pick up the loaded model.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Static bridges that let PreviewTask and PreviewPreDrawListener reach the adapter's private
     * context, model and animation.
     */
    public static final void runAnimateIn(ThemePagerAdapter adapter, View view) {
        adapter.animateIn(view);
    }

    public static final Context getContext(ThemePagerAdapter adapter) {
        return adapter.mContext;
    }

    public static final WidgetModel getWidget(ThemePagerAdapter adapter) {
        return adapter.widget;
    }

    public static final void setWidget(ThemePagerAdapter adapter, WidgetModel widget) {
        adapter.widget = widget;
    }

    /**
     * Starts the page fully transparent and shifted down by half its height, then fades and slides
     * it back over 400 ms after a 100 ms delay. For example, a page 600 px tall starts 300 px
     * below its resting place.
     */
    private void animateIn(View view) {
        view.setAlpha(0);
        view.setTranslationY(view.getHeight() >> 1);
        new ViewPropertyAnimatorBuilder(view.animate())
                .attachListener(view)
                .alpha(1.0F).translationY(0)
                .startDelay(100)
                .duration(400)
                .withDecelerate()
                .start();
    }

    /**
     * Matches by theme name, not object identity, so a separately created instance of the same
     * theme still finds its page.
     */
    public int indexOfTheme(BaseWidgetViews theme) {
        for (int k = 0, n = themes.size(); k < n; k++) {
            if (Objects.equals(themes.get(k).getName(), theme.getName())) {
                return k;
            }
        }
        // An unknown name falls back to the first page, so a caller cannot tell a miss from a real
        // match at index 0.
        return 0;
    }

    public BaseWidgetViews getTheme(int index) {
        return themes.get(index);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    // Every page is reported as changed, so all pages are recreated on a data change.
    @Override
    public int getItemPosition(Object any) {
        return POSITION_NONE;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected View createView(ViewGroup container, int position) {
        // Inflated without attaching to the container, then added explicitly below before being
        // returned as the page.
        View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.list_item_theme, container, false);
        BaseWidgetViews theme = themes.get(position);
        // Runs on the main thread before the background preview task is started for this theme.
        theme.applyCustomization(theme.getContext());
        FrameLayout group = (FrameLayout) view.findViewById(R.id.container);
        // The preview is built off the main thread and animated in once it is drawn
        new PreviewTask(theme, this, group, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        container.addView(view);
        return view;
    }
}
