/*
 * Turns a free-text place name into a coordinate string without blocking the caller, and hands the
 * answer back through an Android Handler. getLatLngFromAddress starts a worker thread that asks
 * the platform Geocoder for a single match and formats latitude, longitude and, when known, the
 * country as comma-separated text. It then posts one Message to the given handler, whose looper
 * thread reads the reply from the Bundle key "address".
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

public class Address_LatLng {
    private static final String TAG = "Address_LatLng";

    void getLatLngFromAddress(final String locationAddress, final Context context, final Handler handler){
        Thread thread= new Thread(){
            @Override
            public void run() {
                String result = null;

                Geocoder geocoder= new Geocoder(context, Locale.getDefault());
                Address address;

                try {
                    Log.e("city 2",locationAddress);
                    // Asks for at most one match. A null or empty list leaves result null, so the
                    // fallback text is sent.
                    List<Address>adressList= geocoder.getFromLocationName(locationAddress,1);
                    if(adressList!=null && adressList.size()>0) {
                         address = adressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // The country is added only when it is non-null, empty, or the literal
                        // text "null" are all ruled out. Otherwise the text ends in a trailing ",
                        // ", for example latitude 12.5 and longitude 45.25 give "12.5, 45.25, ".
                        if(address.getCountryName() != null && !address.getCountryName().equals("null") && !address.getCountryName().equals("") && !address.getCountryName().isEmpty()) {
                            sb.append(address.getLatitude()).append(", ");
                            sb.append(address.getLongitude()).append(", ");
                            sb.append(address.getCountryName());
                        }else{
                            sb.append(address.getLatitude()).append(", ");
                            sb.append(address.getLongitude()).append(", ");
                        }
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    Log.e(TAG,"Unable to connect GeoCoder");
                }finally {
                    // Runs after a match, an empty lookup or an IOException, so each call posts
                    // one message. Both branches set what to 1, so a receiver can tell success
                    // from failure only by the text.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = "Unable to get LatLng for this location";
                        bundle.putString("address", result);
                        message.setData(bundle);
                    }
                    message.sendToTarget();
                }
            }

        };
        thread.start();


    }
}
