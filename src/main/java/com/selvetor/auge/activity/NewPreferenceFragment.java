/*
 * Preference fragment that removes the padding from its settings list once the hosting activity
 * exists.
 */
package com.selvetor.auge.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.widget.ListView;

public class NewPreferenceFragment extends PreferenceFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView settingList = (ListView) getView().findViewById(android.R.id.list);
        // Guarded because a view without the platform list id yields null.
        if (settingList != null) {
            settingList.setPadding(0, 0, 0, 0);
        }
    }

}
