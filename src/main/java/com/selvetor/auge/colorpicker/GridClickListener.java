package com.selvetor.auge.colorpicker;

import android.view.View;
import android.widget.GridLayout;

/**
 * Fixes a colour and grid at creation and passes them, with the clicked view, to
 * ColorPickerDialog.selectGridItem.
 */
public final class GridClickListener implements View.OnClickListener {
    public GridClickListener(ColorPickerDialog dialog, int color, GridLayout grid) {
        this.dialog = dialog;
        this.color = color;
        this.grid = grid;
    }

    public final ColorPickerDialog dialog;

    public final int color;

    public final GridLayout grid;

    @Override
    public final void onClick(View view) {
        dialog.selectGridItem(color, grid, view);
    }
}
