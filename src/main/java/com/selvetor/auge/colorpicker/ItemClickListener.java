package com.selvetor.auge.colorpicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks, with position and id unchanged, to ColorPickerDialog.onTabItemClick.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public ItemClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    public final ColorPickerDialog dialog;

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        ColorPickerDialog.onTabItemClick(dialog, parent, view, index, id);
    }
}
