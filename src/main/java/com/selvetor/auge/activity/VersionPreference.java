/*
 * Preference that shows the app's version name as its summary, read once at construction for the
 * context's own package.
 */
package com.selvetor.auge.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.bribevik.utils.AppUtils;

public class VersionPreference extends Preference {
    public VersionPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setSummary(AppUtils.getAppVersionName(context, context.getPackageName()));
    }
}
