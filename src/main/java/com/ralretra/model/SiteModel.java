/*
 * Holds a monitoring point's readings; toString gives name, PM2.5, AQI and US AQI, each ending in
 * a colon.
 */
package com.ralretra.model;

public class SiteModel {
	public String MonPointName;
	public String Real_AQI;
	public String Real_PM2_5;
	public String Real_USAAQI;

	@Override
	public String toString() {
		return MonPointName + ":" + Real_PM2_5 + ":" + Real_AQI + ":" + Real_USAAQI + ":";
	}
}
