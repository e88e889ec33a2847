/*
 * Holds one ranking row: city, state, real-time AQI and rank, all strings.
 */
package com.ralretra.model;

public class TopModel {
	public String CityName;
	public String State;
	public String Real_AQI;
	public String Rank;
}
