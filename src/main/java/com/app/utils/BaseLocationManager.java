/*
 * Wraps the location manager: startLocation asks it for coordinates, turns them into a locality
 * through the platform Geocoder, and passes that text, or null, to the caller's callback.
 * stopLocation forwards the stop request.
 */
package com.app.utils;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.app.controller.DataCallback;
import com.app.util.GaoDeLocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device and hands the callback the name of the place (the city), or null when it
 * cannot be had.
 */
public class BaseLocationManager {

    private final Activity activity;
    private final GaoDeLocationManager locationManager;

    public BaseLocationManager(Activity activity) {
        this.activity = activity;
        this.locationManager = new GaoDeLocationManager(activity);
    }

    public void startLocation(final DataCallback<String> callback) {
        locationManager.requestLocation(new DataCallback<double[]>() {
            @Override
            public void dataCallback(double[] location) {
                // The array is read as latitude at index 0 and longitude at index 1; a null
                // location skips geocoding.
                callback.dataCallback(location == null ? null : placeName(location[0], location[1]));
            }
        });
    }

    public void stopLocation() {
        locationManager.stopLocation();
    }

    private String placeName(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            // Takes only the first match's locality, which may itself be null; an I/O failure of
            // the geocoder also gives null.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
