package app.util;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel at the display's density.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
