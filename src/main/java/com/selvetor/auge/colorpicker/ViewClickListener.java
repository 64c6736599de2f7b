package com.selvetor.auge.colorpicker;

import android.view.View;

/**
 * Forwards a click to ColorPickerDialog.onOkClicked for the dialog given at construction.
 */
public final class ViewClickListener implements View.OnClickListener {
    public ViewClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPickerDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.onOkClicked(v);
    }
}
