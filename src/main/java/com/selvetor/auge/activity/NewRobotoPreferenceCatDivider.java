/*
 * A preference whose row is a divider inflated from a layout instead of the usual preference view;
 * the divider is hidden when CompatUtils.isLeastL() returns true.
 */
package com.selvetor.auge.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvetor.auge.R;
import com.bribevik.utils.CompatUtils;

public class NewRobotoPreferenceCatDivider extends Preference {

    public NewRobotoPreferenceCatDivider(Context context) {
        super(context);
    }

    public NewRobotoPreferenceCatDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRobotoPreferenceCatDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected View onCreateView(ViewGroup parent) {
        // The superclass view is skipped, hence the MissingSuperCall suppression; attachToRoot is
        // false because the list adds the row itself.
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.pref_cat_divider, parent, false);

        if (CompatUtils.isLeastL()) {
            // GONE rather than INVISIBLE, so the divider takes no height.
            divider.setVisibility(View.GONE);
        }

        return divider;
    }

}
