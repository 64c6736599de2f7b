/*
 * Bit set of rendering options passed to the themes: FLAG_IS_PREVIEW and FLAG_WIDGET_MINI_WIDTH
 * are separate bits, combined with add and tested with is. createWidgetFlags derives the
 * mini-width bit from the size the widget host reports.
 */
package com.selvetor.auge.theme;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.selvetor.auge.R;

public class Flags {
    public static final int FLAG_IS_PREVIEW = 1;
    public static final int FLAG_WIDGET_MINI_WIDTH = 1 << 1;

    private int mFlags;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static Flags createWidgetFlags(Context context, int appWidgetId) {
        Flags flags = new Flags();
        // Widget options are read only from API 16; older devices get empty flags.
        if (Build.VERSION.SDK_INT >= 16) {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            Bundle options = mAppWidgetManager.getAppWidgetOptions(appWidgetId);

            if (options != null) {
                Resources res = context.getResources();

                int width = options.getInt("appWidgetMinWidth");
                int height = options.getInt("appWidgetMinHeight");

                // A missing Bundle key reads as 0, so both sizes must be positive. A min width at
                // or below R.integer.widget_desired_width_dp then marks the widget as narrow.
                if (height > 0 && width > 0) {
                    if (width > 0 && width <= res.getInteger(R.integer.widget_desired_width_dp)) {
                        flags.add(FLAG_WIDGET_MINI_WIDTH);
                    }
                }
            }
        }
        return flags;

    }

    public void add(int flag) {
        mFlags |= flag;
    }

    public boolean is(int flag) {
        // Every bit of the argument must be set, so is(FLAG_IS_PREVIEW | FLAG_WIDGET_MINI_WIDTH)
        // returns false when only bit 1 is set.
        return ((mFlags & flag) == flag);
    }

}
