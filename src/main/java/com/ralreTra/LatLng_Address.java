/*
 * Turns coordinates into a readable place name off the main thread. Each call starts a new thread
 * that queries Geocoder in the default locale and then posts a Message to the given handler, so
 * the caller reads the outcome on that handler's thread and never gets a return value.
 */
package com.ralreTra;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the place name of coordinates on a worker thread and always replies through the
 * handler, as Address_LatLng does for the other direction.
 */
public class LatLng_Address {
    private static final String TAG = "LatLng_Address";

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String result = null;
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    // Asks for at most one match; a null or empty list leaves result null, and the
                    // fallback text is sent.
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        // The place name is "locality, country", or the first address line when
                        // there is no locality.
                        StringBuilder sb = new StringBuilder();
                        // For example locality "Paris" and country "France" give "Paris, France".
                        if (address.getLocality() != null) {
                            sb.append(address.getLocality()).append(", ");
                            sb.append(address.getCountryName());
                        } else {
                            sb.append(address.getAddressLine(0));
                        }
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    // The failure is only logged; result stays null.
                    Log.e(TAG, "Unable to connect GeoCoder");
                } finally {
                    // Sent from finally, so exactly one reply goes out per call, even when
                    // getFromLocation throws something other than IOException before the thread
                    // ends.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result != null ? result
                            : "Unable to get address for this lat-long.");
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
