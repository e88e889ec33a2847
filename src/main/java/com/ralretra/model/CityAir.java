/*
 * Holds one city's air readings, all as strings, plus its list of Weathers entries.
 */
package com.ralretra.model;

import java.util.List;

public class CityAir {
	public String CityName;
	public String CityType;
	public String SortIndex;
	public String PM10;
	public String M2_5;
	public String SO2;
	public String NO2;
	public String O3;
	public String UpDateTime;
	public String PrimaryPollutant;
	public String CO;
	public String AQI;
	public List<Weathers> weathers;
}
