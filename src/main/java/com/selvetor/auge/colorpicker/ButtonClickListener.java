package com.selvetor.auge.colorpicker;

import android.view.View;

/**
 * Forwards a click to ColorPickerDialog.switchTab for the dialog given at construction.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public ButtonClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPickerDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.switchTab(view);
    }
}
