/*
 * Shows a list of eight daily forecast entries for the saved city, with buttons for a chart
 * screen, sharing and going back. onCreate reads the city name from the "Current_Weather"
 * preferences and a JSON list from "Daily_Weather". It parses that list with Gson and copies the
 * first eight entries into the list that Daily_Data_Adapter renders. It also increments an open
 * counter kept in this activity's own preferences.
 */
package com.ralreTra;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ralreTra.POJO.DailyData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Daily_Activity extends AppCompatActivity {

    TextView daily_city;
    ImageView daily_back,daily_chart;
    ImageView daily_share;
    RecyclerView daily_recyclerView;
    Daily_Data_Adapter data_adapter;
    LinearLayoutManager layoutManager;
    int daily_ad_count = 0;
    int dailyAdDefaultValue;
    Gson daily_gson = new Gson();
    /**
     * dailyArrays holds the full parsed list. daily_arrayList holds only the first eight entries
     * and is the list given to the adapter.
     */
    List<DailyData> dailyArrays = new ArrayList<>();
    List<DailyData> daily_arrayList = new ArrayList<>();
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.daily_main_layout);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        daily_city = (TextView)findViewById(R.id.daily_city);
        daily_back = (ImageView) findViewById(R.id.daily_back);
        daily_share = (ImageView) findViewById(R.id.daily_share);
        daily_chart = (ImageView)findViewById(R.id.daily_chart);
        daily_recyclerView = (RecyclerView) findViewById(R.id.daily_recyclerView);
        daily_recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        daily_recyclerView.setLayoutManager(layoutManager);

        // A missing city falls back to an empty string, so the header shows blank text.
        SharedPreferences pref = getSharedPreferences("Current_Weather", MODE_PRIVATE);
        String city= pref.getString("city","");
        daily_city.setText(city);

        SharedPreferences daily_pref = getSharedPreferences("Daily_Weather", MODE_PRIVATE);
        String daily_data= daily_pref.getString("daily_data", "");
        // With no stored forecast, only the toast appears and no adapter is set, so the list stays
        // empty.
        if (daily_data.isEmpty()) {
            Toast.makeText(this, "Failed to find location.", Toast.LENGTH_SHORT).show();
        }else {
            // The anonymous TypeToken subclass keeps the generic List<DailyData> type, so Gson
            // builds DailyData objects rather than maps.
            Type type = new TypeToken<List<DailyData>>() {
            }.getType();
            dailyArrays = daily_gson.fromJson(daily_data, type);
            daily_arrayList.clear();
            // Assumes the stored list has at least eight entries. A shorter list makes get throw
            // IndexOutOfBoundsException during onCreate.
            for(int i=0;i<8;i++) {
                DailyData array = dailyArrays.get(i);
                daily_arrayList.add(array);
            }

            data_adapter = new Daily_Data_Adapter(Daily_Activity.this, daily_arrayList);
            daily_recyclerView.setAdapter(data_adapter);
            data_adapter.notifyDataSetChanged();
        }

        // The counter is read (0 when absent), incremented and saved with apply. The read on the
        // next line already sees the new value, because apply updates the in-memory copy at once.
        // For example, a stored 3 becomes 4 in both dailyAdDefaultValue and daily_ad_count.
        dailyAdDefaultValue = this.getPreferences(MODE_PRIVATE).getInt("daily_ad_count_key",daily_ad_count);
        dailyAdDefaultValue+=1;
        this.getPreferences(MODE_PRIVATE).edit().putInt("daily_ad_count_key",dailyAdDefaultValue).apply();
        daily_ad_count = this.getPreferences(MODE_PRIVATE).getInt("daily_ad_count_key",daily_ad_count);

        daily_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Daily_Activity.this,Daily_Chart.class);
                startActivity(i);
            }
        });

        daily_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text store link built from this app's package name through the
                // system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Daily_Activity.this.getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        daily_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
           super.onBackPressed();
    }
}
