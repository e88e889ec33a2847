package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' SupportMapFragment (the served one is AndroidX-based): an
 * android.support Fragment whose view shows where the map's camera is, coloured by its style.
 */
public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setBackgroundColor(Color.LTGRAY);
		map = new GoogleMap(view);
		return view;
	}

	/** Hands the map over at once: the stand-in has nothing to load. */
	public void getMapAsync(OnMapReadyCallback callback) {
		// Runs at once, with null before onCreateView; Google Maps waits until its map is ready.
		callback.onMapReady(map);
	}
}
