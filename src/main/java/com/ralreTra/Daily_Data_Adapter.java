/*
 * Shows one card per daily forecast entry and turns each entry's raw values into display text:
 * epoch-second times, temperatures, precipitation, a humidity fraction, pressure, wind speed, UV
 * index, and sunrise and sunset times. All dates are formatted in the time zone stored under
 * "timeZone" in the "Current_Weather" preferences. Temperature, pressure and wind values go
 * through a shared Converters instance with fixed units. A card's view references are only correct
 * while its own holder is the one whose constructor ran last, so binding depends on that call
 * order.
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

import com.ralreTra.POJO.DailyData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds one card per daily forecast entry. The row views live in adapter fields, which a
 * DataObjectHolder sets; onBindViewHolder first sets them from the holder it is given.
 */
public class Daily_Data_Adapter extends RecyclerView.Adapter<Daily_Data_Adapter.DataObjectHolder> {

    /**
     * These are shared by every card rather than kept per holder, so they point only at the views
     * of the item view most recently passed to a DataObjectHolder constructor.
     */
    private TextView daily_day, daily_date, daily_temp, daily_summ, daily_precip, daily_humi, daily_press, daily_wind, daily_uv, daily_sunrise, daily_sunset;

    private Context context;
    private List<DailyData> list;
    /**
     * One instance serves every row's temperature, pressure and wind conversions.
     */
    private Converters converters = new Converters();

    private ImageView daily_icon;

    public Daily_Data_Adapter(Context context, List<DailyData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout gets the parent's layout params, but attachToRoot is false because
        // RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_card, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // A recycled or rebound holder is not the most recently built one: take its views.
        new DataObjectHolder(holder.itemView);

        // Must run after the holder constructor above so that daily_icon belongs to this row.
        String icon = list.get(position).icon;
        setIcon(icon);


        SharedPreferences sharedPreferences = context.getSharedPreferences("Current_Weather", Context.MODE_PRIVATE);
        // When the key is missing the value is "". TimeZone.getTimeZone returns GMT for any ID it
        // does not recognise, so times then show in GMT.
        String timeZone = sharedPreferences.getString("timeZone", "");

        long epoch_time = list.get(position).time;
        // Entry times are in seconds, and Date expects milliseconds.
        Date date = new Date(epoch_time * 1000L);
        DateFormat dateFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        dateFormat.setTimeZone(tz);
        // The pattern yields the weekday name, a space, then dd/MM/yyyy. Splitting on the space
        // puts the day in [0] and the date in [1].
        String[] day_date = dateFormat.format(date).split(" ");
        daily_day.setText(day_date[0]);
        daily_date.setText(day_date[1]);


        double max_temperature = list.get(position).temperatureMax;
        double min_temperature = list.get(position).temperatureMin;
        // The unit is hard-coded to Celsius, matching the "°C" suffix below, and the result is
        // already an int.
        int max_temp = converters.tempConversions("Celsius", max_temperature);
        int min_temp = converters.tempConversions("Celsius", min_temperature);
        daily_temp.setText((max_temp + "/" + min_temp) + "°C");

        double precipIntensity = list.get(position).precipIntensity;

        // Inches per hour to millimetres before rounding. For example, 0.1 * 25.4 = 2.54, which
        // shows as "3".
        double newPrecip = precipIntensity * 25.4;
        int precipintensity = (int) Math.round(newPrecip);
        //Rounding off the precipIntensity
        daily_precip.setText(precipintensity + " " + context.getString(R.string.mm));

        // Humidity arrives as a fraction. For example, 0.734 * 100 = 73.4, which rounds to 73 and
        // shows as "73%".
        double humi = list.get(position).humidity * 100;
        int humidity = (int) Math.round(humi);
        daily_humi.setText(humidity + "" + context.getString(R.string.percenatge));

        double press = list.get(position).pressure;
        // The unit is hard-coded to hPa to match the label appended after it.
        int pres = converters.pressureConversion("hPa", press);
        daily_press.setText(pres + " " + context.getString(R.string.hPa));

        double windSpeed = list.get(position).windSpeed;
        int con_speed = converters.speedConversion("kmh", windSpeed);
        daily_wind.setText(con_speed + " " + context.getString(R.string.kmh));

        int uvIndex = list.get(position).uvIndex;
        daily_uv.setText(String.valueOf(uvIndex));

        // Uses a 12-hour clock with an AM/PM marker, in the same zone as the date line, so sunrise
        // and sunset match the location rather than the device.
        DateFormat srdateFormat = new SimpleDateFormat("hh:mm a");
        srdateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        long sunrise = list.get(position).sunriseTime;
        Date sunrisedate = new Date(sunrise * 1000L); // *1000 is to convert seconds to milliseconds
        daily_sunrise.setText(srdateFormat.format(sunrisedate));

        long sunset = list.get(position).sunsetTime;
        Date sunsetdate = new Date(sunset * 1000L); // *1000 is to convert seconds to milliseconds
        daily_sunset.setText(srdateFormat.format(sunsetdate));

    }

    /**
     * Independent equality checks, of which at most one can match. Any unlisted string leaves the
     * previous image in place, and a null iconType throws on the first equals call.
     */
    private void setIcon(String iconType) {
        if (iconType.equals("clear-day")) {
            daily_icon.setImageResource(R.drawable.sun);
        }

        if (iconType.equals("clear-night")) {
            daily_icon.setImageResource(R.drawable.moon);
        }

        if (iconType.equals("rain")) {
            daily_icon.setImageResource(R.drawable.cloud_shower);
        }

        if (iconType.equals("snow")) {
            daily_icon.setImageResource(R.drawable.snow);
        }

        if (iconType.equals("sleet")) {
            daily_icon.setImageResource(R.drawable.sleet);
        }

        if (iconType.equals("wind")) {
            daily_icon.setImageResource(R.drawable.wind);
        }

        if (iconType.equals("fog")) {
            daily_icon.setImageResource(R.drawable.fog);
        }

        if (iconType.equals("cloudy")) {
            daily_icon.setImageResource(R.drawable.cloudy);
        }

        if (iconType.equals("partly-cloudy-day")) {
            daily_icon.setImageResource(R.drawable.cloud_sun);
        }

        if (iconType.equals("partly-cloudy-night")) {
            daily_icon.setImageResource(R.drawable.cloud_moon);
        }

        if (iconType.equals("hail")) {
            daily_icon.setImageResource(R.drawable.hail);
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
     * Each position gets its own view type. RecyclerView pools holders by type, so a holder is
     * only handed back to the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        /**
         * Besides wrapping itemView, the constructor repoints the adapter's shared view fields at
         * this card's children. onBindViewHolder relies on that side effect.
         */
        public DataObjectHolder(final View itemView) {

            super(itemView);
            daily_day = (TextView) itemView.findViewById(R.id.daily_day);
            daily_date = (TextView) itemView.findViewById(R.id.daily_date);
            daily_temp = (TextView) itemView.findViewById(R.id.daily_temp);
            daily_precip = (TextView) itemView.findViewById(R.id.daily_precip);
            daily_humi = (TextView) itemView.findViewById(R.id.daily_humi);
            daily_wind = (TextView) itemView.findViewById(R.id.daily_wind);
            daily_press = (TextView) itemView.findViewById(R.id.daily_press);
            daily_uv = (TextView) itemView.findViewById(R.id.daily_uv);
            daily_sunrise = (TextView) itemView.findViewById(R.id.daily_sunrise);
            daily_sunset = (TextView) itemView.findViewById(R.id.daily_sunset);

            daily_icon = (ImageView) itemView.findViewById(R.id.daily_icon);
        }
    }
}
