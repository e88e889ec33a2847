/*
 * Starts UpdateDataService with two saved cities and checks that it writes both the ranking and
 * each saved city's entry into the cache. The ranking is written asynchronously, so the test polls
 * for it before it reads the city entries.
 */
package com.ralretra.service;

import static org.junit.Assert.assertTrue;

import com.ralretra.AqTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The service refreshes the cached data of every saved city and the ranking. */
public class UpdateDataServiceTest extends AqTestBase {

	@Test
	public void refreshesSavedCitiesAndRanking() throws Exception {
		config().edit().putString("CityNames", "成都;上海").commit();
		Robolectric.buildService(UpdateDataService.class).create().startCommand(0, 1);
		assertTrue(waitFor(() -> cache().getString("top", "").startsWith("[{\"CityName\":\"北京\"")));
		assertTrue(cache().getString("成都", "").contains("\"AQI\":\"250_3_1\""));
		assertTrue(cache().getString("上海", "").contains("\"CityType\":\"0\""));
	}
}
