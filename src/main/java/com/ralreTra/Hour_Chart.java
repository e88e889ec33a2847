/*
 * Shows up to fifteen upcoming hourly readings as four scrollable line charts: temperature, wind
 * speed, humidity and pressure. onCreate reads a JSON list of DataArray items and the city and
 * time zone from shared preferences, then runs each set*Data method before styling that chart's
 * legend and axes. Each set*Data method pulls hour labels and converted values from its pair of
 * *AxisValues methods, which fill per-chart field lists from the shared hourArrays list. The
 * activity is the gesture and selection listener for all four charts, so one gesture-end callback
 * clears highlights across every chart.
 */
package com.ralreTra;

import android.content.Context;
import android.content.Intent;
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
import com.ralreTra.POJO.DataArray;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Activity that draws the four hourly charts from stored hour data; it handles chart gestures
 * itself through the two listener interfaces it implements.
 */
public class Hour_Chart extends AppCompatActivity implements OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * The four charts share one styling recipe and differ only in colour, label and fixed y range.
     */
    LineChart hour_temp_chart, hour_wind_chart, hour_humidity_chart, hour_pressure_chart;
    ImageView hour_graph_back, hour_graph_share;
    TextView hour_graph_city;
    Gson hour_gson = new Gson();
    Converters converters = new Converters();
    Hour_Shared_Preference hour_shared_preference;
    Typeface tf;
    /**
     * Parsed hour items; index 0 is never plotted, and indexes 1 to 15 must exist before any
     * *AxisValues method runs.
     */
    List<DataArray> hourArrays = new ArrayList<>();
    List<DataArray> hour_arrayList = new ArrayList<DataArray>();
    /**
     * Per-chart label and entry lists that the *AxisValues methods append to, so each holds 15
     * items after one onCreate pass.
     */
    ArrayList<String> temp_xValues = new ArrayList<>();
    ArrayList<Entry> temp_yValues = new ArrayList<>();
    ArrayList<String> wind_xValues = new ArrayList<>();
    ArrayList<Entry> wind_yValues = new ArrayList<>();
    ArrayList<String> humidity_xValues = new ArrayList<>();
    ArrayList<Entry> humidity_yValues = new ArrayList<>();
    ArrayList<String> pressure_xValues = new ArrayList<>();
    ArrayList<Entry> pressure_yValues = new ArrayList<>();
    /**
     * Zone ID read in onCreate and used to format every x-axis label.
     */
    String timeZone;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hour_graph_layout);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Turns analytics collection on for the app each time this screen is created.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        hour_graph_back = (ImageView) findViewById(R.id.hour_graph_back);
        hour_graph_share = (ImageView) findViewById(R.id.hour_graph_share);
        hour_graph_city = (TextView) findViewById(R.id.hour_graph_city);

        hour_temp_chart = (LineChart) findViewById(R.id.hour_temp_chart);
        // This activity listens to each chart, so the gesture and selection callbacks below fire
        // for all four charts.
        hour_temp_chart.setOnChartGestureListener(this);
        hour_temp_chart.setOnChartValueSelectedListener(this);
        hour_temp_chart.setDrawGridBackground(false);

        hour_wind_chart = (LineChart) findViewById(R.id.hour_wind_chart);
        hour_wind_chart.setOnChartGestureListener(this);
        hour_wind_chart.setOnChartValueSelectedListener(this);
        hour_wind_chart.setDrawGridBackground(false);

        hour_humidity_chart = (LineChart) findViewById(R.id.hour_humidity_chart);
        hour_humidity_chart.setOnChartGestureListener(this);
        hour_humidity_chart.setOnChartValueSelectedListener(this);
        hour_humidity_chart.setDrawGridBackground(false);

        hour_pressure_chart = (LineChart) findViewById(R.id.hour_pressure_chart);
        hour_pressure_chart.setOnChartGestureListener(this);
        hour_pressure_chart.setOnChartValueSelectedListener(this);
        hour_pressure_chart.setDrawGridBackground(false);

        hour_shared_preference = new Hour_Shared_Preference(getApplicationContext());
        // Both the zone ID and the city come from the same "Current_Weather" preferences file and
        // fall back to an empty string when the key is absent.
        timeZone = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE).getString("timeZone", "");
        String city = getSharedPreferences("Current_Weather", Context.MODE_PRIVATE).getString("city", "");
        hour_graph_city.setText(city);

        // JSON text of the hourly list, kept by Hour_Shared_Preference and decoded below with
        // Gson.
        String hour_data = hour_shared_preference.getHourData();

        // With no stored data, the toast is the only feedback and every chart is left unstyled and
        // empty; the share and back buttons are still wired below because they sit outside this
        // branch.
        if (hour_data.isEmpty()) {
            Toast.makeText(this,"You need to provide data for the chart.", Toast.LENGTH_SHORT).show();
        } else {
            // The anonymous TypeToken subclass keeps the generic type List<DataArray>, so Gson
            // builds DataArray objects instead of generic maps.
            Type type = new TypeToken<List<DataArray>>() {
            }.getType();
            hourArrays = hour_gson.fromJson(hour_data, type);

            // The typeface must be loaded before the set*Data calls, because each of them applies
            // tf to its data set's value labels.
            tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // Data goes in first, so the legend configured next has the data set's label
            // ("Temperature") to show.
            setTempData();
            Legend temp_legend = hour_temp_chart.getLegend();
            temp_legend.setForm(Legend.LegendForm.LINE);
            temp_legend.setTypeface(tf);
            temp_legend.setTextSize(11f);
            temp_legend.setTextColor(Color.WHITE);
            temp_legend.setXEntrySpace(5f);
            temp_legend.setYEntrySpace(5f);
            temp_legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

            hour_temp_chart.setDescription("");
            hour_temp_chart.setNoDataTextDescription("You need to provide data for the chart.");
            hour_temp_chart.setTouchEnabled(true);
            hour_temp_chart.setDragEnabled(true);
            hour_temp_chart.setScaleEnabled(true);
            hour_temp_chart.setPinchZoom(true);

            XAxis temp_xAxis = hour_temp_chart.getXAxis();
            temp_xAxis.setTypeface(tf);
            temp_xAxis.setTextSize(11f);
            temp_xAxis.setTextColor(Color.WHITE);
            temp_xAxis.setDrawGridLines(true);
            temp_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis temp_yAxis = hour_temp_chart.getAxisLeft();
            // Clears any limit lines on the axis before styling it; no new ones are added here.
            temp_yAxis.removeAllLimitLines();
            temp_yAxis.setTypeface(tf);
            temp_yAxis.setTextColor(Color.WHITE);
            // The temperature axis is fixed at -50 to 50 whatever the data holds, so a reading
            // outside that band falls beyond the visible scale.
            temp_yAxis.setAxisMaxValue(50f);
            temp_yAxis.setAxisMinValue(-50f);
            temp_yAxis.setDrawZeroLine(false);
            temp_yAxis.setDrawGridLines(true);
            temp_yAxis.setGranularityEnabled(true);
            temp_yAxis.setDrawLimitLinesBehindData(true);

            // Only the left axis carries labels; the right axis is turned off on every chart.
            hour_temp_chart.getAxisRight().setEnabled(false);
            // The line is drawn left to right over 2500 ms; invalidate then asks for a redraw with
            // the new settings.
            hour_temp_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            hour_temp_chart.invalidate();

            setWindData();
            Legend wind_legend = hour_wind_chart.getLegend();
            wind_legend.setForm(Legend.LegendForm.LINE);
            wind_legend.setTypeface(tf);
            wind_legend.setTextSize(11f);
            wind_legend.setTextColor(Color.WHITE);
            wind_legend.setXEntrySpace(5f);
            wind_legend.setYEntrySpace(5f);
            wind_legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

            hour_wind_chart.setDescription("");
            hour_wind_chart.setNoDataTextDescription("You need to provide data for the chart.");
            hour_wind_chart.setTouchEnabled(true);
            hour_wind_chart.setDragEnabled(true);
            hour_wind_chart.setScaleEnabled(true);
            hour_wind_chart.setPinchZoom(true);

            XAxis wind_xAxis = hour_wind_chart.getXAxis();
            wind_xAxis.setTypeface(tf);
            wind_xAxis.setTextSize(11f);
            wind_xAxis.setTextColor(Color.WHITE);
            wind_xAxis.setDrawGridLines(true);
            wind_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis wind_yAxis = hour_wind_chart.getAxisLeft();
            wind_yAxis.removeAllLimitLines();
            wind_yAxis.setTypeface(tf);
            wind_yAxis.setTextColor(Color.WHITE);
            // The wind axis is fixed at 0 to 30, in whatever unit speedConversion returns for
            // "kmh".
            wind_yAxis.setAxisMaxValue(30f);
            wind_yAxis.setAxisMinValue(0f);
            wind_yAxis.setDrawZeroLine(false);
            wind_yAxis.setDrawGridLines(true);
            wind_yAxis.setGranularityEnabled(true);
            wind_yAxis.setDrawLimitLinesBehindData(true);

            hour_wind_chart.getAxisRight().setEnabled(false);
            hour_wind_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            hour_wind_chart.invalidate();

            setHumidityData();
            Legend humidity_legend = hour_humidity_chart.getLegend();
            humidity_legend.setForm(Legend.LegendForm.LINE);
            humidity_legend.setTypeface(tf);
            humidity_legend.setTextSize(11f);
            humidity_legend.setTextColor(Color.WHITE);
            humidity_legend.setXEntrySpace(5f);
            humidity_legend.setYEntrySpace(5f);
            humidity_legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

            hour_humidity_chart.setDescription("");
            hour_humidity_chart.setNoDataTextDescription("You need to provide data for the chart.");
            hour_humidity_chart.setTouchEnabled(true);
            hour_humidity_chart.setDragEnabled(true);
            hour_humidity_chart.setScaleEnabled(true);
            hour_humidity_chart.setPinchZoom(true);

            XAxis humidity_xAxis = hour_humidity_chart.getXAxis();
            humidity_xAxis.setTypeface(tf);
            humidity_xAxis.setTextSize(11f);
            humidity_xAxis.setTextColor(Color.WHITE);
            humidity_xAxis.setDrawGridLines(true);
            humidity_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis humidity_yAxis = hour_humidity_chart.getAxisLeft();
            humidity_yAxis.removeAllLimitLines();
            humidity_yAxis.setTypeface(tf);
            humidity_yAxis.setTextColor(Color.WHITE);
            // The humidity axis spans 0 to 100, which matches the percentage scale produced in
            // humidity_yAxisValues.
            humidity_yAxis.setAxisMaxValue(100f);
            humidity_yAxis.setAxisMinValue(0f);
            humidity_yAxis.setDrawZeroLine(false);
            humidity_yAxis.setDrawGridLines(true);
            humidity_yAxis.setGranularityEnabled(true);
            humidity_yAxis.setDrawLimitLinesBehindData(true);

            hour_humidity_chart.getAxisRight().setEnabled(false);
            hour_humidity_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            hour_humidity_chart.invalidate();

            setPressureData();
            Legend pressure_legend = hour_pressure_chart.getLegend();
            pressure_legend.setForm(Legend.LegendForm.LINE);
            pressure_legend.setTypeface(tf);
            pressure_legend.setTextSize(11f);
            pressure_legend.setTextColor(Color.WHITE);
            pressure_legend.setXEntrySpace(5f);
            pressure_legend.setYEntrySpace(5f);
            pressure_legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

            hour_pressure_chart.setDescription("");
            hour_pressure_chart.setNoDataTextDescription("You need to provide data for the chart.");
            hour_pressure_chart.setTouchEnabled(true);
            hour_pressure_chart.setDragEnabled(true);
            hour_pressure_chart.setScaleEnabled(true);
            hour_pressure_chart.setPinchZoom(true);

            XAxis pressure_xAxis = hour_pressure_chart.getXAxis();
            pressure_xAxis.setTypeface(tf);
            pressure_xAxis.setTextSize(11f);
            pressure_xAxis.setTextColor(Color.WHITE);
            pressure_xAxis.setDrawGridLines(true);
            pressure_xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            YAxis pressure_yAxis = hour_pressure_chart.getAxisLeft();
            pressure_yAxis.removeAllLimitLines();
            pressure_yAxis.setTypeface(tf);
            pressure_yAxis.setTextColor(Color.WHITE);
            // A narrow fixed band of 1000 to 1030, so small hourly pressure changes show up as
            // visible slopes.
            pressure_yAxis.setAxisMaxValue(1030f);
            pressure_yAxis.setAxisMinValue(1000f);
            pressure_yAxis.setDrawZeroLine(false);
            pressure_yAxis.setDrawGridLines(true);
            pressure_yAxis.setGranularityEnabled(true);
            pressure_yAxis.setDrawLimitLinesBehindData(true);

            hour_pressure_chart.getAxisRight().setEnabled(false);
            hour_pressure_chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            hour_pressure_chart.invalidate();
        }
        // Shares a Play Store link built from this app's package name.
        hour_graph_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                // createChooser makes the system show an app picker every time instead of a saved
                // default.
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });
        hour_graph_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the normal back behaviour, which finishes this activity with the default
                // implementation.
                onBackPressed();
            }
        });
    }

    /**
     * Builds the temperature chart's hour labels from items 1 to 15 and adds them to temp_xValues,
     * which it also returns; the three later *_xAxisValues methods repeat this loop for their own
     * lists.
     */
    public ArrayList<String> temp_xAxisValues() {
        // The loop runs for i = 1 to 15, giving 15 labels; item 0 is skipped and item i becomes
        // label i - 1.
        for (int i = 1; i < 16; i++) {
            long epoch_time = hourArrays.get(i).time;
            // The time field is in epoch seconds, and Date expects milliseconds; because
            // epoch_time is a long, the multiplication cannot overflow an int.
            java.util.Date date = new java.util.Date(epoch_time * 1000);
            // "hh:mm a" is a 12-hour clock with a leading zero, so 14:05 in the target zone prints
            // as "02:05 PM". The AM/PM marker follows the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, and the labels are
            // then shown in GMT.
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formated_date = sdf.format(date);
            temp_xValues.add(formated_date);
        }
        return temp_xValues;
    }

    /**
     * Turns items 1 to 15 into temperature entries; converters.tempConversions returns an int for
     * the "Celsius" target, so plotted values are whole numbers.
     */
    public ArrayList<Entry> temp_yAxisValues() {
        for (int i = 1; i < 16; i++) {
            double temperature = hourArrays.get(i).temperature;
            int con_temperature = converters.tempConversions("Celsius", temperature);
            // In this chart API's Entry(value, xIndex) form, i - 1 places item i on the same slot
            // as its label, so item 1 lands on label 0.
            temp_yValues.add(new Entry(con_temperature, i - 1));
        }
        return temp_yValues;
    }

    public ArrayList<String> wind_xAxisValues() {
        for (int i = 1; i < 16; i++) {
            long epoch_time = hourArrays.get(i).time;
            java.util.Date date = new java.util.Date(epoch_time * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formated_date = sdf.format(date);
            wind_xValues.add(formated_date);
        }
        return wind_xValues;
    }

    /**
     * Wind entries for items 1 to 15, each converted with speedConversion for "kmh" and stored as
     * whole numbers.
     */
    public ArrayList<Entry> wind_yAxisValues() {
        for (int i = 1; i < 16; i++) {
            double wind = hourArrays.get(i).windSpeed;
            int con_wind = converters.speedConversion("kmh", wind);
            wind_yValues.add(new Entry(con_wind, i - 1));
        }
        return wind_yValues;
    }

    /**
     * Same label loop as temp_xAxisValues, filling humidity_xValues.
     */
    public ArrayList<String> humidity_xAxisValues() {
        for (int i = 1; i < 16; i++) {
            long epoch_time = hourArrays.get(i).time;
            java.util.Date date = new java.util.Date(epoch_time * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formated_date = sdf.format(date);
            humidity_xValues.add(formated_date);
        }
        return humidity_xValues;
    }

    public ArrayList<Entry> humidity_yAxisValues() {
        for (int i = 1; i < 16; i++) {
            // Humidity is read as a fraction and scaled to a percentage, then rounded to the
            // nearest integer, so 0.634 becomes 63.4 and then 63.
            double humidity = hourArrays.get(i).humidity * 100.0;
            int con_humidity = (int) Math.round(humidity);
            humidity_yValues.add(new Entry(con_humidity, i - 1));
        }
        return humidity_yValues;
    }

    public ArrayList<String> pressure_xAxisValues() {
        for (int i = 1; i < 16; i++) {
            long epoch_time = hourArrays.get(i).time;
            java.util.Date date = new java.util.Date(epoch_time * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
            String formated_date = sdf.format(date);
            pressure_xValues.add(formated_date);
        }
        return pressure_xValues;
    }

    /**
     * Pressure entries for items 1 to 15, each converted with pressureConversion for "hPa" and
     * stored as int.
     */
    public ArrayList<Entry> pressure_yAxisValues() {
        for (int i = 1; i < 16; i++) {
            double pressure = hourArrays.get(i).pressure;
            int con_pressure = converters.pressureConversion("hPa", pressure);
            pressure_yValues.add(new Entry(con_pressure, i - 1));
        }
        return pressure_yValues;
    }

    /**
     * Builds the single red temperature data set and puts it on hour_temp_chart. The local lists
     * are the same objects as the fields of the same name, because the *AxisValues methods return
     * those fields.
     */
    public void setTempData() {
        ArrayList<String> temp_xValues = temp_xAxisValues();
        ArrayList<Entry> temp_yValues = temp_yAxisValues();
        // The label given here is the text the legend shows for this line.
        LineDataSet lineSet = new LineDataSet(temp_yValues, "Temperature");

        lineSet.setFillAlpha(110);
        lineSet.setColor(Color.RED);
        lineSet.setCircleColor(Color.RED);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(4f);
        lineSet.setDrawCircleHole(false);
        lineSet.setValueTextSize(9f);
        lineSet.setValueTextColor(Color.WHITE);
        lineSet.setValueTypeface(tf);
        // Fills the area under the line in the same colour as the line.
        lineSet.setDrawFilled(true);
        lineSet.setFillAlpha(35);
        lineSet.setFillColor(Color.RED);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineSet);

        // Links the 15 hour labels to the data set; entry xIndex values 0 to 14 refer into this
        // label list.
        LineData data = new LineData(temp_xValues, dataSets);
        hour_temp_chart.setData(data);
        // Called after setData so the limit applies to the loaded labels; at most 3 x units fit on
        // screen, and the user drags to see the rest.
        hour_temp_chart.setVisibleXRangeMaximum(3);
        // Starts the view at the first plotted hour.
        hour_temp_chart.moveViewToX(0);
    }

    /**
     * Same build as setTempData, in blue, for wind speed on hour_wind_chart.
     */
    public void setWindData() {
        ArrayList<String> wind_xValues = wind_xAxisValues();
        ArrayList<Entry> wind_yValues = wind_yAxisValues();
        LineDataSet lineSet = new LineDataSet(wind_yValues, "WindSpeed");

        lineSet.setFillAlpha(110);
        lineSet.setColor(Color.BLUE);
        lineSet.setCircleColor(Color.BLUE);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(4f);
        lineSet.setDrawCircleHole(false);
        lineSet.setValueTextSize(9f);
        lineSet.setValueTextColor(Color.WHITE);
        lineSet.setValueTypeface(tf);
        lineSet.setDrawFilled(true);
        lineSet.setFillAlpha(35);
        lineSet.setFillColor(Color.BLUE);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineSet);

        LineData data = new LineData(wind_xValues, dataSets);
        hour_wind_chart.setData(data);
        hour_wind_chart.setVisibleXRangeMaximum(3);
        hour_wind_chart.moveViewToX(0);
    }

    /**
     * Same build as setTempData, in green, for humidity on hour_humidity_chart.
     */
    public void setHumidityData() {
        ArrayList<String> humidity_xValues = humidity_xAxisValues();
        ArrayList<Entry> humidity_yValues = humidity_yAxisValues();
        LineDataSet lineSet = new LineDataSet(humidity_yValues, "Humidity");

        lineSet.setFillAlpha(110);
        lineSet.setColor(Color.GREEN);
        lineSet.setCircleColor(Color.GREEN);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(4f);
        lineSet.setDrawCircleHole(false);
        lineSet.setValueTextSize(9f);
        lineSet.setValueTextColor(Color.WHITE);
        lineSet.setValueTypeface(tf);
        lineSet.setDrawFilled(true);
        lineSet.setFillAlpha(35);
        lineSet.setFillColor(Color.GREEN);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineSet);

        LineData data = new LineData(humidity_xValues, dataSets);
        hour_humidity_chart.setData(data);
        hour_humidity_chart.setVisibleXRangeMaximum(3);
        hour_humidity_chart.moveViewToX(0);
    }

    /**
     * Same build as setTempData, in magenta, for pressure on hour_pressure_chart.
     */
    public void setPressureData() {
        ArrayList<String> pressure_xValues = pressure_xAxisValues();
        ArrayList<Entry> pressure_yValues = pressure_yAxisValues();
        LineDataSet lineSet = new LineDataSet(pressure_yValues, "Pressure");

        lineSet.setFillAlpha(110);
        lineSet.setColor(Color.MAGENTA);
        lineSet.setCircleColor(Color.MAGENTA);
        lineSet.setLineWidth(1f);
        lineSet.setCircleRadius(4f);
        lineSet.setDrawCircleHole(false);
        lineSet.setValueTextSize(9f);
        lineSet.setValueTextColor(Color.WHITE);
        lineSet.setValueTypeface(tf);
        lineSet.setDrawFilled(true);
        lineSet.setFillAlpha(35);
        lineSet.setFillColor(Color.MAGENTA);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineSet);

        LineData data = new LineData(pressure_xValues, dataSets);
        hour_pressure_chart.setData(data);
        hour_pressure_chart.setVisibleXRangeMaximum(3);
        hour_pressure_chart.moveViewToX(0);
    }


    /**
     * Required by OnChartValueSelectedListener; tapping a point only highlights it, and nothing
     * else happens here.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * Required by the selection listener; no action when a highlight is cleared.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Required by OnChartGestureListener; all gesture handling happens when the gesture ends.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * This is called for gestures on any of the four charts. Each keeps its highlight after a
     * single tap and loses it after any other gesture.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Because one listener serves all four charts, dragging or zooming any one chart also
        // clears the highlights on the other three.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            hour_temp_chart.highlightValues(null);
            hour_wind_chart.highlightValues(null);
            hour_humidity_chart.highlightValues(null);
            hour_pressure_chart.highlightValues(null);
        }
    }

    /**
     * Like the callbacks below, this is required by OnChartGestureListener and does nothing; the
     * charts' built-in drag, scale and pinch zoom still work without it.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    /**
     * No action on fling; any scrolling momentum comes from the chart itself.
     */
    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    /**
     * No action on translate; the chart moves its own view while being dragged.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
