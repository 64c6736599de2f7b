/*
 * Lets the user type a place name, lists matching places, and saves the chosen one as the weather
 * location. Each edit posts its query to searchHandler with a delay and drops any earlier pending
 * query, so only text that survives a pause reaches the Places autocomplete call. The results are
 * copied into PlaceSuggestion items and bound to the list. A tap fetches that place by id behind a
 * progress dialog, then applyPlace stores it and the activity closes.
 */
package com.selvetor.auge.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.selvetor.auge.LocationStore;
import com.selvetor.auge.R;
import com.selvetor.auge.analytics.EventTracker;
import com.selvetor.auge.data.SavedLocation;
import com.selvetor.auge.data.WeatherCache;
import com.selvetor.auge.data.weather.WeatherUpdater;
import com.selvetor.auge.widget.WidgetUpdater;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bribevik.utils.PreferenceUtils;

import java.util.ArrayList;

public class PlaceSearchActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private ListView resultList;
    private EditText searchInput;
    /**
     * Created in onCreate; both the delayed search and item taps go through it.
     */
    private GeoDataClient geoDataClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchInput = (EditText) findViewById(R.id.input_place_search);
        resultList = (ListView) findViewById(R.id.list_place_search_result);
        // With this activity as watcher, every edit reaches onTextChanged and so the delayed
        // search.
        searchInput.addTextChangedListener(this);
        geoDataClient = Places.getGeoDataClient(this, null);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Clearing the field only cancels the queued lookup; the list keeps its last results.
        if (TextUtils.isEmpty(text)) {
            // A lookup still waiting for its delay is for text that is gone.
            searchHandler.removeCallbacksAndMessages(null);
            return;
        }

        // Only the latest query is kept; it is sent once typing pauses.
        searchHandler.removeCallbacksAndMessages(null);
        // Example: typing "par" as three quick keystrokes queues three messages and removes the
        // first two, so only "par" is looked up, 300 ms after the last key.
        Message message = Message.obtain();
        Bundle data = new Bundle();
        // The query travels in the message bundle and is read back under the same key in
        // handleMessage.
        data.putString(EXTRA_QUERY, text.toString());
        message.setData(data);
        searchHandler.sendMessageDelayed(message, AUTO_COMPLETE_DELAY);
    }

    @Override
    public void afterTextChanged(Editable text) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are PlaceSuggestion objects because showPredictions builds the adapter from them.
        final PlaceSuggestion suggestion = (PlaceSuggestion) adapterView.getItemAtPosition(position);
        // Dismissed on both success and failure of the lookup below.
        final ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.adding));
        geoDataClient.getPlaceById(suggestion.placeId)
                .addOnSuccessListener(new OnSuccessListener<PlaceBufferResponse>() {
                    @Override
                    public void onSuccess(PlaceBufferResponse result) {
                        dialog.dismiss();
                        // The Place is read here before release, which frees the buffer it comes
                        // from.
                        applyPlace(result.get(0));
                        result.release();
                        // Only a successful lookup closes the screen; on failure the dialog goes
                        // away and the list stays open for another choice.
                        PlaceSearchActivity.this.finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the search the same way as back.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each prediction's full text and place id into plain objects so the buffer can be
     * released, then replaces the list's adapter with the new results; passing null to getFullText
     * asks for the text without highlight spans.
     */
    private void showPredictions(AutocompletePredictionBufferResponse buffer) {
        ArrayList<PlaceSuggestion> suggestions = new ArrayList<>();
        final int count = buffer.getCount();

        for (int i = 0; i < count; i++) {
            PlaceSuggestion prediction = new PlaceSuggestion();
            prediction.fullText = buffer.get(i).getFullText(null).toString();
            prediction.placeId = buffer.get(i).getPlaceId();
            suggestions.add(prediction);
        }

        buffer.release();

        ArrayAdapter<PlaceSuggestion> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, suggestions);
        resultList.setAdapter(adapter);
        // Re-set on every result set; it is always this activity.
        resultList.setOnItemClickListener(this);
    }

    /**
     * Coordinates are narrowed from double to float, which keeps about seven significant digits,
     * e.g. 48.85661.
     */
    private void applyPlace(Place place) {
        SavedLocation location = new SavedLocation();
        location.name = place.getName().toString();
        location.latitude = (float) place.getLatLng().latitude;
        location.longitude = (float) place.getLatLng().longitude;
        LocationStore.save(this, location);
        // Cached weather and updater state belong to the previous location, so both are reset
        // before widgets are redrawn.
        WeatherCache.getInstance(this).clear();
        WeatherUpdater.reset(this);

        // Stored as the string "1", so readers of this preference get a string.
        PreferenceUtils.putString(this, "PREF_LOCATION_MODE", "1");
        WidgetUpdater.update(this);
        EventTracker.track(this, "SETTING_CHANGED",
                "WEATHER_LOCATION", location.name);
    }

    /**
     * ArrayAdapter with simple_list_item_1 shows each item through toString, so the full text is
     * what appears in the list.
     */
    private static class PlaceSuggestion {
        String fullText, placeId;

        @Override
        public String toString() {
            return fullText;
        }
    }

    /**
     * Built in a field initializer without a looper argument, so it binds to the thread
     * constructing the activity, the main thread; bounds and filter are built once and reused for
     * every query.
     */
    private final Handler searchHandler = new Handler() {
        LatLngBounds bounds = new LatLngBounds(new LatLng(-85.0, 180.0),
                new LatLng(85.0, -180.0));
        AutocompleteFilter filter = new AutocompleteFilter.Builder()
                .setTypeFilter(4)
                .build();

        @Override
        public void handleMessage(Message message) {
            final String query = message.getData().getString(EXTRA_QUERY);
            // Guards against a message without a query in its bundle.
            if (TextUtils.isEmpty(query)) {
                return;
            }

            geoDataClient.getAutocompletePredictions(query, bounds, filter)
                    .addOnSuccessListener(new OnSuccessListener<AutocompletePredictionBufferResponse>() {
                        @Override
                        public void onSuccess(AutocompletePredictionBufferResponse buffer) {
                            showPredictions(buffer);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed lookup is only logged; the list keeps what it showed
                            // before.
                            Crashlytics.logException(e);
                        }
                    });
        }
    };

    /**
     * Milliseconds of typing pause before a query is sent.
     */
    public static final int AUTO_COMPLETE_DELAY = 300;
    /**
     * Bundle key shared by onTextChanged and handleMessage.
     */
    public static final String EXTRA_QUERY = "PlaceSearchActivity.EXTRA_QUERY";
}
