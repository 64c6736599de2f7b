/*
 * Shows the running app's version name as the summary of a settings preference, set once when it
 * is inflated from XML.
 */
package com.bribevik.utils.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.bribevik.utils.AppUtils;

public class VersionPreference extends Preference {
    public VersionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSummary(AppUtils.getAppVersionName(context, context.getPackageName()));
    }
}
