package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: keeps which gestures are on. */
public final class UiSettings {
	/**
	 * Only stored: no map gesture here obeys them.
	 */
	boolean scroll = true, zoom = true, rotate = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scroll = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoom = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}
}
