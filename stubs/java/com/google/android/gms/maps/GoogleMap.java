package com.google.android.gms.maps;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Maps' GoogleMap: keeps the camera and the style it is given and shows them
 * on the fragment's view (the camera as text, the style's geometry colour as background).
 */
public final class GoogleMap {
	private final TextView view;
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera;

	GoogleMap(TextView view) {
		this.view = view;
	}

	/** Returns false when the style is not a JSON array of style rules. */
	public boolean setMapStyle(MapStyleOptions style) {
		// A null style throws here; Google Maps takes null as clearing the style.
		try {
			JSONArray rules = new JSONArray(style.getJson());
			for (int i = 0; i < rules.length(); i++) {
				JSONObject rule = rules.getJSONObject(i);
				if ("geometry".equals(rule.optString("elementType")) && !rule.has("featureType")) {
					view.setBackgroundColor(Color.parseColor(
							rule.getJSONArray("stylers").getJSONObject(0).getString("color")));
				}
			}
			return true;
		} catch (JSONException | IllegalArgumentException e) {
			return false;
		}
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.position;
		view.setText("Map " + camera.target.latitude + ", " + camera.target.longitude + " zoom " + camera.zoom);
	}

	/**
	 * This is null before the first animateCamera; Google Maps always has a camera position.
	 */
	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
