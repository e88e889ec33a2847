/*
 * Top-level reply type returned by both ApiInterface calls, with public fields only.
 */
package com.ralreTra.POJO;

/**
 * One reply of either service: the forecast fills currently, hourly and daily, the time-zone
 * service fills timezoneId.
 */
public class Data_List {
    public String timezoneId;
    public Currently currently;
    public Hourly hourly;
    public Daily daily;
}
