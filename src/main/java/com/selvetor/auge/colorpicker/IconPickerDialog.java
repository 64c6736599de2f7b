/*
 * Shows a full-screen grid of event icons and reports the chosen icon id once. Factory.show
 * creates a dialog, stores the caller's callback in listener and shows it. The constructor
 * inflates the layout and fills a six-column grid from EventIcon.sIcons. Each cell carries an
 * IconClickListener holding its icon id; a click goes through selectIcon to onIconSelected, which
 * calls the callback and dismisses the dialog.
 */
package com.selvetor.auge.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.selvetor.auge.R;

import com.selvetor.calendarcommons.EventIcon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IconPickerDialog extends AlertDialog {
    private final GridLayout grid;
    private Function1<? super Integer, Unit> listener;
    public static final Factory companion = new Factory(null);

    private IconPickerDialog(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_icon, null);
        setView(view);
        GridLayout layout = (GridLayout) view.findViewById(R.id.grid_icon);
        layout.setColumnCount(6);
        Intrinsics.checkNotNullExpressionValue(layout, "it.findViewById<GridLayout>(R.id.grid_icon).apply { columnCount = 6 }");
        grid = layout;
        Integer[] icons = EventIcon.sIcons;
        Intrinsics.checkNotNullExpressionValue(icons, "sIcons");
        populateIcons(grid, icons);
        Window window = getWindow();
        if (window != null) {
            // The background color set below provides the backdrop instead of the dim.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(-872415232));
            // MATCH_PARENT on both axes stretches the dialog over the whole screen, so the
            // coloured window background fills it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Public constructor used by Factory.show; the marker argument is ignored.
     */
    public IconPickerDialog(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    // icons holds pairs: the icon id followed by its drawable resource
    private final void populateIcons(GridLayout grid, Integer[] icons) {
        int i = 0;
        int count = icons.length;
        while (i < count) {
            View view = LayoutInflater.from(this.getContext()).inflate(R.layout.grid_item_icon, grid, false);
            view.setClickable(true);
            view.setFocusable(true);
            int id = icons[i];
            // With an odd-length array this read goes past the end on the last step, so sIcons
            // must hold whole pairs.
            int drawableId = icons[i + 1];
            // A drawable id of zero or below falls back to ic_event_icon_no: a pair (id, 0) still
            // yields a clickable cell that reports id.
            int iconRes = (drawableId > 0) ? drawableId : R.drawable.ic_event_icon_no;
            ImageView imgView = (ImageView)view.findViewById(R.id.color_view);
            Drawable drawable = view.getContext().getResources().getDrawable(iconRes);
            // SRC_IN paints every non-transparent pixel of the icon white.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            imgView.setImageDrawable(drawable);
            // The listener keeps the icon id, not the drawable, so the callback receives the first
            // value of the pair.
            View.OnClickListener listener = new IconClickListener(this, id);
            view.setOnClickListener(listener);
            grid.addView(view);
            i += 2;
        }
    }

    public static void selectIcon(IconPickerDialog dialog, int icon, View v) {
        onIconSelected(dialog, icon, v);
    }

    /**
     * The callback runs before dismiss, while the dialog is still showing; with no listener set, a
     * click only dismisses.
     */
    private static final void onIconSelected(IconPickerDialog dialog, int icon, View v) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function1<Integer, Unit> listener = dialog.getListener();
        if (listener != null) {
            listener.invoke(icon);
        }
        dialog.dismiss();
    }

    /**
     * The unchecked cast narrows the stored ? super Integer callback to Function1<Integer, Unit>;
     * onIconSelected is its only caller and passes it an Integer.
     */
    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getListener() {
        return (Function1<Integer, Unit>) this.listener;
    }

    public final void setListener(Function1<? super Integer, Unit> listener) {
        this.listener = listener;
    }

    public static final class Factory {

        private Factory() {}

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Every call creates and shows a new dialog with its own callback; nothing is reused
         * between calls.
         */
        public final void show(Context caller, Function1<? super Integer, Unit> listener) {
            Intrinsics.checkNotNullParameter(caller, "caller");
            Intrinsics.checkNotNullParameter(listener, "listener");
            int defaultsMask = 6 & 0;
            IconPickerDialog dialog = new IconPickerDialog(caller, null);
            dialog.setListener(listener);
            dialog.show();
        }
    }
}
