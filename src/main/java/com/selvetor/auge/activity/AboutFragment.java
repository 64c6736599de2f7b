/*
 * Builds the about screen from the about preference XML and reacts to taps on two entries: the
 * feedback entry starts FeedbackActivity and the translate entry opens a web page.
 * onCreatePreferences must run first, because it attaches this fragment as the click listener to
 * both entries, found by key.
 */
package com.selvetor.auge.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.util.IntentUtils;

import com.selvetor.auge.R;

public final class AboutFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener
{
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final String key = preference.getKey();
        if ("PREF_FEEDBACK".equals(key)) {
            this.requireActivity().startActivity(new Intent(this.getActivity(), FeedbackActivity.class));
        }
        else if ("PREF_TRANSLATE".equals(key)) {
            IntentUtils.openUrl(this.getActivity(), "https://translate.exampledev.example/collaboration");
        }
        // Returning true marks every click as handled, including keys that match neither branch.
        return true;
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        this.setPreferencesFromResource(R.xml.about, rootKey);
        final Preference feedbackPref = this.findPreference("PREF_FEEDBACK");
        // findPreference returns null when the XML has no entry with that key, so the listener is
        // set only on entries that exist.
        if (feedbackPref != null) {
            feedbackPref.setOnPreferenceClickListener(this);
        }
        final Preference translatePref = this.findPreference("PREF_TRANSLATE");
        if (translatePref != null) {
            translatePref.setOnPreferenceClickListener(this);
        }
    }
}
