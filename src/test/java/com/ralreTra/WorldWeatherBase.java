/*
 * Shared setup for the world-weather Robolectric tests. Before each test it starts a WeatherServer
 * over stubs/world-weather, passes the server's forecast and time-zone URLs on as system
 * properties, grants fine location, enables GPS with a London position, and resets the Places
 * geocoder to London and Tokyo. Subclasses then start screens through start or loaded and poll
 * with await, which drains the main looper between checks so that results from worker threads
 * reach the views. Places keeps its state in static fields, so startServer must reset them before
 * every test.
 */
package com.ralreTra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.WeatherServer;

/**
 * Starts the weather stand-in on stubs/world-weather (london.json, tokyo.json) and gives the device
 * a fix in London; the geocoder knows London and Tokyo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorldWeatherBase.Places.class)
public abstract class WorldWeatherBase {
	/**
	 * A new server is built in startServer and stopped in stopServer, and its URLs are read from
	 * it afterwards rather than fixed.
	 */
	WeatherServer server;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws IOException {
		server = new WeatherServer(new File("stubs/world-weather"), 0);
		// The properties can only be set once the server exists; errorStatusToasts later points
		// both at a /nowhere/ path.
		System.setProperty("ralreTra.forecast.url", server.forecastUrl());
		System.setProperty("ralreTra.timezone.url", server.timeZoneUrl());
		// The permission and the enabled provider come before moveTo, so the first simulated
		// position lands on a GPS provider that is already on.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		moveTo(51.5074, -0.1278);
		// Static geocoder state outlives the test instance, so it is cleared here; otherwise a
		// failing flag or failure count would carry into the next test.
		Places.failing = false;
		Places.failures = 0;
		Places.known.clear();
		// London's coordinates equal the position given by moveTo above, so getFromLocation finds
		// it at distance 0.
		Places.known.add(place("London", "United Kingdom", 51.5074, -0.1278));
		Places.known.add(place("Tokyo", "Japan", 35.6762, 139.6503));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Sets the GPS location through the shadow LocationManager; for example, moveTo(35.68, 139.65)
	 * lies nearest to Tokyo's (35.6762, 139.6503).
	 */
	void moveTo(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
	}

	void offline() {
		// With no active network info the ConnectivityManager reports no connection; nothing here
		// turns it back on within a test.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	<T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
	}

	<T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** MainActivity started and loaded from the stand-in: place name, weather and time zone. */
	MainActivity loaded() {
		// Waits for all three asynchronous results of a load: the place name, the temperature, and
		// the saved timeZone preference, so no test goes on while one is still pending.
		MainActivity main = start(MainActivity.class);
		await(() -> text(main, R.id.gps_area).length() > 0 && text(main, R.id.temp).length() > 0
				&& prefs().contains("timeZone"));
		return main;
	}

	/** Lets the worker threads and the main looper run until done holds (10 s at most). */
	static void await(BooleanSupplier done) {
		// 200 rounds of 50 ms give about 10 s; each round first runs what was posted to the main
		// looper and then checks, and if time runs out the final assert fails the test.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				break;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Interruption becomes an unchecked exception, so await needs no throws clause.
				throw new RuntimeException(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	android.content.SharedPreferences prefs() {
		return app.getSharedPreferences("Current_Weather", Context.MODE_PRIVATE);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The name goes into both the feature name and the locality: getFromLocationName matches on
	 * the feature name.
	 */
	static Address place(String name, String country, double lat, double lng) {
		Address a = new Address(Locale.UK);
		a.setFeatureName(name);
		a.setLocality(name);
		a.setCountryName(country);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/**
	 * The geocoder: ShadowGeocoder keeps its addresses per Geocoder (the code makes a new one each
	 * lookup) and on SDK 35 does not answer the blocking name lookup, so this one answers both from
	 * the known places: by name, or the nearest to the coordinates.
	 */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Static, so every Geocoder the app creates sees the same list; startServer clears and
		 * refills it.
		 */
		static final List<Address> known = new ArrayList<>();
		/**
		 * These are volatile because the test thread sets failing and reads failures while lookups
		 * may run on the app's worker threads.
		 */
		static volatile boolean failing;
		static volatile int failures;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
			List<Address> found = new ArrayList<>();
			for (Address a : lookUp()) {
				if (found.isEmpty() || Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)
						< Math.hypot(found.get(0).getLatitude() - lat, found.get(0).getLongitude() - lng))
					found = new ArrayList<>(List.of(a));
			}
			return found;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) throws IOException {
			List<Address> found = new ArrayList<>();
			for (Address a : lookUp())
				if (a.getFeatureName().equalsIgnoreCase(name.trim()))
					found.add(a);
			return found;
		}

		/**
		 * Both lookups pass through here, so while failing is set each call adds one to failures
		 * and throws IOException; otherwise it returns the live list itself.
		 */
		private static List<Address> lookUp() throws IOException {
			if (failing) {
				failures++;
				throw new IOException("geocoder unreachable");
			}
			return known;
		}
	}
}
