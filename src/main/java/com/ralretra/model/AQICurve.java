/*
 * Holds AQI curve data as strings, for 24 hours and 30 days.
 */
package com.ralretra.model;

public class AQICurve {
	public String Date24hours;
	public String AQI24hours;
	public String Date30days;
	public String AQI30days;
}
