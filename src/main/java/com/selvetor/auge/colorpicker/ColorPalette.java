package com.selvetor.auge.colorpicker;

import com.selvetor.auge.R;

/**
 * The background swatches a widget colour slot can take instead of a plain colour: a customization
 * value whose IsColor flag is false is an index into colors. darkFlags runs parallel and tells
 * whether the swatch is dark, so light text goes over it.
 */
public final class ColorPalette {
    public static final ColorPalette INSTANCE = new ColorPalette();

    public static final int[] colors = {
            R.drawable.bg_palette_00, R.drawable.bg_palette_01, R.drawable.bg_palette_02,
            R.drawable.bg_palette_03, R.drawable.bg_palette_04, R.drawable.bg_palette_05,
            R.drawable.bg_palette_06, R.drawable.bg_palette_07, R.drawable.bg_palette_08,
            R.drawable.bg_palette_09, R.drawable.bg_palette_10, R.drawable.bg_palette_11,
            R.drawable.bg_palette_12, R.drawable.bg_palette_13, R.drawable.bg_palette_14,
            R.drawable.bg_palette_15};

    public static final boolean[] darkFlags = {
            false, false, true, true, true, true,
            true, true, true, false, true, true,
            false, false, true, true};

    private ColorPalette() {
    }

    public static int[] getColors() {
        return colors;
    }

    public static int[] getBackgroundResources() {
        return colors;
    }

    public static int[] backgroundResources() {
        return colors;
    }
}
