package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the SDK cannot be had): one located place,
 * of which the app reads only the city name. LocationClient fills it.
 */
public class BDLocation {
	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	/** The city name, or null when none was found. */
	public String getCity() {
		return city;
	}
}
