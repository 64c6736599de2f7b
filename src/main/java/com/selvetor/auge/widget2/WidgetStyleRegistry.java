/*
 * Maps a stored style name to one shared renderer instance. Every known style is built on the
 * first lookup, and the same instances are returned on later calls.
 */
package com.selvetor.auge.widget2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetStyleRegistry {
    private static BaseWidgetViews[] layoutCache;
    public static final WidgetStyleRegistry instance = new WidgetStyleRegistry();

    private WidgetStyleRegistry() {
    }

    public final BaseWidgetViews getLayout(Context context, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(name, "name");
        // The array is built once and kept in a static field. The application context is passed
        // in, so the cached layouts do not hold on to whatever context the first caller supplied.
        if (layoutCache == null) {
            Context appContext = context.getApplicationContext();
            layoutCache = new BaseWidgetViews[]{new SimpleLayout(appContext), new SimpleRightAlignLayout(appContext), new Simple2Widget(appContext), new Simple3Widget(appContext), new Simple3RightAlignWidget(appContext), new MaterialWidget(appContext), new Material2Style(appContext), new Material3Style(appContext), new SideBySideWidget(appContext), new EventDateStyle(appContext), new EventDate2Style(appContext), new WinPhoneRenderer(appContext), new FramedStyle(appContext), new MonthWidget(appContext), new Month2Widget(appContext), new MinimalWidget(appContext), new CondensedBigStyle(appContext), new TimelineRenderer(appContext), new TimelineWidget2(appContext), new PapersWidget(appContext), new EventCardStyle(appContext), new ColorfulStyle(appContext), new GgDriveStyle(appContext)};
        }
        BaseWidgetViews[] layouts = layoutCache;
        Intrinsics.checkNotNull(layouts);
        int length = layouts.length;
        // Linear scan by exact name; if two layouts shared a name, the one earlier in the array
        // would be returned.
        for (int i = 0; i < length; i++) {
            BaseWidgetViews layout = layouts[i];
            if (Intrinsics.areEqual(layout.getName(), name)) {
                return layout;
            }
        }
        // Unknown name: fall back to the first layout
        // Index 0 is SimpleLayout, so unknown names render in the Simple style. Keep it first when
        // reordering.
        return layouts[0];
    }
}
