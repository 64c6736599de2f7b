package com.selvetor.auge.colorpicker;

import android.view.View;

/**
 * Forwards a click to ColorPickerDialog.onTabClick for the dialog given at construction.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public ButtonClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPickerDialog dialog;

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.onTabClick(dialog, view);
    }
}
