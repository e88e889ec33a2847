/*
 * Public-field holder for one hourly entry, listed in Hourly.data.
 */
package com.ralreTra.POJO;

/**
 * One hour of the forecast, in the units of Currently.
 */
public class DataArray {
    public long time;
    public String summary, icon;
    public double temperature, humidity, pressure, windSpeed;
}
