/*
 * Holds one site's PM text, integer AQI and quality label.
 */
package com.ralretra.model;

public class SiteData {
	public String site;
	public String PM;
	public int AQI;
	public String quality;
}
