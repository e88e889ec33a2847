/*
 * Drives MainActivity and the hourly, daily and chart screens into their failure paths: no
 * network, an empty search, a failing geocoder, error responses from the server, no location, and
 * no saved data. Each test checks the resulting toast, and where a progress dialog or
 * pull-to-refresh was shown, that it stopped.
 */
package com.ralreTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The error paths of the world-weather screens. */
public class WorldWeatherErrorTest extends WorldWeatherBase {

	@Test
	public void offlineStartWithNothingCachedToasts() {
		// Going offline before the first start leaves nothing cached, so the views stay empty and
		// the city search button hidden.
		offline();
		MainActivity main = start(MainActivity.class);
		assertEquals("Unable to connect to service.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.add_city).getVisibility());
		assertEquals("", text(main, R.id.temp));
	}

	@Test
	public void emptyCityToasts() {
		// An empty keyword is rejected before any lookup, so the place loaded earlier stays shown.
		MainActivity main = WorldWeatherTest.search(loaded(), "");
		assertEquals("Please enter a valid keyword.", ShadowToast.getTextOfLatestToast());
		assertEquals("London, United Kingdom", text(main, R.id.gps_area));
	}

	@Test
	public void failedGeocodingEndsWithAToast() {
		// With the geocoder throwing, the weather still loads from the coordinates (9°C) but no
		// place name appears; failures being exactly 1 shows the reverse lookup is not retried.
		Places.failing = true;
		MainActivity main = start(MainActivity.class);
		await(() -> text(main, R.id.temp).equals("9°C")
				&& "Unable to get address for this lat-long.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Places.failures);
		assertEquals("", text(main, R.id.gps_area));
		// With the geocoder answering again, a misspelled name finds no match; the test waits for
		// the progress dialog to close before reading the toast, then the correct name loads
		// Tokyo.
		Places.failing = false;
		WorldWeatherTest.search(main, "Tokoy");
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> !spinner.isShowing());
		assertEquals("Unable to get LatLng for this location", ShadowToast.getTextOfLatestToast());
		WorldWeatherTest.search(main, "Tokyo");
		await(() -> text(main, R.id.gps_area).equals("Tokyo, Japan") && text(main, R.id.temp).equals("7°C"));
	}

	@Test
	public void errorStatusToasts() {
		// Both URLs are redirected after setup set them, so requests still reach the server but
		// get an error status instead of data.
		System.setProperty("ralreTra.forecast.url", server.base() + "/nowhere/");
		System.setProperty("ralreTra.timezone.url", server.base() + "/nowhere/");
		MainActivity main = start(MainActivity.class);
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> !spinner.isShowing());
		assertEquals("Unable to connect to service.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(main, R.id.temp));
		assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.main_swipe)).isRefreshing());
	}

	@Test
	public void startWithoutAFixShowsTheLastPlace() {
		LocationManager manager = app.getSystemService(LocationManager.class);
		// Clearing the last known location leaves the first start with no position and nothing
		// saved: it shows a toast and never opens a progress dialog. After a Tokyo load saves
		// latitude 35.68, a start with no position falls back to it and shows 7°C.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MainActivity first = start(MainActivity.class);
		assertEquals("Failed to find location.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(!((SwipeRefreshLayout) first.findViewById(R.id.main_swipe)).isRefreshing());
		moveTo(35.68, 139.65);
		loaded();
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MainActivity main = start(MainActivity.class);
		await(() -> text(main, R.id.temp).equals("7°C"));
		assertEquals(35.68f, prefs().getFloat("latitude", 0), 0.01f);
	}

	@Test
	public void noSavedHourlyOrDailyDataToasts() {
		// With nothing saved, both lists show a toast and both charts get no data;
		// ShadowToast.reset makes sure each asserted toast comes from the chart just started.
		start(Hour_Activity.class);
		assertEquals("Failed to find location.", ShadowToast.getTextOfLatestToast());
		start(Daily_Activity.class);
		assertEquals("Failed to find location.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(((LineChart) start(Hour_Chart.class).findViewById(R.id.hour_temp_chart)).getData());
		assertEquals("You need to provide data for the chart.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Daily_Chart chart = start(Daily_Chart.class);
		assertNull(((LineChart) chart.findViewById(R.id.daily_temp_chart)).getData());
		assertEquals("You need to provide data for the chart.", ShadowToast.getTextOfLatestToast());
		// The daily chart's back button finishes the activity.
		click(chart, R.id.daily_graph_back);
		assertTrue(chart.isFinishing());
	}
}
