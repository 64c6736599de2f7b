/*
 * Builds a preference screen listing calendars, and lets the user switch them on and off or, in an
 * edit mode, pick icons for them. loadCalendarPreferences and loadCalendarIconPreferences each
 * clear the screen and rebuild it. The first adds checkboxes for two built-in calendars plus each
 * device calendar grouped by account. The second adds clickable icon entries. Checkbox changes go
 * to onPreferenceChange, which stores the choice and schedules refreshRunnable with a delay
 * through a shared handler, while icon clicks open a picker in onPreferenceClick. The editMode
 * flag decides which list is shown and which options menu items are visible, and the interstitial
 * agent created in onAttach must exist before edit mode starts.
 */
package com.selvetor.auge.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.selvetor.auge.R;
import com.selvetor.auge.ads.AnalyticsTracker;
import com.selvetor.auge.ads.InterstitialAds;
import com.selvetor.auge.calendar.CalendarInfo;
import com.selvetor.auge.colorpicker.IconPickerDialog;
import com.selvetor.auge.AgendaPrefs.CalendarPrefs;
import com.selvetor.auge.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.selvetor.calendarcommons.CalendarPermissionActivity;

public final class CalendarsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static final Companion Companion = new Companion(null);

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment; it holds the delayed refreshRunnable between onPreferenceChange and onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Assigned in onAttach; enterIconEditMode and the icon picker callback dereference it, so
     * neither may run before the fragment is attached.
     */
    private InterstitialAds adAgent;

    /**
     * True while the screen shows icon entries instead of checkboxes; read by onCreateOptionsMenu
     * and onOptionsItemSelected.
     */
    private boolean editMode;

    /**
     * A single shared instance, so removeCallbacks in onPreferenceChange and onDestroy can cancel
     * a pending post by identity.
     */
    private final Runnable refreshRunnable = new CalendarsFragmentRunnable(this);

    /**
     * Asks WidgetUpdater to update widgets with this fragment's context; requireContext throws if
     * the fragment is not attached.
     */
    static final void updateWidgets(CalendarsFragment calendarsFragment) {
        WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
        widgetUpdater.updateWidgets(calendarsFragment.requireContext());
    }

    private final void loadCalendarPreferences() {
        // removeAll lets this run repeatedly, as exitIconEditMode does; each call rebuilds the
        // whole list from current storage.
        PreferenceGroup screen = getPreferenceScreen();
        screen.removeAll();
        CalendarCheckBoxPreference contactCalendarCheckBoxPreference = new CalendarCheckBoxPreference(requireContext(), -14575885);
        contactCalendarCheckBoxPreference.setIcon(R.drawable.ic_event_phone);
        // Key "SPECIAL_1" carries special id 1, which onPreferenceChange and onActivityResult
        // treat as the contact calendar that needs READ_CONTACTS.
        contactCalendarCheckBoxPreference.setKey("SPECIAL_1");
        contactCalendarCheckBoxPreference.setTitle("Contact Event");
        CalendarPrefs calendarPrefs = CalendarPrefs.INSTANCE;
        Context prefContext = contactCalendarCheckBoxPreference.getContext();
        contactCalendarCheckBoxPreference.setChecked(calendarPrefs.isSpecialCalendarEnabled(prefContext, 1));
        contactCalendarCheckBoxPreference.setOnPreferenceChangeListener(this);
        screen.addPreference(contactCalendarCheckBoxPreference);
        CalendarCheckBoxPreference moonPhaseCalendarCheckBoxPreference = new CalendarCheckBoxPreference(requireContext(), -769226);
        moonPhaseCalendarCheckBoxPreference.setIcon(R.drawable.ic_event_moon);
        // The key embeds whatever moon id CalendarPrefs reports, so onPreferenceChange can recover
        // it by parsing the text after the prefix.
        moonPhaseCalendarCheckBoxPreference.setKey("SPECIAL_" + calendarPrefs.getMoonCalendarId());
        moonPhaseCalendarCheckBoxPreference.setTitle("Moon phase");
        Context prefContext2 = moonPhaseCalendarCheckBoxPreference.getContext();
        moonPhaseCalendarCheckBoxPreference.setChecked(calendarPrefs.isSpecialCalendarEnabled(prefContext2, calendarPrefs.getMoonCalendarId()));
        moonPhaseCalendarCheckBoxPreference.setOnPreferenceChangeListener(this);
        screen.addPreference(moonPhaseCalendarCheckBoxPreference);
        CalendarInfo.Companion calendarRepository = CalendarInfo.Companion;
        // Ids in this list start unchecked; any calendar absent from it starts checked.
        List<Integer> hiddenIds = calendarRepository.getHiddenCalendarIds(requireContext());
        // Ordered list of account names, needed because the HashMap below does not preserve
        // insertion order.
        ArrayList<String> categoryNames = new ArrayList<>();
        Map<String, List<CalendarInfo>> accounts = new HashMap<>();
        // Group the device calendars by account, keeping the order in which accounts appear
        for (CalendarInfo calendar : calendarRepository.getCalendars(requireContext())) {
            List<CalendarInfo> calendars;
            if (!accounts.containsKey(calendar.getAccountName())) {
                calendars = new ArrayList<>();
                accounts.put(calendar.getAccountName(), calendars);
                // For calendars A (account x), B (account y) and C (account x), this yields
                // categories x with [A, C], then y with [B].
                categoryNames.add(calendar.getAccountName());
            } else {
                calendars = accounts.get(calendar.getAccountName());
                // The containsKey check above ensures a list already exists for this account, so
                // this check cannot fail here.
                Intrinsics.checkNotNull(calendars);
            }
            calendars.add(calendar);
        }
        for (String categoryName : categoryNames) {
            PreferenceCategory category = new PreferenceCategory(requireContext());
            category.setIconSpaceReserved(false);
            // The category goes onto the screen before its children, so it is already attached to
            // the screen's preference manager when they are added.
            screen.addPreference(category);
            category.setTitle(categoryName);
            List<CalendarInfo> calendars = accounts.get(categoryName);
            Intrinsics.checkNotNull(calendars);
            for (CalendarInfo calendar : calendars) {
                CalendarIconCheckboxPreference calendarPreference = new CalendarIconCheckboxPreference(requireContext(), calendar);
                // The "CAL_" prefix is four characters, which onPreferenceChange strips with
                // substring(4) to get the id back.
                calendarPreference.setKey("CAL_" + calendar.getId());
                calendarPreference.setTitle(calendar.getDisplayName());
                calendarPreference.setChecked(!hiddenIds.contains(calendar.getId()));
                calendarPreference.setOnPreferenceChangeListener(this);
                category.addPreference(calendarPreference);
            }
        }
    }

    private final void loadCalendarIconPreferences() {
        // Same grouping as loadCalendarPreferences, but without the two built-in entries and with
        // click listeners in place of change listeners.
        PreferenceGroup screen = getPreferenceScreen();
        screen.removeAll();
        ArrayList<String> categoryNames = new ArrayList<>();
        Map<String, List<CalendarInfo>> accounts = new HashMap<>();
        CalendarInfo.Companion calendarRepository = CalendarInfo.Companion;
        for (CalendarInfo calendar : calendarRepository.getCalendars(requireContext())) {
            List<CalendarInfo> calendars;
            if (!accounts.containsKey(calendar.getAccountName())) {
                calendars = new ArrayList<>();
                accounts.put(calendar.getAccountName(), calendars);
                categoryNames.add(calendar.getAccountName());
            } else {
                calendars = accounts.get(calendar.getAccountName());
                Intrinsics.checkNotNull(calendars);
            }
            calendars.add(calendar);
        }
        for (String categoryName : categoryNames) {
            PreferenceCategory category = new PreferenceCategory(requireContext());
            category.setIconSpaceReserved(false);
            screen.addPreference(category);
            category.setTitle(categoryName);
            List<CalendarInfo> calendars = accounts.get(categoryName);
            Intrinsics.checkNotNull(calendars);
            for (CalendarInfo calendar : calendars) {
                // Only these entries get the click listener, which is why onPreferenceClick can
                // cast its argument to CalendarIconPreference.
                CalendarIconPreference iconPreference = new CalendarIconPreference(requireContext(), calendar);
                iconPreference.setKey("CAL_" + calendar.getId());
                iconPreference.setTitle(calendar.getDisplayName());
                iconPreference.setOnPreferenceClickListener(this);
                category.addPreference(iconPreference);
            }
        }
    }

    private final void enterIconEditMode() {
        // The screen is rebuilt before the flag flips; invalidating the options menu then makes
        // onCreateOptionsMenu rerun and swap the edit and done items.
        loadCalendarIconPreferences();
        this.editMode = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
        InterstitialAds interstitialAds = this.adAgent;
        // Loads an interstitial ahead of time so the picker callback in onPreferenceClick can show
        // it after an icon is chosen.
        interstitialAds.loadAd(requireActivity());
    }

    public final void exitIconEditMode() {
        // Public so other code can leave edit mode; it rebuilds the checkbox list from storage,
        // dropping the icon entries.
        loadCalendarPreferences();
        this.editMode = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // getKey is dereferenced directly, so every preference routed here needs a key, which both
        // loaders set.
        String prefKey = preference.getKey();
        // Built-in calendars use "SPECIAL_<id>" keys, device calendars "CAL_<id>"
        if (prefKey.startsWith("SPECIAL_")) {
            // "SPECIAL_" is eight characters, so key "SPECIAL_1" yields id 1.
            int specialId = Integer.parseInt(prefKey.substring(8));
            boolean isChecked = ((Boolean) newValue).booleanValue();
            if (isChecked) {
                // Enabling the contact calendar without READ_CONTACTS launches the permission
                // screen with request code 9001 and returns false, so the checkbox stays unchecked
                // and nothing is stored; onActivityResult completes the change if the permission
                // is granted.
                if (specialId == 1 && !CalendarPermissionActivity.isGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
                    Intent requestPermissionsIntent = new Intent(getActivity(), RequestPermissionActivity.class);
                    requestPermissionsIntent.putExtra(RequestPermissionActivity.EXTRA_PERMISSIONS, new String[]{Manifest.permission.READ_CONTACTS});
                    startActivityForResult(requestPermissionsIntent, 9001);
                    return false;
                }
                CalendarPrefs calendarPrefs = CalendarPrefs.INSTANCE;
                calendarPrefs.enableSpecialCalendar(requireContext(), specialId);
            } else {
                CalendarPrefs calendarPrefs2 = CalendarPrefs.INSTANCE;
                calendarPrefs2.disableSpecialCalendar(requireContext(), specialId);
            }
            // The analytics property is set on both enabling and disabling, recording the new
            // state as "true" or "false".
            if (specialId == 1) {
                AnalyticsTracker analyticsTracker = AnalyticsTracker.INSTANCE;
                analyticsTracker.setUserProperty(requireContext(), "enable_contact_calendar", isChecked ? "true" : "false");
            } else if (specialId == CalendarPrefs.INSTANCE.getMoonCalendarId()) {
                AnalyticsTracker analyticsTracker2 = AnalyticsTracker.INSTANCE;
                analyticsTracker2.setUserProperty(requireContext(), "enable_moon_calendar", isChecked ? "true" : "false");
            }
        } else {
            CalendarInfo.Companion calendarRepository = CalendarInfo.Companion;
            FragmentActivity requireActivity = requireActivity();
            List<Integer> hiddenCalendarIds = calendarRepository.getHiddenCalendarIds(requireActivity);
            // For key "CAL_42", substring(4) gives 42.
            int calendarId = Integer.parseInt(prefKey.substring(4));
            boolean checked = ((Boolean) newValue).booleanValue();
            // Boxing to Integer makes remove resolve to List.remove(Object) rather than remove(int
            // index), so the id is removed by value.
            Integer valueOf = Integer.valueOf(calendarId);
            if (checked) {
                // Checking removes the first occurrence of the id from the hidden list and
                // unchecking appends it; the whole list is then written back.
                hiddenCalendarIds.remove(valueOf);
            } else {
                hiddenCalendarIds.add(valueOf);
            }
            FragmentActivity requireActivity2 = requireActivity();
            calendarRepository.setHiddenCalendarIds(requireActivity2, hiddenCalendarIds);
        }
        // Cancelling any pending post before scheduling a new one means a burst of toggles within
        // 600 ms runs refreshRunnable once, 600 ms after the last change.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 600L);
        // Returning true lets the preference library keep the new checked state.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        IconPickerDialog.Factory iconPicker = IconPickerDialog.companion;
        FragmentActivity requireActivity = requireActivity();
        // The callback receives the chosen icon id and stores it for this entry's calendar. It
        // clears the summary and runs refreshRunnable at once rather than through the handler,
        // then shows the interstitial loaded on entering edit mode.
        iconPicker.show(requireActivity, iconId -> {
            CalendarPrefs calendarPrefs = CalendarPrefs.INSTANCE;
            calendarPrefs.setCalendarIcon(requireContext(), ((CalendarIconPreference) preference).getCalendar(), iconId);
            ((CalendarIconPreference) preference).setSummary("");
            this.refreshRunnable.run();
            this.adAgent.showProgressThenAd(requireActivity());
            // Returning Unit satisfies the Kotlin function type the picker expects.
            return Unit.INSTANCE;
        });
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // The XML resource supplies the preference screen; loadCalendarPreferences then empties it
        // with removeAll and fills it with calendar entries.
        setPreferencesFromResource(R.xml.about, rootKey);
        loadCalendarPreferences();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact permission request is handled here; if the user denied it, nothing
        // changes and the checkbox stays unchecked.
        if (requestCode == 9001 && CalendarPermissionActivity.isGranted(getActivity(), Manifest.permission.READ_CONTACTS)) {
            CalendarPrefs calendarPrefs = CalendarPrefs.INSTANCE;
            calendarPrefs.enableSpecialCalendar(requireContext(), 1);
            // findPreference returns null while the icon list is showing, since that list has no
            // SPECIAL_1 entry.
            CalendarCheckBoxPreference contactCalendarCheckBoxPreference = (CalendarCheckBoxPreference) getPreferenceScreen().findPreference("SPECIAL_1");
            if (contactCalendarCheckBoxPreference != null) {
                contactCalendarCheckBoxPreference.setChecked(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new agent is made on each attach; enterIconEditMode loads into it and the icon picker
        // callback shows from it.
        this.adAgent = new InterstitialAds(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // A refresh still waiting out its debounce would run after the fragment lost its context.
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.calendars, menu);
        // Exactly one of the two items is visible, chosen by editMode.
        menu.findItem(R.id.edit_calendar_icons).setVisible(!this.editMode);
        menu.findItem(R.id.done).setVisible(this.editMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                exitIconEditMode();
                return true;
            case R.id.edit_calendar_icons:
                enterIconEditMode();
                return true;
            case android.R.id.home:
                // In edit mode the up button returns to the checkbox list instead of navigating
                // away; otherwise the event falls through to the superclass.
                if (this.editMode) {
                    exitIconEditMode();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no members; the public constructor taking a DefaultConstructorMarker only delegates to
     * the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
