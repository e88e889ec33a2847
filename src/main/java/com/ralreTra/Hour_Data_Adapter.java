/*
 * Shows each hourly DataArray entry as one row inflated from hour_card: the time in the place's
 * zone, the temperature, the summary and an icon picked from the icon string. Rows are reached
 * through adapter fields that DataObjectHolder's constructor fills, so every bind first builds a
 * holder on the bound view and only then writes to those fields. Each position has its own view
 * type, and the list passed in is kept by reference.
 */
package com.ralreTra;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreTra.POJO.DataArray;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds one row per hourly forecast entry, in the same way as Daily_Data_Adapter: the row views
 * live in adapter fields, set from the holder being bound. tempType "C" shows °C, "F" the
 * forecast's own °F.
 */
public class Hour_Data_Adapter extends RecyclerView.Adapter<Hour_Data_Adapter.DataObjectHolder> {

    /**
     * Views of the row being bound, shared by every holder; they point at whichever item view a
     * DataObjectHolder was last built on.
     */
    private TextView hour_time, hour_temp, hour_summ;

    private Context context;
    private List<DataArray> list;
    private String tempType;
    private Converters converters = new Converters();

    private ImageView hour_icon;

    public Hour_Data_Adapter(Context context, List<DataArray> list, String tempType) {
        this.context = context;
        this.list = list;
        this.tempType = tempType;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hour_card, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // A recycled or rebound holder is not the most recently built one: take its views.
        new DataObjectHolder(holder.itemView);
        // Must come after the holder is built above, because setIcon writes into hour_icon.
        setIcon(list.get(position).icon);

        // The hour is shown in the place's time zone, saved under "Current_Weather".
        SharedPreferences sharedPreferences = context.getSharedPreferences("Current_Weather", Context.MODE_PRIVATE);
        // An empty or unknown id makes TimeZone.getTimeZone fall back to GMT.
        String timeZone = sharedPreferences.getString("timeZone", "");
        // hh with a is 12-hour time, so 13:05 shows as 01:05 PM.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        // time is epoch seconds; multiplying by 1000L gives milliseconds in long arithmetic, e.g.
        // 3600 becomes 3600000, shown as 01:00 AM in GMT.
        hour_time.setText(dateFormat.format(new Date(list.get(position).time * 1000L)));

        double temperature = list.get(position).temperature;
        // Only exactly "F" shows the raw value, rounded to a whole degree, e.g. 71.6 shows as
        // 72°F; any other tempType goes through the Celsius conversion.
        if (tempType.equals("F")) {
            hour_temp.setText(Math.round(temperature) + "°F");
        } else {
            hour_temp.setText(converters.tempConversions("Celsius", temperature) + "°C");
        }
        hour_summ.setText(list.get(position).summary);
    }

    /**
     * Each check runs in turn; an icon string that matches none leaves whatever image the view
     * already had.
     */
    private void setIcon(String iconType) {
        if (iconType.equals("clear-day")) {
            hour_icon.setImageResource(R.drawable.sun);
        }

        if (iconType.equals("clear-night")) {
            hour_icon.setImageResource(R.drawable.moon);
        }

        if (iconType.equals("rain")) {
            hour_icon.setImageResource(R.drawable.cloud_shower);
        }

        if (iconType.equals("snow")) {
            hour_icon.setImageResource(R.drawable.snow);
        }

        if (iconType.equals("sleet")) {
            hour_icon.setImageResource(R.drawable.sleet);
        }

        if (iconType.equals("wind")) {
            hour_icon.setImageResource(R.drawable.wind);
        }

        if (iconType.equals("fog")) {
            hour_icon.setImageResource(R.drawable.fog);
        }

        if (iconType.equals("cloudy")) {
            hour_icon.setImageResource(R.drawable.cloudy);
        }

        if (iconType.equals("partly-cloudy-day")) {
            hour_icon.setImageResource(R.drawable.cloud_sun);
        }

        if (iconType.equals("partly-cloudy-night")) {
            hour_icon.setImageResource(R.drawable.cloud_moon);
        }

        if (iconType.equals("hail")) {
            hour_icon.setImageResource(R.drawable.hail);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for its own position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        /**
         * Besides calling super, it only points the adapter's view fields at this itemView; it
         * runs once for each created row and again on every bind.
         */
        public DataObjectHolder(final View itemView) {

            super(itemView);
            hour_time = (TextView) itemView.findViewById(R.id.hour_time);
            hour_temp = (TextView) itemView.findViewById(R.id.hour_temp);
            hour_summ = (TextView) itemView.findViewById(R.id.hour_summ);

            hour_icon = (ImageView) itemView.findViewById(R.id.hour_icon);
        }
    }
}
