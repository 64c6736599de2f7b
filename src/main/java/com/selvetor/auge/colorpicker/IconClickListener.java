package com.selvetor.auge.colorpicker;

import android.view.View;

/**
 * iconId is set in populateIcons. It is handed to IconPickerDialog.selectIcon on click.
 */
public final class IconClickListener implements View.OnClickListener {
    public IconClickListener(IconPickerDialog dialog, int iconId) {
        this.dialog = dialog;
        this.iconId = iconId;
    }

    public final IconPickerDialog dialog;

    public final int iconId;

    @Override
    public final void onClick(View view) {
        IconPickerDialog.selectIcon(dialog, iconId, view);
    }
}
