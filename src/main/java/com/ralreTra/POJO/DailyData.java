/*
 * Plain data holder for one daily entry, with public fields only; Daily.data holds a list of them.
 */
package com.ralreTra.POJO;

/**
 * One day of the forecast, in the units of Currently; sunriseTime and sunsetTime are epoch
 * seconds.
 */
public class DailyData {
    public long time, sunriseTime, sunsetTime;
    public String icon;
    public double temperatureMax, temperatureMin, precipIntensity, humidity, pressure, windSpeed;
    public int uvIndex;
}
