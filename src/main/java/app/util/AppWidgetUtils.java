package app.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

public final class AppWidgetUtils {

    private AppWidgetUtils() {
    }

    /**
     * True when at least one widget of the given provider is placed.
     */
    public static boolean hasWidgets(Context context, Class<?> providerClass) {
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, providerClass));
        return ids != null && ids.length > 0;
    }
}
