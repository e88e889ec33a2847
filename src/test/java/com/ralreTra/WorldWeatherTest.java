/*
 * Exercises the world-weather screens end to end against the local WeatherServer: current weather
 * at the device's position, city search, pull-to-refresh, the offline cache, unit choices, the
 * drawer and its rate prompt, and the hourly and daily lists and charts. Tests reach MainActivity
 * through loaded and follow drawer items with nav. nav returns the Intent the app started, so the
 * next screen can be built from it as the system would. pick and search drive the app's alert
 * dialogs, and await keeps the main looper running while background work finishes. The expected
 * readings are what the app shows for the server's London and Tokyo files.
 */
package com.ralreTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The world-weather screens from com.ralreTra.MainActivity, against the stand-in server. */
public class WorldWeatherTest extends WorldWeatherBase {

	@Test
	public void currentWeatherAtTheDevicesLocation() {
		MainActivity main = loaded();
		assertEquals("London, United Kingdom", text(main, R.id.gps_area));
		assertEquals("9°C", text(main, R.id.temp));
		assertEquals("Overcast", text(main, R.id.summary));
		// The icon is checked through the resource id that Robolectric's shadow records for the
		// drawable.
		assertEquals(R.drawable.cloudy, shadowOf(((ImageView) main.findViewById(R.id.icon_type)).getDrawable()).getCreatedFromResId());
		assertEquals("4°C", text(main, R.id.dp));
		assertEquals("1013 hPa", text(main, R.id.pressure));
		assertEquals("2", text(main, R.id.uv));
		assertEquals("37%", text(main, R.id.cc));
		assertEquals("71%", text(main, R.id.humid));
		assertEquals("10 km/h", text(main, R.id.ws));
		assertEquals("1 mm", text(main, R.id.precip));
		assertEquals("16 km", text(main, R.id.visi));
		assertTrue(text(main, R.id.last_update).startsWith("Updated "));
		// The clock follows real time, so only its h:mm AM/PM shape is checked.
		assertTrue(text(main, R.id.main_clock).matches("\\d\\d:\\d\\d [AP]M"));
		// A one-element array lets the map callback hand back the camera, since a lambda can only
		// capture effectively final locals; the callback has run by the time of the next assert.
		CameraPosition[] camera = new CameraPosition[1];
		((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map))
				.getMapAsync(map -> camera[0] = map.getCameraPosition());
		assertEquals(51.5074, camera[0].target.latitude, 1e-9);
		assertEquals(15f, camera[0].zoom, 0f);
		RecyclerView hours = main.findViewById(R.id.hours_recycler);
		// The main screen lists 5 hours; the hourly screen lists 15 (see hourlyScreen).
		assertEquals(5, hours.getAdapter().getItemCount());
		assertEquals("London, United Kingdom", prefs().getString("city", ""));
		// London saves Etc/GMT and Tokyo Etc/GMT-9; the tz database inverts Etc signs, so GMT-9 is
		// nine hours ahead of UTC.
		assertEquals("Etc/GMT", prefs().getString("timeZone", ""));
		assertEquals(9, prefs().getInt("celsiusTemp", 0));
	}

	@Test
	public void citySearchShowsCityAndCountry() {
		MainActivity main = search(loaded(), "Tokyo");
		// Temperature and time zone arrive separately, so each gets its own wait.
		await(() -> text(main, R.id.temp).equals("7°C"));
		assertEquals("Tokyo, Japan", text(main, R.id.gps_area));
		assertEquals("Clear", text(main, R.id.summary));
		await(() -> prefs().getString("timeZone", "").equals("Etc/GMT-9"));
		assertEquals("Tokyo, Japan", prefs().getString("city", ""));
	}

	@Test
	public void pullToRefreshFollowsTheDevice() {
		MainActivity main = loaded();
		// The device moves to Tokyo and onRefresh is called directly, in place of a swipe gesture.
		moveTo(35.68, 139.65);
		main.onRefresh();
		await(() -> text(main, R.id.gps_area).equals("Tokyo, Japan") && text(main, R.id.temp).equals("7°C"));
		// with no fix, a refresh keeps the last place and its weather
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// With no last known location, the refresh shows a progress dialog and then keeps Tokyo,
		// its weather and its saved latitude.
		main.onRefresh();
		Dialog spinner = ShadowDialog.getLatestDialog();
		await(() -> !spinner.isShowing());
		assertEquals("Tokyo, Japan", text(main, R.id.gps_area));
		assertEquals("7°C", text(main, R.id.temp));
		assertEquals(35.68f, prefs().getFloat("latitude", 0), 0.01f);
		// Offline, the refresh shows a toast at once and must also stop the refresh indicator.
		offline();
		main.onRefresh();
		assertEquals("Unable to connect to service.", ShadowToast.getTextOfLatestToast());
		assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.main_swipe)).isRefreshing());
	}

	@Test
	public void offlineStartShowsTheCache() {
		// The first load saves the weather; the offline restart fills every view from that save,
		// including the 5 hourly rows, while the city search stays hidden.
		loaded();
		offline();
		MainActivity main = start(MainActivity.class);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.add_city).getVisibility());
		assertEquals("London, United Kingdom", text(main, R.id.gps_area));
		assertEquals("9°C", text(main, R.id.temp));
		assertEquals("71%", text(main, R.id.humid));
		assertEquals(5, ((RecyclerView) main.findViewById(R.id.hours_recycler)).getAdapter().getItemCount());
	}

	@Test
	public void unitDialogsOnlineAndOffline() {
		// The same sequence runs online after a load, then offline on a restart: offline() at the
		// end of the first pass leaves the second start with no network. The shown values agree
		// with the conversions: 9°C to 48°F (48.2), 10 km/h to 3 m/s (2.78), 16 km to 10 mi
		// (9.94), 1013 hPa to 760 mmHg (759.8), 5 knots (5.4) and 1 atm (0.9997).
		for (boolean online : new boolean[] { true, false }) {
			MainActivity main = online ? loaded() : start(MainActivity.class);
			pick(main, R.id.nav_temperature, 1);
			pick(main, R.id.nav_wind, 1);
			pick(main, R.id.nav_visibility, 1);
			pick(main, R.id.nav_pressure, 3);
			assertEquals("48°F", text(main, R.id.temp));
			assertEquals("3 m/s", text(main, R.id.ws));
			assertEquals("10 mi", text(main, R.id.visi));
			assertEquals("760 mmHg", text(main, R.id.pressure));
			pick(main, R.id.nav_wind, 2);
			assertEquals("5 knots", text(main, R.id.ws));
			pick(main, R.id.nav_pressure, 2);
			assertEquals("1 atm", text(main, R.id.pressure));
			pick(main, R.id.nav_temperature, 0);
			assertEquals("9°C", text(main, R.id.temp));
			offline();
		}
	}

	@Test
	public void drawerItemsAndRatePrompt() {
		MainActivity main = loaded();
		// The 5th connected launch asks; Later sets the count back to 6, so the 13th asks again.
		for (int launch = 2; launch <= 13; launch++) {
			// After Later, the app's count already stands at 6, so the next start is the 7th;
			// skipping 6 keeps launch equal to the app's own count.
			if (launch == 6)
				continue;
			start(MainActivity.class);
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// String.valueOf turns a missing message into "null", so the comparison is simply
			// false rather than throwing.
			boolean asked = "Do you have a moment to rate the app?".equals(String.valueOf(shadowOf(latest).getMessage()));
			assertEquals("launch " + launch, launch == 5 || launch == 13, asked);
			if (asked)
				latest.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// A condition that is already true runs the main looper once, letting the dismissed
			// dialog's work finish before the next start.
			await(() -> true);
		}
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START);
		nav(main, R.id.nav_rate);
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
		nav(main, R.id.nav_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));
		// With checkActivities on, starting an Intent that nothing resolves fails as on a device,
		// which drives the feedback item into its no-email-client toast; it is turned off again
		// afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		nav(main, R.id.nav_feedback);
		assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
	}

	@Test
	public void hourlyScreen() {
		// The Intent the drawer item started becomes the hourly screen's Intent, carrying whatever
		// MainActivity put in it.
		Hour_Activity hours = start(Hour_Activity.class, nav(loaded(), R.id.nav_hour));
		assertEquals("London, United Kingdom", text(hours, R.id.hour_city));
		RecyclerView list = hours.findViewById(R.id.hours_recyclerView);
		assertEquals(15, list.getAdapter().getItemCount());
		// The first row's time matches the hourly chart's first x label in hourlyCharts.
		assertEquals("01:00 PM", text(hours, R.id.hour_time));
		click(hours, R.id.hour_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(hours).getNextStartedActivity().getAction());
		click(hours, R.id.hour_chart);
		assertEquals(Hour_Chart.class.getName(), shadowOf(hours).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dailyScreenInThePlacesTimeZone() {
		MainActivity main = search(loaded(), "Tokyo");
		await(() -> prefs().getString("timeZone", "").equals("Etc/GMT-9") && text(main, R.id.temp).equals("7°C"));
		// The test first waits for Tokyo's saved time zone, so sunrise and sunset are shown in
		// Tokyo's zone, not the device's.
		Daily_Activity days = start(Daily_Activity.class, nav(main, R.id.nav_calendar));
		assertEquals("Tokyo, Japan", text(days, R.id.daily_city));
		assertEquals(8, ((RecyclerView) days.findViewById(R.id.daily_recyclerView)).getAdapter().getItemCount());
		assertEquals("07:00 AM", text(days, R.id.daily_sunrise));
		assertEquals("05:00 PM", text(days, R.id.daily_sunset));
		assertEquals("15/12/2026", text(days, R.id.daily_date));
		// a row bound again shows its own day, and no other row changes
		RecyclerView rows = days.findViewById(R.id.daily_recyclerView);
		// Keeps a view from the last attached row, rebinds only row 0, and checks the kept view is
		// unchanged, so a rebind never writes into another row's views.
		TextView lastDate = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.daily_date);
		String shown = lastDate.getText().toString();
		// Without an item animator the change applies in place, and one second of looper time lets
		// the layout pass run.
		rows.setItemAnimator(null);
		rows.getAdapter().notifyItemChanged(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(shown, lastDate.getText().toString());
		assertEquals("15/12/2026", text(days, R.id.daily_date));
		click(days, R.id.daily_share);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(days).getNextStartedActivity().getAction());
		click(days, R.id.daily_chart);
		assertEquals(Daily_Chart.class.getName(), shadowOf(days).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hourlyCharts() {
		Hour_Activity hours = start(Hour_Activity.class, nav(loaded(), R.id.nav_hour));
		click(hours, R.id.hour_chart);
		Hour_Chart charts = start(Hour_Chart.class, shadowOf(hours).getNextStartedActivity());
		LineData temp = ((LineChart) charts.findViewById(R.id.hour_temp_chart)).getData();
		// The 15 x labels match the 15 rows on the hourly screen; value reads the first point of
		// each other chart.
		assertEquals(15, temp.getXVals().size());
		assertEquals("01:00 PM", temp.getXVals().get(0));
		assertEquals(10f, temp.getDataSetByIndex(0).getEntryForIndex(0).getVal(), 0f);
		assertEquals(8f, value(charts, R.id.hour_wind_chart), 0f);
		assertEquals(62f, value(charts, R.id.hour_humidity_chart), 0f);
		assertEquals(1009f, value(charts, R.id.hour_pressure_chart), 0f);
	}

	@Test
	public void dailyCharts() {
		Daily_Activity days = start(Daily_Activity.class, nav(loaded(), R.id.nav_calendar));
		click(days, R.id.daily_chart);
		Daily_Chart charts = start(Daily_Chart.class, shadowOf(days).getNextStartedActivity());
		LineData temp = ((LineChart) charts.findViewById(R.id.daily_temp_chart)).getData();
		// Two data sets are each read at their first point; there are 7 x labels against the 8
		// rows on the daily screen.
		assertEquals(2, temp.getDataSetCount());
		assertEquals(7, temp.getXVals().size());
		assertEquals("16/Dec", temp.getXVals().get(0));
		assertEquals(13f, temp.getDataSetByIndex(0).getEntryForIndex(0).getVal(), 0f);
		assertEquals(6f, temp.getDataSetByIndex(1).getEntryForIndex(0).getVal(), 0f);
		assertEquals(7f, value(charts, R.id.daily_wind_chart), 0f);
		assertEquals(55f, value(charts, R.id.daily_humidity_chart), 0f);
		assertEquals(1008f, value(charts, R.id.daily_pressure_chart), 0f);
	}

	private static float value(android.app.Activity a, int chart) {
		// Throws if the chart has no data, so it is only used after a load.
		return ((LineChart) a.findViewById(chart)).getData().getDataSetByIndex(0).getEntryForIndex(0).getVal();
	}

	/** Taps the drawer item and returns the activity it started, if any. */
	private static Intent nav(MainActivity main, int item) {
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
		// peek leaves the Intent queued, so a later getNextStartedActivity still gets it, as
		// drawerItemsAndRatePrompt relies on; the result is null when the item started nothing,
		// such as a unit dialog.
		return shadowOf(main).peekNextStartedActivity();
	}

	private static void pick(MainActivity main, int item, int choice) {
		nav(main, item);
		// Assumes the drawer item opened a list AlertDialog; choice is the row index in that list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	static MainActivity search(MainActivity main, String city) {
		click(main, R.id.add_city);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.city_add)).setText(city);
		// The positive button submits the typed name; the single looper pass that follows does not
		// wait for the result, so callers await it themselves.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> true);
		return main;
	}
}
