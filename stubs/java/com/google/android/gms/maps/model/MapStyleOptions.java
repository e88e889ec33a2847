package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Stand-in for Google Maps' MapStyleOptions: a JSON map style. */
public final class MapStyleOptions {
	private final String json;

	public MapStyleOptions(String json) {
		this.json = json;
	}

	/** Throws Resources.NotFoundException when there is no such raw resource. */
	public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
		try (InputStream in = context.getResources().openRawResource(resourceId);
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return new MapStyleOptions(scanner.hasNext() ? scanner.next() : "");
		} catch (IOException e) {
			throw new Resources.NotFoundException(e.getMessage());
		}
	}

	public String getJson() {
		return json;
	}
}
