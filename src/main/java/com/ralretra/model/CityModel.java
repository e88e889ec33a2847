/*
 * Holds a city's name, AQI, temperature and weather icon, all as strings.
 */
package com.ralretra.model;

public class CityModel {
	public String cityName;
	public String aqi;
	public String temp;
	public String weatherIcon;
}
