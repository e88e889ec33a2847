/*
 * Launches the app as a launcher would and prints what is on screen, for a script rather than as
 * an assertion test. System properties choose an explicit activity, a device location, and the
 * single place the Place geocoder knows; without start.location no permission or location is
 * given. The test resolves the launcher activity, runs the looper past the splash, and if that
 * activity finished after starting another, starts and settles the next one. It then prints the
 * class, the latest toast and every visible text, and in native graphics mode saves a PNG of the
 * screen.
 */
package com.ralretra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app under Robolectric as a launcher would (scripts/start-app.sh runs it): the
 * manifest's launcher activity, the splash's 3 s, then prints the screen it lands on. With
 * -Dstart.activity=<class> it starts that activity by an explicit intent instead. Where the
 * machine draws natively (robolectric.graphicsMode=NATIVE), it also saves target/screen.png.
 * -Dstart.location=<lat>,<lng> gives the device that fix, and -Dstart.place="<city>, <country>"
 * makes the geocoder know that place there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.Place.class)
public class StartApp {

	/** The geocoder: it knows the one place given by start.place, at start.location. */
	@Implements(Geocoder.class)
	public static class Place {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// Any coordinates get the same configured place, and max is ignored.
			return place();
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			List<Address> found = place();
			// Matches only the locality, trimmed and case-insensitive; with no start.place the
			// list is empty, so every name lookup finds nothing.
			return !found.isEmpty() && found.get(0).getLocality().equalsIgnoreCase(name.trim()) ? found : new ArrayList<Address>();
		}

		private static List<Address> place() {
			List<Address> found = new ArrayList<Address>();
			String place = System.getProperty("start.place", "");
			if (!place.isEmpty()) {
				// Splitting at the first comma keeps any later commas in the country, and a bare
				// city gets a null country; start.location defaults to "0,0", and a value with one
				// number would fail at at[1].
				String[] parts = place.split(",", 2), at = System.getProperty("start.location", "0,0").split(",");
				Address address = new Address(Locale.getDefault());
				address.setLocality(parts[0].trim());
				address.setCountryName(parts.length > 1 ? parts[1].trim() : null);
				address.setLatitude(Double.parseDouble(at[0]));
				address.setLongitude(Double.parseDouble(at[1]));
				found.add(address);
			}
			return found;
		}
	}

	@Test
	public void start() throws Exception {
		String explicit = System.getProperty("start.activity", "");
		String[] at = System.getProperty("start.location", "").split(",");
		// Only a value with exactly two parts sets a location; the default "" splits into one
		// part, so nothing is granted or set.
		if (at.length == 2) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
			LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
			shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(Double.parseDouble(at[0]));
			fix.setLongitude(Double.parseDouble(at[1]));
			// The location is stamped with the current time.
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(fix);
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Without start.activity the package manager's first launcher match is used; with it, the
		// Intent names the class and has no action.
		if (explicit.isEmpty()) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0);
			launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		} else {
			launch = new Intent().setClassName(RuntimeEnvironment.getApplication(), explicit);
		}
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// 20 rounds of 100 ms real sleep and 200 ms looper time: 4 s of looper time passes the 3 s
		// splash, while the real sleeps let worker threads answer.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The next screen is followed only when the first activity finished after starting
		// another, as a splash hands over; a screen that stays open is printed as it is.
		if (activity.isFinishing() && next != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		System.out.println("Screen: " + activity.getClass().getName());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		printTexts(activity.getWindow().getDecorView(), "  ");
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			View root = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's size after layout, and drawing into it is only
			// attempted in native graphics mode.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			// start.png can override the output path, and the printed path uses the same default.
			try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/screen.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + System.getProperty("start.png", "target/screen.png"));
		}
	}

	private static void printTexts(View view, String indent) {
		// A view that is not visible is skipped with all its children; an empty text prints
		// nothing, and indent stays the same at every depth.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
