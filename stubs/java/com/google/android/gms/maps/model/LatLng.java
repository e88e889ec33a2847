package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLng. */
public final class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		// Not clamped or wrapped, unlike Google Maps.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
