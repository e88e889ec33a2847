/*
 * Shows a full-screen page of four line charts for seven forecast days: temperature high and low,
 * wind speed, humidity and pressure, read from JSON kept in shared preferences. onCreate reads the
 * city and time zone from the "Current_Weather" preferences and the day list from "Daily_Weather",
 * and parses the list with Gson. For each chart it then calls a set...Data method before styling
 * that chart's legend and axes. Each set...Data method fills field lists through a pair of
 * ...AxisValues methods that read entries 1 to 7 of dailyArrays, wraps them in LineDataSets and
 * gives them to the chart. The activity is also the gesture and value listener of all four charts;
 * its one reaction is clearing highlights when a gesture other than a single tap ends.
 */
package com.ralreTra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralreTra.POJO.DailyData;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements both chart listener interfaces so that one instance can be registered on all four
 * charts; of its nine callbacks, only onChartGestureEnd has a body.
 */
public class Daily_Chart extends AppCompatActivity implements OnChartGestureListener, OnChartValueSelectedListener
{
    ImageView daily_graph_back;
    ImageView daily_graph_share;
    TextView daily_graph_city;
    LineChart daily_temp_chart;
    LineChart daily_wind_chart;
    LineChart daily_humidity_chart;
    LineChart daily_pressure_chart;
    Typeface tf;
    Gson daily_gson = new Gson();
    /**
     * Holds the parsed forecast days and is replaced in onCreate when stored data exists. The
     * chart builders read indexes 1 to 7, so it needs at least eight elements.
     */
    List<DailyData> dailyArrays = new ArrayList<>();
    /**
     * These label and entry lists are filled by the ...AxisValues methods and are only appended
     * to, never cleared.
     */
    ArrayList<String> temp_xValues = new ArrayList<>();
    ArrayList<Entry> maxTemp_yValues = new ArrayList<>();
    ArrayList<Entry> minTemp_yValues = new ArrayList<>();
    ArrayList<String> wind_xValues = new ArrayList<>();
    ArrayList<Entry> wind_yValues = new ArrayList<>();
    ArrayList<String> humidity_xValues = new ArrayList<>();
    ArrayList<Entry> humidity_yValues = new ArrayList<>();
    ArrayList<String> pressure_xValues = new ArrayList<>();
    ArrayList<Entry> pressure_yValues = new ArrayList<>();
    Converters converters = new Converters();
    /**
     * Time zone ID from preferences, applied to every date label; TimeZone.getTimeZone falls back
     * to GMT for an ID it does not recognise.
     */
    String timeZone;
    Hour_Shared_Preference hour_shared_preference;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.daily_graph_layout);
        //Initialize Firebase Google Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        daily_graph_back = findViewById(R.id.daily_graph_back);
        daily_graph_share = findViewById(R.id.daily_graph_share);
        daily_graph_city = findViewById(R.id.daily_graph_city);
        daily_temp_chart = findViewById(R.id.daily_temp_chart);
        // Each chart gets this activity as both its gesture listener and its selection listener,
        // and its grid background is turned off.
        daily_temp_chart.setOnChartGestureListener(this);
        daily_temp_chart.setOnChartValueSelectedListener(this);
        daily_temp_chart.setDrawGridBackground(false);
        daily_wind_chart = findViewById(R.id.daily_wind_chart);
        daily_wind_chart.setOnChartGestureListener(this);
        daily_wind_chart.setOnChartValueSelectedListener(this);
        daily_wind_chart.setDrawGridBackground(false);
        daily_humidity_chart = findViewById(R.id.daily_humidity_chart);
        daily_humidity_chart.setOnChartGestureListener(this);
        daily_humidity_chart.setOnChartValueSelectedListener(this);
        daily_humidity_chart.setDrawGridBackground(false);
        daily_pressure_chart = findViewById(R.id.daily_pressure_chart);
        daily_pressure_chart.setOnChartGestureListener(this);
        daily_pressure_chart.setOnChartValueSelectedListener(this);
        daily_pressure_chart.setDrawGridBackground(false);
        hour_shared_preference = new Hour_Shared_Preference(getApplicationContext());
        SharedPreferences current_pref = this.getSharedPreferences("Current_Weather", MODE_PRIVATE);
        // timeZone must be read before the set...Data calls below, because every date label is
        // formatted with it.
        timeZone = current_pref.getString("timeZone", "");
        String city = current_pref.getString("city", "");
        // The city is set before the data check, so the header shows even when no chart data
        // exists.
        daily_graph_city.setText(city);
        SharedPreferences daily_pref = this.getSharedPreferences("Daily_Weather", MODE_PRIVATE);
        // The value is a JSON array of DailyData; a missing key yields the empty default and takes
        // the toast branch.
        String daily_data = daily_pref.getString("daily_data", "");
        // With no stored daily data, only the toast is shown. No chart receives data or styling.
        if (daily_data.isEmpty()) {
            Toast.makeText(this, "You need to provide data for the chart.", Toast.LENGTH_SHORT).show();
        } else {
            // TypeToken keeps the generic element type, which a plain List.class would lose to
            // erasure, so Gson builds DailyData objects rather than maps.
            Type type = new TypeToken<List<DailyData>>() {
            }.getType();
            dailyArrays = daily_gson.fromJson(daily_data, type);
            // The typeface is loaded before setTempData because each data set copies tf through
            // setValueTypeface; loading it later would pass null there.
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            setTempData();
            //Legend
            Legend temp_legend = daily_temp_chart.getLegend();
            temp_legend.setForm(LegendForm.LINE);
            temp_legend.setTypeface(tf);
            temp_legend.setTextSize(11f);
            temp_legend.setTextColor(Color.WHITE);
            temp_legend.setXEntrySpace(5f);
            temp_legend.setYEntrySpace(5f);
            temp_legend.setPosition(LegendPosition.BELOW_CHART_CENTER);
            //Description
            daily_temp_chart.setDescription("");
            daily_temp_chart.setNoDataTextDescription("You need to provide data for the chart.");
            //enable
            daily_temp_chart.setTouchEnabled(true);
            daily_temp_chart.setDragEnabled(true);
            daily_temp_chart.setScaleEnabled(true);
            //If disabled,scaling is still enabled
            daily_temp_chart.setPinchZoom(true);
            // xAxis
            XAxis temp_xAxis = daily_temp_chart.getXAxis();
            temp_xAxis.setTypeface(tf);
            temp_xAxis.setTextSize(11f);
            temp_xAxis.setTextColor(Color.WHITE);
            temp_xAxis.setDrawGridLines(true);
            //Sets axis left/bottom
            temp_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Left yAxis
            YAxis temp_yAxis = daily_temp_chart.getAxisLeft();
            temp_yAxis.removeAllLimitLines(); // Removes pre existing lines.
            temp_yAxis.setTypeface(tf);
            temp_yAxis.setTextColor(Color.WHITE);
            // The bounds are fixed at -50 to 50 rather than scaled to the data, so every day sits
            // on the same scale; a value beyond either bound falls outside the visible range.
            temp_yAxis.setAxisMaxValue(50f);
            temp_yAxis.setAxisMinValue(-50f);
            temp_yAxis.setDrawZeroLine(false);
            temp_yAxis.setDrawGridLines(true);//false to remove lines
            temp_yAxis.setGranularityEnabled(true);
            temp_yAxis.setDrawLimitLinesBehindData(true);
            //Removes right yaxis
            daily_temp_chart.getAxisRight().setEnabled(false);
            // animateX draws the lines in from left to right over 2500 ms with the quartic ease,
            // and invalidate asks for a redraw with the settings above.
            daily_temp_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            daily_temp_chart.invalidate();

            //Wind
            setWindData();
            //Legend
            Legend wind_legend = daily_wind_chart.getLegend();
            wind_legend.setForm(LegendForm.LINE);
            wind_legend.setTypeface(tf);
            wind_legend.setTextSize(11f);
            wind_legend.setTextColor(Color.WHITE);
            wind_legend.setXEntrySpace(5f);
            wind_legend.setYEntrySpace(5f);
            wind_legend.setPosition(LegendPosition.BELOW_CHART_CENTER);
            //Description
            daily_wind_chart.setDescription("");
            daily_wind_chart.setNoDataTextDescription("You need to provide data for the chart.");
            //enable
            daily_wind_chart.setTouchEnabled(true);
            daily_wind_chart.setDragEnabled(true);
            daily_wind_chart.setScaleEnabled(true);
            //If disabled,scaling is still enabled
            daily_wind_chart.setPinchZoom(true);
            // xAxis
            XAxis wind_xAxis = daily_wind_chart.getXAxis();
            wind_xAxis.setTypeface(tf);
            wind_xAxis.setTextSize(11f);
            wind_xAxis.setTextColor(Color.WHITE);
            wind_xAxis.setDrawGridLines(true);
            //Sets axis left/bottom
            wind_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Left yAxis
            YAxis wind_yAxis = daily_wind_chart.getAxisLeft();
            wind_yAxis.removeAllLimitLines(); // Removes pre existing lines.
            wind_yAxis.setTypeface(tf);
            wind_yAxis.setTextColor(Color.WHITE);
            // The wind axis is fixed at 0 to 30, so a converted value of 35, for example, would
            // lie above the top of the axis.
            wind_yAxis.setAxisMaxValue(30f);
            wind_yAxis.setAxisMinValue(0f);
            wind_yAxis.setDrawZeroLine(false);
            wind_yAxis.setDrawGridLines(true);
            wind_yAxis.setGranularityEnabled(true);
            wind_yAxis.setDrawLimitLinesBehindData(true);
            //Removes right yaxis
            daily_wind_chart.getAxisRight().setEnabled(false);
            daily_wind_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            daily_wind_chart.invalidate();

            //Humidity
            setHumidityData();
            //Legend
            Legend humidity_legend = daily_humidity_chart.getLegend();
            humidity_legend.setForm(LegendForm.LINE);
            humidity_legend.setTypeface(tf);
            humidity_legend.setTextSize(11f);
            humidity_legend.setTextColor(Color.WHITE);
            humidity_legend.setXEntrySpace(5f);
            humidity_legend.setYEntrySpace(5f);
            humidity_legend.setPosition(LegendPosition.BELOW_CHART_CENTER);
            //Description
            daily_humidity_chart.setDescription("");
            daily_humidity_chart.setNoDataTextDescription("You need to provide data for the chart.");
            //enable
            daily_humidity_chart.setTouchEnabled(true);
            daily_humidity_chart.setDragEnabled(true);
            daily_humidity_chart.setScaleEnabled(true);
            //If disabled,scaling is still enabled
            daily_humidity_chart.setPinchZoom(true);
            // xAxis
            XAxis humidity_xAxis = daily_humidity_chart.getXAxis();
            humidity_xAxis.setTypeface(tf);
            humidity_xAxis.setTextSize(11f);
            humidity_xAxis.setTextColor(Color.WHITE);
            humidity_xAxis.setDrawGridLines(true);
            //Sets axis left/bottom
            humidity_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Left yAxis
            YAxis humidity_yAxis = daily_humidity_chart.getAxisLeft();
            humidity_yAxis.removeAllLimitLines(); // Removes pre existing lines.
            humidity_yAxis.setTypeface(tf);
            humidity_yAxis.setTextColor(Color.WHITE);
            // The 0 to 100 bounds match the scale produced by multiplying the humidity fraction by
            // 100 in humidity_yAxisMaxValues.
            humidity_yAxis.setAxisMaxValue(100f);
            humidity_yAxis.setAxisMinValue(0f);
            humidity_yAxis.setDrawZeroLine(false);
            humidity_yAxis.setDrawGridLines(true);
            humidity_yAxis.setGranularityEnabled(true);
            humidity_yAxis.setDrawLimitLinesBehindData(true);
            //Removes right yaxis
            daily_humidity_chart.getAxisRight().setEnabled(false);
            daily_humidity_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            daily_humidity_chart.invalidate();

            //Pressure
            setPressureData();
            //Legend
            Legend pressure_legend = daily_pressure_chart.getLegend();
            pressure_legend.setForm(LegendForm.LINE);
            pressure_legend.setTypeface(tf);
            pressure_legend.setTextSize(11f);
            pressure_legend.setTextColor(Color.WHITE);
            pressure_legend.setXEntrySpace(5f);
            pressure_legend.setYEntrySpace(5f);
            pressure_legend.setPosition(LegendPosition.BELOW_CHART_CENTER);
            //Description
            daily_pressure_chart.setDescription("");
            daily_pressure_chart.setNoDataTextDescription("You need to provide data for the chart.");
            //enable
            daily_pressure_chart.setTouchEnabled(true);
            daily_pressure_chart.setDragEnabled(true);
            daily_pressure_chart.setScaleEnabled(true);
            //If disabled,scaling is still enabled
            daily_pressure_chart.setPinchZoom(true);
            // xAxis
            XAxis pressure_xAxis = daily_pressure_chart.getXAxis();
            pressure_xAxis.setTypeface(tf);
            pressure_xAxis.setTextSize(11f);
            pressure_xAxis.setTextColor(Color.WHITE);
            pressure_xAxis.setDrawGridLines(true);
            //Sets axis left/bottom
            pressure_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Left yAxis
            YAxis pressure_yAxis = daily_pressure_chart.getAxisLeft();
            pressure_yAxis.removeAllLimitLines(); // Removes pre existing lines.
            pressure_yAxis.setTypeface(tf);
            pressure_yAxis.setTextColor(Color.WHITE);
            // Only a 30-unit window from 1000 to 1030 is shown; a converted reading of 995 would
            // sit below the axis floor.
            pressure_yAxis.setAxisMaxValue(1030f);
            pressure_yAxis.setAxisMinValue(1000f);
            pressure_yAxis.setDrawZeroLine(false);
            pressure_yAxis.setDrawGridLines(true);
            pressure_yAxis.setGranularityEnabled(true);
            pressure_yAxis.setDrawLimitLinesBehindData(true);
            //Removes right yaxis
            daily_pressure_chart.getAxisRight().setEnabled(false);
            daily_pressure_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            daily_pressure_chart.invalidate();
        }

            // Both button listeners are registered outside the data check, so back and share work
            // even when only the toast was shown.
            daily_graph_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            daily_graph_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // The shared text is a store listing link built from this app's package name,
                    // and createChooser lets the user pick the app to send it with.
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + Daily_Chart.this.getPackageName());
                    startActivity(Intent.createChooser(i, "Share via"));
                }
            });
    }
    /**
     * Builds seven date labels from entries 1 to 7 and skips index 0. Each time is in epoch
     * seconds; for example, 86400 becomes Date(86400000), which formats as 02/Jan in UTC under an
     * English locale.
     */
    public ArrayList<String> temp_xAxisValues(){
        for (int i=1;i<8;i++){
            // With fewer than eight elements in dailyArrays, this get throws
            // IndexOutOfBoundsException before any chart is drawn.
            long epoch_time = dailyArrays.get(i).time;
            // Multiplying by 1000 turns seconds into the milliseconds that Date expects;
            // epoch_time is a long, so the product stays in range for real timestamps.
            Date date = new Date(epoch_time*1000);
            // A new SimpleDateFormat is built on each pass, and the month abbreviation follows the
            // device's default locale.
            DateFormat dateFormat = new SimpleDateFormat("dd/MMM");
            // Labels use the stored zone, not the device's zone, so day boundaries follow the
            // stored location.
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formattedDate = dateFormat.format(date);
            temp_xValues.add(formattedDate);
        }
        return temp_xValues;
    }
    /**
     * Returns one Entry per day with x index i - 1, so days 1 to 7 land at positions 0 to 6 and
     * line up with the labels from temp_xAxisValues.
     */
    public ArrayList<Entry> temp_yAxisMaxValues(){
        for (int i=1;i<8;i++) {
            double temperature = dailyArrays.get(i).temperatureMax;
            // The raw double is passed to converters with the unit name "Celsius", and the int it
            // returns is the value that gets plotted.
            int con_temperature = converters.tempConversions("Celsius", temperature);
            maxTemp_yValues.add(new Entry(con_temperature, i - 1));
        }
        return maxTemp_yValues;
    }
    /**
     * Walks the days the same way as temp_yAxisMaxValues but reads temperatureMin, so the low line
     * shares x positions 0 to 6 with the high line.
     */
    public ArrayList<Entry> temp_yAxisMinValues(){
        for (int i=1;i<8;i++) {
            double temperature = dailyArrays.get(i).temperatureMin;
            int con_temperature = converters.tempConversions("Celsius", temperature);
            minTemp_yValues.add(new Entry(con_temperature, i-1));
        }
        return minTemp_yValues;
    }

    /**
     * Repeats the label building of temp_xAxisValues into a separate list, because each chart's
     * LineData gets its own label list.
     */
    public ArrayList<String> wind_xAxisValues(){
        for (int i=1;i<8;i++){
            long epoch_time = dailyArrays.get(i).time;
            Date date = new Date(epoch_time*1000);
            DateFormat dateFormat = new SimpleDateFormat("dd/MMM");
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formattedDate = dateFormat.format(date);
            wind_xValues.add(formattedDate);
        }
        return wind_xValues;
    }
    /**
     * Produces the single wind series: each windSpeed goes through converters.speedConversion with
     * "kmh", and the int result is plotted at x index i - 1.
     */
    public ArrayList<Entry> wind_yAxisMaxValues(){
        for (int i=1;i<8;i++) {
            double wind = dailyArrays.get(i).windSpeed;
            int con_wind = converters.speedConversion("kmh", wind);
            wind_yValues.add(new Entry(con_wind, i-1));
        }
        return wind_yValues;
    }

    public ArrayList<String> humidity_xAxisValues(){
        for (int i=1;i<8;i++){
            long epoch_time = dailyArrays.get(i).time;
            Date date = new Date(epoch_time*1000);
            DateFormat dateFormat = new SimpleDateFormat("dd/MMM");
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formattedDate = dateFormat.format(date);
            humidity_xValues.add(formattedDate);
        }
        return humidity_xValues;
    }
    /**
     * Treats humidity as a fraction of one: 0.734 becomes 73.4, Math.round gives 73L, and the int
     * cast plots 73.
     */
    public ArrayList<Entry> humidity_yAxisMaxValues(){
        for (int i=1;i<8;i++) {
            double humidity = dailyArrays.get(i).humidity * 100;
            int con_humidity = (int) Math.round(humidity);
            humidity_yValues.add(new Entry(con_humidity, i-1));
        }
        return humidity_yValues;
    }

    public ArrayList<String> pressure_xAxisValues(){
        for (int i=1;i<8;i++){
            long epoch_time = dailyArrays.get(i).time;
            Date date = new Date(epoch_time*1000);
            DateFormat dateFormat = new SimpleDateFormat("dd/MMM");
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formattedDate = dateFormat.format(date);
            pressure_xValues.add(formattedDate);
        }
        return pressure_xValues;
    }
    /**
     * Each day's pressure goes through converters.pressureConversion with "hPa", and the int
     * result is plotted at x index i - 1.
     */
    public ArrayList<Entry> pressure_yAxisMaxValues(){
        for (int i=1;i<8;i++) {
            double pressure = dailyArrays.get(i).pressure;
            int con_pressure = converters.pressureConversion("hPa", pressure);
            pressure_yValues.add(new Entry(con_pressure, i-1));
        }
        return pressure_yValues;
    }

    /**
     * The locals here shadow the fields of the same names but point to the same lists, since the
     * helpers return the fields. A second call would append seven more labels and entries to each
     * list, giving fourteen.
     */
    public void setTempData(){
        ArrayList<String> temp_xValues = temp_xAxisValues();
        ArrayList<Entry> maxTemp_yValues = temp_yAxisMaxValues();
        ArrayList<Entry> minTemp_yValues = temp_yAxisMinValues();

        LineDataSet maxTemp_lineDataSet = new LineDataSet(maxTemp_yValues, "Temperature");
        // The later setFillAlpha(35) replaces this 110, so the area under the line is filled at
        // alpha 35 of 255.
        maxTemp_lineDataSet.setFillAlpha(110);
        maxTemp_lineDataSet.setColor(Color.RED);
        maxTemp_lineDataSet.setCircleColor(Color.RED);
        maxTemp_lineDataSet.setLineWidth(1f);
        maxTemp_lineDataSet.setCircleRadius(4f);
        maxTemp_lineDataSet.setDrawCircleHole(false);
        maxTemp_lineDataSet.setValueTextSize(9f);
        maxTemp_lineDataSet.setValueTextColor(Color.WHITE);
        maxTemp_lineDataSet.setValueTypeface(tf);
        maxTemp_lineDataSet.setDrawFilled(true);//Fills area under line
        maxTemp_lineDataSet.setFillAlpha(35);
        maxTemp_lineDataSet.setFillColor(Color.RED);

        // The low series gets an empty label, while the high series is labelled "Temperature"; the
        // two are told apart by colour, red for high and blue for low.
        LineDataSet minTemp_lineDataSet = new LineDataSet(minTemp_yValues,"");
        minTemp_lineDataSet.setFillAlpha(110);
        minTemp_lineDataSet.setColor(Color.BLUE);
        minTemp_lineDataSet.setCircleColor(Color.BLUE);
        minTemp_lineDataSet.setLineWidth(1f);
        minTemp_lineDataSet.setCircleRadius(4f);
        minTemp_lineDataSet.setDrawCircleHole(false);
        minTemp_lineDataSet.setValueTextSize(9f);
        minTemp_lineDataSet.setValueTextColor(Color.WHITE);
        minTemp_lineDataSet.setValueTypeface(tf);
        minTemp_lineDataSet.setDrawFilled(true);//Fills area under line
        minTemp_lineDataSet.setFillAlpha(35);
        minTemp_lineDataSet.setFillColor(Color.BLUE);
        // Line Data set
        ArrayList<ILineDataSet> temp_iLineDataSets = new ArrayList<>();
        temp_iLineDataSets.add(maxTemp_lineDataSet);
        temp_iLineDataSets.add(minTemp_lineDataSet);

        // LineData pairs the seven string labels with both data sets, and each entry finds its
        // label through its x index from 0 to 6.
        LineData temp_lineData = new LineData(temp_xValues, temp_iLineDataSets);
        daily_temp_chart.setData(temp_lineData);
        // This is called after setData, since it works on the data just set. At most three x units
        // of the seven are visible at once and the user drags to see the rest; moveViewToX(0f)
        // starts the view at the first day.
        daily_temp_chart.setVisibleXRangeMaximum(3f);
        daily_temp_chart.moveViewToX(0f);
    }

    /**
     * Follows the same pattern as setTempData, with a single blue series built from
     * wind_xAxisValues and wind_yAxisMaxValues.
     */
    public void setWindData(){
        ArrayList<String> wind_xValues = wind_xAxisValues();
        ArrayList<Entry> wind_yValues = wind_yAxisMaxValues();

        LineDataSet wind_lineDataSet = new LineDataSet(wind_yValues, "WindSpeed");
        wind_lineDataSet.setFillAlpha(110);
        wind_lineDataSet.setColor(Color.BLUE);
        wind_lineDataSet.setCircleColor(Color.BLUE);
        wind_lineDataSet.setLineWidth(1f);
        wind_lineDataSet.setCircleRadius(4f);
        wind_lineDataSet.setDrawCircleHole(false);
        wind_lineDataSet.setValueTextSize(9f);
        wind_lineDataSet.setValueTextColor(Color.WHITE);
        wind_lineDataSet.setValueTypeface(tf);
        wind_lineDataSet.setDrawFilled(true);//Fills area under line
        wind_lineDataSet.setFillAlpha(35);
        wind_lineDataSet.setFillColor(Color.BLUE);

        ArrayList<ILineDataSet> wind_iLineDataSets = new ArrayList<>();
        wind_iLineDataSets.add(wind_lineDataSet);

        LineData wind_lineData = new LineData(wind_xValues, wind_iLineDataSets);
        daily_wind_chart.setData(wind_lineData);
        daily_wind_chart.setVisibleXRangeMaximum(3f);
        daily_wind_chart.moveViewToX(0f);
    }

    /**
     * Green single-series counterpart of setWindData, plotting the humidity percentages.
     */
    public void setHumidityData(){
        ArrayList<String> humidity_xValues = humidity_xAxisValues();
        ArrayList<Entry> humidity_yValues = humidity_yAxisMaxValues();

        LineDataSet humidity_lineDataSet = new LineDataSet(humidity_yValues, "Humidity");
        humidity_lineDataSet.setFillAlpha(110);
        humidity_lineDataSet.setColor(Color.GREEN);
        humidity_lineDataSet.setCircleColor(Color.GREEN);
        humidity_lineDataSet.setLineWidth(1f);
        humidity_lineDataSet.setCircleRadius(4f);
        humidity_lineDataSet.setDrawCircleHole(false);
        humidity_lineDataSet.setValueTextSize(9f);
        humidity_lineDataSet.setValueTextColor(Color.WHITE);
        humidity_lineDataSet.setValueTypeface(tf);
        humidity_lineDataSet.setDrawFilled(true);//Fills area under line
        humidity_lineDataSet.setFillAlpha(35);
        humidity_lineDataSet.setFillColor(Color.GREEN);

        ArrayList<ILineDataSet> humidity_iLineDataSets = new ArrayList<>();
        humidity_iLineDataSets.add(humidity_lineDataSet);

        LineData humidity_lineData = new LineData(humidity_xValues, humidity_iLineDataSets);
        daily_humidity_chart.setData(humidity_lineData);
        daily_humidity_chart.setVisibleXRangeMaximum(3f);
        daily_humidity_chart.moveViewToX(0f);
    }

    /**
     * Magenta single-series counterpart for pressure, shown against the 1000 to 1030 axis set in
     * onCreate.
     */
    public void setPressureData(){
        ArrayList<String> pressure_xValues = pressure_xAxisValues();
        ArrayList<Entry> pressure_yValues = pressure_yAxisMaxValues();

        LineDataSet pressure_lineDataSet = new LineDataSet(pressure_yValues, "Pressure");
        pressure_lineDataSet.setFillAlpha(110);
        pressure_lineDataSet.setColor(Color.MAGENTA);
        pressure_lineDataSet.setCircleColor(Color.MAGENTA);
        pressure_lineDataSet.setLineWidth(1f);
        pressure_lineDataSet.setCircleRadius(4f);
        pressure_lineDataSet.setDrawCircleHole(false);
        pressure_lineDataSet.setValueTextSize(9f);
        pressure_lineDataSet.setValueTextColor(Color.WHITE);
        pressure_lineDataSet.setValueTypeface(tf);
        pressure_lineDataSet.setDrawFilled(true);//Fills area under line
        pressure_lineDataSet.setFillAlpha(35);
        pressure_lineDataSet.setFillColor(Color.MAGENTA);

        ArrayList<ILineDataSet> pressure_iLineDataSets = new ArrayList<>();
        pressure_iLineDataSets.add(pressure_lineDataSet);

        LineData pressure_lineData = new LineData(pressure_xValues, pressure_iLineDataSets);
        daily_pressure_chart.setData(pressure_lineData);
        daily_pressure_chart.setVisibleXRangeMaximum(3f);
        daily_pressure_chart.moveViewToX(0f);
    }



    /**
     * The gesture callbacks other than onChartGestureEnd have empty bodies and exist because the
     * interface requires them.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            // This listener is shared by all four charts, so a gesture on any of them runs this
            // method. All four keep their highlight after a single tap.
            daily_temp_chart.highlightValues(null); // or highlightTouch(null) for callback to onNothingSelected(...)
            daily_wind_chart.highlightValues(null);
            daily_humidity_chart.highlightValues(null);
            daily_pressure_chart.highlightValues(null);
        }
    }

    /**
     * Selecting a point does nothing beyond the highlight the chart draws on its own.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
}
