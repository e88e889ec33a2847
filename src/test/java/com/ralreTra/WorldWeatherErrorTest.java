package com.ralreTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The error paths of the world-weather screens. */
public class WorldWeatherErrorTest extends WorldWeatherBase {

	@Test
	public void offlineStartWithNothingCachedToasts() {
		offline();
		MainActivity main = start(MainActivity.class);
		assertEquals("Unable to connect to service.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.add_city).getVisibility());
		assertEquals("", text(main, R.id.temp));
	}

	@Test
	public void emptyCityToasts() {
		MainActivity main = WorldWeatherTest.search(loaded(), "");
		assertEquals("Please enter a valid keyword.", ShadowToast.getTextOfLatestToast());
		assertEquals("London, United Kingdom", text(main, R.id.gps_area));
	}

	@Test
	public void failedGeocodingIsTriedAgain() {
		Places.failing = true;
		MainActivity main = start(MainActivity.class);
		await(() -> text(main, R.id.temp).equals("9°C") && Places.failures > 1);
		assertEquals("", text(main, R.id.gps_area));
		Places.failing = false;
		await(() -> text(main, R.id.gps_area).equals("London, United Kingdom"));
		Places.failing = true;
		Places.failures = 0;
		WorldWeatherTest.search(main, "Tokyo");
		await(() -> Places.failures > 1);
		assertEquals("London, United Kingdom", text(main, R.id.gps_area));
		Places.failing = false;
		await(() -> text(main, R.id.gps_area).equals("Tokyo, Japan") && text(main, R.id.temp).equals("7°C"));
	}

	@Test
	public void noSavedHourlyOrDailyDataToasts() {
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
		click(chart, R.id.daily_graph_back);
		assertTrue(chart.isFinishing());
	}
}
