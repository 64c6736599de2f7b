/*
 * Reads and writes the app's user settings through PrefUtils preferences: which special calendars
 * are enabled, per-calendar icons, the theme, the extra info shown per day and the weather
 * location. Calendars keeps the special calendars as one bitmask. It caches icon choices in a
 * static map that is filled on first read and updated on write. Saving a theme also refreshes the
 * widget. Two settings are stored as strings and parsed to int, and locationAvailable asks the
 * system LocationManager whether a provider is on.
 */
package com.selvetor.auge;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.util.LongSparseArray;

import com.selvetor.auge.model.CalendarAccount;
import com.selvetor.auge.theme.AgendaTheme;
import com.selvetor.auge.theme.ThemeFactory;
import com.selvetor.auge.weather.Place;
import com.selvetor.auge.widget.CalendarAppWidgetProvider;
import com.selvetor.calendarcommons.EventIcon;
import com.bribevik.utils.CCommons;
import com.bribevik.utils.PrefUtils;

public class AppConfig {
    public static final String PREF_ANALYTICS_ID = "PREF_ANALYTICS_ID";
    public static final String PREF_CRASHLYTICS_ID = "PREF_CRASHLYTICS_ID";
    private static final String PREF_INSTALL_DATE = "PREF_INSTALLED_DATE";
    private static final String PREF_STARTING_SALE_DATE = "PREF_STARTING_SALE_DATE";

    public static class Calendars {
        public static final String PREF_CAL_ICON_ = "PREF_CAL_ICON_";
        public static final String PREF_SPECIAL_CALENDARS = "PREF_SPECIAL_CALENDARS";

        /**
         * Each special calendar is one bit, so several fit in one int: contacts is 1, moon is 2,
         * and both together are 3.
         */
        public static int CONTACT_CALENDAR = 1;
        public static int MOON_CALENDAR = 1 << 1;

        private static LongSparseArray<Integer> sCalendarIconMap = new LongSparseArray<Integer>();

        private static int getCalendars(Context context) {
            // When nothing is stored, only the contact calendar counts as enabled.
            return PrefUtils.getIntPreference(context, PREF_SPECIAL_CALENDARS, CONTACT_CALENDAR);
        }

        public static void addCalendar(Context context, int calendar) {
            int currentSettings = getCalendars(context);
            // Setting a bit is idempotent: adding MOON_CALENDAR to 1 gives 3, and adding it to 3
            // leaves 3.
            currentSettings |= calendar;
            PrefUtils.setIntPreference(context, PREF_SPECIAL_CALENDARS, currentSettings);
        }

        public static boolean hasCalendar(Context context, int calendar) {
            int currentSettings = getCalendars(context);
            return CCommons.checkBit(currentSettings, calendar);
        }

        public static void removeCalendar(Context context, int calendar) {
            int currentSettings = getCalendars(context);
            // Clears only the given bit: removing MOON_CALENDAR from 3 gives 1, and removing it
            // from 1 leaves 1.
            currentSettings &= ~calendar;
            PrefUtils.setIntPreference(context, PREF_SPECIAL_CALENDARS, currentSettings);
        }

        public static int getCustomIcon(Context context, CalendarAccount acc) {
            return getCustomIcon(context, acc.id);
        }

        public static int getCustomIcon(Context context, long accId) {
            // Integer.MAX_VALUE marks an id that is not yet cached. A miss loads the stored index,
            // with default -1, and caches it even when it is the default, so later calls skip
            // preferences. An icon written to preferences by any route other than setCustomIcon
            // stays hidden behind the cached value.
            int icon = sCalendarIconMap.get(accId, Integer.MAX_VALUE);
            if (icon == Integer.MAX_VALUE) {
                icon = PrefUtils.getIntPreference(context, PREF_CAL_ICON_ + accId, -1);
                sCalendarIconMap.put(accId, icon);
            }
            return EventIcon.getIconByIndex(icon);
        }

        public static void setCustomIcon(Context context, CalendarAccount acc, int icon) {
            // Writes the preference and the cache together, so later getCustomIcon calls return
            // the new index without reading preferences.
            PrefUtils.setIntPreference(context, PREF_CAL_ICON_ + acc.id, icon);
            sCalendarIconMap.put(acc.id, icon);
        }

    }

    private static final String KEY_HIDE_DECLINED = "PREF_KEY_HIDE_DECLINED";
    private static final String KEY_HIDE_END_TIME = "PREF_HIDE_END_TIME";
    private static final String KEY_THEME = "PREF_KEY_THEME";

    private static final String PREF_DAY_MORE_INFO = "PREF_DAY_MORE_INFO";

    public static boolean getHideDeclinedEvents(Context context) {
        return PrefUtils.getBooleanPreference(context, KEY_HIDE_DECLINED, false);
    }

    public static boolean shouldHideEndTime(Context context) {
        return PrefUtils.getBooleanPreference(context, KEY_HIDE_END_TIME, false);
    }

    public static void saveTheme(Context context, AgendaTheme theme) {
        // The theme is stored by its name, and the widget is updated right after so it redraws
        // with the saved theme.
        PrefUtils.setStringPreference(context, KEY_THEME, theme.getName());
        CalendarAppWidgetProvider.updateWidget(context);
    }

    public static AgendaTheme getTheme(Context context, int appWidgetId) {
        // When no theme has been saved, ThemeFactory receives null as the name.
        return ThemeFactory.getTheme(context, PrefUtils.getStringPreference(context, KEY_THEME, null));
    }

    public static final int MORE_INFO_NONE = 0;
    public static final int MORE_INFO_WEATHER = 1;
    public static final int MORE_INFO_LUNAR_CALENDAR = 2;
    public static final int MORE_INFO_HIJRI_CALENDAR = 3;

    public static int getMoreInfo(Context context){
        // The stored string is parsed into one of the MORE_INFO_ values and defaults to
        // MORE_INFO_NONE. A non-numeric stored value makes parseInt throw NumberFormatException.
        return Integer.parseInt(PrefUtils.getStringPreference(context, PREF_DAY_MORE_INFO, "0"));
    }

    public static final int LOCATION_CURRENT = 0;
    public static final int LOCATION_MANUAL = 1;

    public static int getLocationMode(Context context){
        // Defaults to LOCATION_CURRENT when unset, and is parsed the same way as getMoreInfo.
        return Integer.parseInt(PrefUtils.getStringPreference(context, AppConfig.PREF_LOCATION_MODE, "0"));
    }

    public static String getLocation(Context context) {
        return PrefUtils.getStringPreference(context, AppConfig.PREF_LOCATION_NAME, "");
    }

    public static final String PREF_LOCATION_MODE = "PREF_LOCATION_MODE";
    public static final String PREF_LOCATION_NAME = "PREF_LOCATION_NAME";
    public static final String PREF_LOCATION_LNG = "PREF_LOCATION_LNG";
    public static final String PREF_LOCATION_LAT = "PREF_LOCATION_LAT";

    public static void saveLocationInfo(Context context, Place place){
        PrefUtils.setFloatPreference(context, PREF_LOCATION_LNG, place.lng);
        PrefUtils.setFloatPreference(context, PREF_LOCATION_LAT, place.lat);
        PrefUtils.setStringPreference(context, PREF_LOCATION_NAME, place.name);
    }

    /**
     * Before any saveLocationInfo call, the place comes back with the default name and with both
     * coordinates set to 0.
     */
    public static Place getLocationInfo(Context context){
        Place place = new Place();
        place.name = PrefUtils.getStringPreference(context, PREF_LOCATION_NAME, "");
        place.lng = PrefUtils.getFloatPreference(context, PREF_LOCATION_LNG, 0);
        place.lat = PrefUtils.getFloatPreference(context, PREF_LOCATION_LAT, 0);
        return place;
    }

    public static boolean locationAvailable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            // A provider query that throws is treated as disabled.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        // The network provider is asked only when GPS is off, because either one being enabled is
        // enough.
        if (!gps_enabled) {
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                //do nothing...
            }
        }

        return gps_enabled || network_enabled;
    }

}
