package com.selvetor.auge.colorpicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks, with position and id unchanged, to ColorPickerDialog.selectBackground.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public ItemClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPickerDialog dialog;

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        dialog.selectBackground(parent, view, index, id);
    }
}
