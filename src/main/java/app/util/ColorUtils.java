package app.util;

import android.graphics.Color;

/**
 * Colour arithmetic on packed ARGB ints, shared by the renderers and the theme screens.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * An opaque grey whose three channels are all level (0..255).
     */
    public static int grayscale(int level) {
        return Color.rgb(level, level, level);
    }

    /**
     * Perceived brightness (Rec. 601 weights) below half; alpha is not looked at.
     */
    public static boolean isDark(int color) {
        return brightness(color) < 128;
    }

    public static boolean isLight(int color) {
        return !isDark(color);
    }

    /**
     * Black or so close to it that an outline in the colour itself would not show.
     */
    public static boolean isBlack(int color) {
        return brightness(color) < 32;
    }

    /**
     * True when the colour is not a shade of grey.
     */
    public static boolean isChromatic(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 16;
    }

    /**
     * Multiply blend per channel; the result is opaque.
     */
    public static int multiply(int a, int b) {
        return Color.rgb(Color.red(a) * Color.red(b) / 255,
                Color.green(a) * Color.green(b) / 255,
                Color.blue(a) * Color.blue(b) / 255);
    }

    /**
     * Screen blend per channel; the result is opaque.
     */
    public static int screen(int a, int b) {
        return Color.rgb(255 - (255 - Color.red(a)) * (255 - Color.red(b)) / 255,
                255 - (255 - Color.green(a)) * (255 - Color.green(b)) / 255,
                255 - (255 - Color.blue(a)) * (255 - Color.blue(b)) / 255);
    }

    /**
     * The colour with its alpha replaced by alpha (0..255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    private static int brightness(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
