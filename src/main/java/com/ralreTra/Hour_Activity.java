/*
 * Full-screen activity that lists the hourly forecast. It takes the city name from the
 * "Current_Weather" preferences, reads a JSON array of hours from Hour_Shared_Preference,
 * deserializes it with Gson, and hands entries 1 through 15 to a Hour_Data_Adapter. Each launch
 * also increments an open counter in this activity's own preferences. Buttons share a store link,
 * open Hour_Chart, or go back.
 */
package com.ralreTra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralreTra.POJO.DataArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Hour_Activity extends AppCompatActivity {

    TextView hour_city;
    ImageView hour_back, hour_share, hour_chart;
    RecyclerView hours_recyclerView;
    Hour_Shared_Preference hour_shared_preference;
    int hour_ad_count = 0;
    Gson hour_gson = new Gson();
    List<DataArray> hourArrays = new ArrayList<>();
    List<DataArray> hour_arrayList = new ArrayList<>();
    Hour_Data_Adapter data_adapter;
    LinearLayoutManager layoutManager;
    int hourAdDefaultValue;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hour_main_layout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        hour_city = (TextView) findViewById(R.id.hour_city);
        hour_back = (ImageView) findViewById(R.id.hour_back);
        hour_share = (ImageView) findViewById(R.id.hour_share);
        hour_chart = (ImageView) findViewById(R.id.hour_chart);
        hours_recyclerView = (RecyclerView) findViewById(R.id.hours_recyclerView);

        // The list's size does not depend on its contents, which lets RecyclerView skip relayout
        // on item changes.
        hours_recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(Hour_Activity.this);
        hours_recyclerView.setLayoutManager(layoutManager);


        hour_shared_preference = new Hour_Shared_Preference(getApplicationContext());
        String city = getSharedPreferences("Current_Weather", MODE_PRIVATE).getString("city", "");
        hour_city.setText(city);
        String hour_data = hour_shared_preference.getHourData();

        // With no stored data, a toast is shown, no adapter is set, and the list stays empty.
        if (hour_data.isEmpty()) {
            Toast.makeText(Hour_Activity.this, "Failed to find location.", Toast.LENGTH_SHORT).show();
        } else {
            // An anonymous TypeToken subclass is needed so Gson keeps the element type DataArray.
            // A raw List would be filled with maps instead.
            Type type = new TypeToken<List<DataArray>>() {}.getType();
            hourArrays = hour_gson.fromJson(hour_data, type);
            hour_arrayList.clear();
            // Copies indices 1 to 15, skipping entry 0, which gives 15 rows. Stored data with
            // fewer than 16 entries throws IndexOutOfBoundsException here.
            for (int i = 1; i < 16; i++) {
                DataArray array = hourArrays.get(i);
                hour_arrayList.add(array);
            }

            data_adapter = new Hour_Data_Adapter(Hour_Activity.this, hour_arrayList, "C");
            hours_recyclerView.setAdapter(data_adapter);
            data_adapter.notifyDataSetChanged();

        }

        // Counts how many times this screen has been opened. The count is kept in this activity's
        // private preferences.
        hourAdDefaultValue = getPreferences(MODE_PRIVATE).getInt("hour_ad_count_key", hour_ad_count);
        // On the first launch the stored value is missing, so the fallback 0 is read and 1 is
        // saved.
        hourAdDefaultValue++;
        getPreferences(MODE_PRIVATE).edit().putInt("hour_ad_count_key", hourAdDefaultValue).apply();
        // apply updates the in-memory preferences at once, so this read already returns the
        // incremented value, for example 1 after the first launch.
        hour_ad_count = getPreferences(MODE_PRIVATE).getInt("hour_ad_count_key", hour_ad_count);

        hour_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");

                // The shared text is the Play Store listing URL for this app's own package name.
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });

        hour_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Hour_Activity.this, Hour_Chart.class);
                startActivity(intent);
            }
        });

        hour_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes this activity and returns to the
        // previous screen.
        super.onBackPressed();
    }

}
