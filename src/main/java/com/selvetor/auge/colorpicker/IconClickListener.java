package com.selvetor.auge.colorpicker;

import android.view.View;

/**
 * color holds the icon id set in populateIcons. It is handed to IconPickerDialog.selectIcon on
 * click.
 */
public final class IconClickListener implements View.OnClickListener {
    public IconClickListener(IconPickerDialog dialog, int color) {
        this.dialog = dialog;
        this.color = color;
    }

    public final IconPickerDialog dialog;

    public final int color;

    @Override
    public final void onClick(View view) {
        IconPickerDialog.selectIcon(dialog, color, view);
    }
}
