/*
 * Settings screen that loads preferences from XML, routes changes of six keys through
 * onPreferenceChange, and keeps summaries and enabled states in step with stored values.
 * onPreferenceChange may veto a change and instead open a purchase, permission or place search
 * screen; accepted changes refresh the widget. While resumed, a shared-preference listener
 * refreshes the widget and summaries on every stored change; it is registered in onResume and
 * removed in onPause. populateSummary reads values back through AppConfig, so it reflects what is
 * stored, not a pending value.
 */
package com.selvetor.auge.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.selvetor.auge.AppAnalytics;
import com.selvetor.auge.AppConfig;
import com.selvetor.auge.R;
import com.selvetor.auge.iap.Purchase;
import com.selvetor.auge.weather.ClockDb;
import com.selvetor.auge.weather.datasource.WeatherReporter;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.auge.widget.EventLoader;
import com.selvetor.calendarcommons.DateTimeUtils;

import java.util.Calendar;
import java.util.Random;

public class SettingFragment extends NewPreferenceFragment implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);

        // onPreferenceChange treats three of these keys specially; for the other three it only
        // refreshes the widget.
        findPreference("PREF_KEY_HIDE_DECLINED").setOnPreferenceChangeListener(this);
        findPreference("PREF_HIDE_END_TIME").setOnPreferenceChangeListener(this);
        findPreference("PREF_DAY_MORE_INFO").setOnPreferenceChangeListener(this);
        findPreference("PREF_LOCATION_MODE").setOnPreferenceChangeListener(this);
        findPreference("PREF_USE_C_TEMP").setOnPreferenceChangeListener(this);
        findPreference("PREF_USE_FEEL_LIKE_TEMP").setOnPreferenceChangeListener(this);

        // Upgrade
        if (Purchase.isPro(getActivity(), new Random().nextInt())) {
            getPreferenceScreen().removePreference(findPreference("KEY_UPGRADE"));
        } else {
            findPreference("KEY_UPGRADE").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SettingFragment.this.getActivity().startActivity(
                            new Intent(SettingFragment.this.getActivity(), BuyProActivity.class));
                    return false;
                }
            });
        }

        // Sets summaries from stored values before any change listener is registered.
        populateSummary();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume(){
        super.onResume();
        // The null check keeps a second onResume without an onPause from registering a duplicate
        // listener.
        if(mSettingChangedListenr == null){
            mSettingChangedListenr = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Fires for any key in the default preferences, including keys written by
                    // other screens.
                    CalendarAppWidgetProvider.updateWidget(getActivity());
                    populateSummary();
                }
            };
            PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(mSettingChangedListenr);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause(){
        super.onPause();
        if(mSettingChangedListenr != null){
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(mSettingChangedListenr);
            // Clearing the field lets the next onResume register a fresh listener.
            mSettingChangedListenr = null;
        }
    }

    /**
     * Held in a field because SharedPreferences keeps only a weak reference to registered
     * listeners.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mSettingChangedListenr;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if("PREF_DAY_MORE_INFO".equals(preference.getKey())){
            // List values arrive as strings; a non-numeric value would throw
            // NumberFormatException.
            int newSetting = Integer.parseInt((String) newValue);

            // Weather and lunar calendar require the pro version.
            if(
                    1 == newSetting
                            || 2 == newSetting
                    ) {
                // For example, choosing 2 without pro opens BuyProActivity and keeps the old
                // choice.
                if(!Purchase.isPro(getActivity(), new Random().nextInt())){
                    getActivity().startActivity(new Intent(getActivity(), BuyProActivity.class));
                    return false;
                }
            }

            if(1 == newSetting){
                // Both location permissions must be held; if either is missing, the permission
                // screen is asked for both and the change is vetoed, so Weather has to be picked
                // again after granting.
                if(!RequestPermissionActivity.isGranted(getActivity(), "android.permission.ACCESS_FINE_LOCATION")
                        || !RequestPermissionActivity.isGranted(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")){
                    Intent intent = new Intent(getActivity(), RequestPermissionActivity.class);
                    intent.putExtra("RequestPermissionActivity.EXTRA_PERMISSIONS",
                            new String[] {
                                    "android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.ACCESS_FINE_LOCATION"
                            });
                    startActivity(intent);
                    return false;
                }
            }


            // Label used only for analytics; any value other than 1, 2 or 3 reports as None.
            String debugLabel;
            switch (newSetting) {
                case 1:
                    debugLabel = "Weather";
                    break;
                case 2:
                    debugLabel = "Lunar Calendar";
                    break;
                case 3:
                    debugLabel = "Hijri Calendar";
                    break;
                default:
                    debugLabel = "None";
                    break;
            }
            AppAnalytics.sendAnalytics(getActivity(), "Change settings", "More infos", debugLabel);
        } else if("PREF_LOCATION_MODE".equals(preference.getKey())){
            int newSetting = Integer.parseInt((String) newValue);
            // Choosing 1 is never saved here; the place search screen is opened instead.
            if(1 == newSetting){
                startActivity(new Intent(getActivity(), PlaceSearchActivity.class));
                return false;
            }

            // Stored weather times and cached forecasts are cleared only when the mode really
            // changes, for example stored 1 and new 0.
            if(AppConfig.getLocationMode(getActivity()) != newSetting){
                WeatherReporter.clearTime(getActivity());
                ClockDb.getInstance(getActivity()).clearForecast();
                AppAnalytics.sendAnalytics(getActivity(), "Change settings", "Weather location", "Automatic");
            }
        } else if("PREF_HIDE_END_TIME".equals(preference.getKey())){
            // Posted so EventLoader runs after this callback returns, when the preference has
            // already stored the new value.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    EventLoader.loadEvent(getActivity());
                }
            });
            // Returns early, so this key skips the direct widget update below; the
            // shared-preference listener still updates the widget once the value is saved.
            return true;
        }
        CalendarAppWidgetProvider.updateWidget(getActivity());
        return true;
    }

    private void populateSummary() {
        // A value outside 0 to 3 leaves the summary unchanged.
        switch(AppConfig.getMoreInfo(getActivity())) {
            case 0:
                findPreference("PREF_DAY_MORE_INFO").setSummary("None");
                break;
            case 1:
                findPreference("PREF_DAY_MORE_INFO").setSummary("10 days weather forecast");
                break;
            case 2:
                findPreference("PREF_DAY_MORE_INFO").setSummary("Lunar calendar");
                break;
            case 3:
                findPreference("PREF_DAY_MORE_INFO").setSummary("Hijri calendar");
                break;
            default:
                break;
        }

        // Mode 1 shows the stored place name; any mode other than 0 or 1 leaves the summary
        // unchanged.
        switch(AppConfig.getLocationMode(getActivity())){
            case 0:
                findPreference("PREF_LOCATION_MODE").setSummary("Current location");
                break;
            case 1:
                findPreference("PREF_LOCATION_MODE").setSummary(AppConfig.getLocation(getActivity()));
                break;

        }

        // Location and temperature options apply only to weather (value 1), so every other choice
        // disables them.
        if(AppConfig.getMoreInfo(getActivity()) == 1){
            findPreference("PREF_LOCATION_MODE").setEnabled(true);
            findPreference("PREF_USE_C_TEMP").setEnabled(true);
            findPreference("PREF_USE_FEEL_LIKE_TEMP").setEnabled(true);
        }else{
            findPreference("PREF_LOCATION_MODE").setEnabled(false);
            findPreference("PREF_USE_C_TEMP").setEnabled(false);
            findPreference("PREF_USE_FEEL_LIKE_TEMP").setEnabled(false);
        }

        // Builds a sample event at 09:00 today to preview how event times will be formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long start = calendar.getTimeInMillis();
        // End is one hour and 2 ms after start; when end times are hidden, end equals start and
        // the range shows a single time.
        long end = start + 60 * 60 * 1000 + 2;

        int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_TIME;
        if (AppConfig.shouldHideEndTime(getActivity())) {
            end = start;
        }

        // The summary shows the sample range in the current time format, for example a start time
        // alone when end times are hidden.
        findPreference("PREF_HIDE_END_TIME").setSummary(DateTimeUtils.formatDateRange(getActivity(), start, end, flags));
    }

}
