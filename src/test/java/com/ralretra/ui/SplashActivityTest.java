/*
 * Builds the splash screen, advances the main looper past its timed transition, and checks where
 * it goes. With no CityNames saved, it starts city settings flagged isFirst and shows a prompt
 * toast; with a saved city, it starts the tabs.
 */
package com.ralretra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** After the 3 s fade the splash goes to city settings on a first run, else to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent runSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling 3100 ms, just past the 3 s fade, lets the delayed transition fire. Idling for
		// less would leave the splash unfinished and the next started intent null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunAsksForACity() {
		Intent next = runSplash();
		assertEquals(SettingCityActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFirst", false));
		assertEquals("请添加城市", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedCitiesOpenTheTabs() {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putString("CityNames", "成都").commit();
		Intent next = runSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
