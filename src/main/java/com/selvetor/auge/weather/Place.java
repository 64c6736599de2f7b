/*
 * Holds a named place with its coordinates and forecasts, and fills in a place's coordinates from
 * the device's last known location. The lookup needs fine or coarse location permission. It tries
 * the fused provider first, then the platform's GPS, network and passive providers in turn, and
 * saves the first fix found through AppConfig.
 */
package com.selvetor.auge.weather;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selvetor.auge.AppConfig;
import com.selvetor.auge.weather.weather.DailyForecast;
import com.selvetor.calendarcommons.CalendarPermissionActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class Place {
    public String name;
    public float lat;
    public float lng;

    public List<DailyForecast> forecasts;

    /**
     * Looks up the last known location and saves it into the given place.
     *
     * @param context app context
     * @return true if a location was obtained and saved.
     */
    public static boolean getCurrentLocationAndSave(Context context, Place location,
                                     GoogleApiClient googleApiClient) {
        boolean success = false;
        if (CalendarPermissionActivity.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || CalendarPermissionActivity.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            Location lastLocation = null;
            // A null client skips the fused provider and goes straight to the platform providers.
            if (googleApiClient != null) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
            if (lastLocation == null) {
                LocationManager lm =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                lastLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (lastLocation == null) {
                    lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (lastLocation == null) {
                    lastLocation = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }

            if (lastLocation != null) {
                // Coordinates are narrowed from double to float, and name and forecasts are left
                // untouched.
                location.lat = (float) lastLocation.getLatitude();
                location.lng = (float) lastLocation.getLongitude();
                AppConfig.saveLocationInfo(context, location);
                success = true;
            }
        }

        // False when permission is missing or no provider had a fix; in that case the place is
        // neither changed nor saved.
        return success;
    }
}
