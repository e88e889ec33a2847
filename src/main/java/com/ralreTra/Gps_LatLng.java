/*
 * Reads the last fix the LocationManager holds, trying GPS before network, and hands out its
 * latitude and longitude separately. The provider check runs once in the constructor, while each
 * getter asks the manager again, so the two coordinates come from two separate reads.
 */
package com.ralreTra;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known fix, from the GPS provider or else the network provider.
 * canGetLocation is false when both were off when the object was made; without a fix the
 * coordinates are 0,0.
 */
public class Gps_LatLng {
    boolean canGetLocation;
    private LocationManager locationManager;

    public Gps_LatLng(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough; the flag is not refreshed if providers change later.
        canGetLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Read on every call, so a refresh follows the device.
     */
    private Location getLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Network is only asked when GPS has no cached fix.
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    public double getLatitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }
}
