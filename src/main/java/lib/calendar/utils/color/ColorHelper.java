package lib.calendar.utils.color;

import android.graphics.Color;

public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * The colour an event or calendar colour is shown in: saturation raised by 30 % (at most 1),
     * brightness lowered to 80 %, opaque.
     */
    public static int getDisplayColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(hsv[1] * 1.3f, 1.0f);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(hsv);
    }
}
