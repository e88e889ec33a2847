/*
 * Wraps one SharedPreferences file with a save and a read for a single string under the key
 * "hour_data". Each save replaces the last one and is written to disk in the background by
 * apply(), while reads see it at once.
 */
package com.ralreTra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last hourly forecast as a JSON list of DataArray in the "Hour_Weather" preferences.
 */
public class Hour_Shared_Preference {
    private SharedPreferences preferences;

    public Hour_Shared_Preference(Context context) {
        preferences = context.getSharedPreferences("Hour_Weather", Context.MODE_PRIVATE);
    }

    public void savedHourData(String hour_data) {
        preferences.edit().putString("hour_data", hour_data).apply();
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    public String getHourData() {
        return preferences.getString("hour_data", "");
    }
}
