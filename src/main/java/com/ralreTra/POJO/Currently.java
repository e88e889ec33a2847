/*
 * Plain data holder with public fields and no logic; Data_List.currently holds one, and callers
 * read the fields directly.
 */
package com.ralreTra.POJO;

/**
 * The forecast's current conditions. Times are epoch seconds, temperatures in °F, wind in mph,
 * pressure in hPa; cloudCover and humidity are fractions from 0 to 1.
 */
public class Currently {
    public long time;
    public String summary, icon;
    public double temperature, dewPoint, pressure, cloudCover, humidity, windSpeed,
            precipIntensity, visibility;
    public int uvIndex;
}
