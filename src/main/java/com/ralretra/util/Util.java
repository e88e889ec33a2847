/*
 * Gathers static helpers for network state and for reading, writing and splitting "yyyy-MM-dd
 * HH:mm" times, plus one shared update-time string. All formatting uses the device's default time
 * zone and a new SimpleDateFormat per call, so no formatter is shared between threads.
 */
package com.ralretra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {
    /**
     * Update time ("yyyy-MM-dd HH:mm") that ForecastActivity measures the data's age from; "" until
     * the first city is shown.
     */
    public static String updatetimes = "";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since SUNDAY is 1: Saturday (7) gives index 6,
     * 星期六.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Splits a time into display parts: [0] the weekday (星期一), [1] the date (yyyy-MM-dd), [2] the
     * day (MM-dd) and [3] the time (HH:mm, "" without one). For example "2024-06-15 08:30", true
     * gives 星期六, 2024-06-15, 06-15, 08:30. All parts are "" when the time cannot be read.
     * @param time "yyyy-MM-dd HH:mm" when withTime, else "yyyy-MM-dd" (a time after it is ignored)
     */
    public static String[] convertTime(String time, boolean withTime) {
        String[] result = {"", "", "", ""};
        try {
            // Parsing is lenient by default, so an out-of-range field rolls over instead of
            // failing, e.g. month 13 rolls into the following year.
            Date date = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            result[0] = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            result[1] = new SimpleDateFormat("yyyy-MM-dd").format(date);
            result[2] = new SimpleDateFormat("MM-dd").format(date);
            result[3] = withTime ? new SimpleDateFormat("HH:mm").format(date) : "";
        } catch (ParseException e) {
            // A bad time is only logged; the prefilled "" parts are returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm" time, as GetNow writes it and UpDateTime holds it.
     */
    public static Date ConverToDate(String time) throws ParseException {
        // Unlike convertTime, a bad string throws ParseException to the caller.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm"
     */
    public static String GetNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
