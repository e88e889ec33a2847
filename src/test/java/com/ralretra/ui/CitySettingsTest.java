/*
 * Drives the city settings screen and the city selector end to end under Robolectric. The settings
 * screen fires a request for a result, and the selector is built from that request's intent. A
 * city is picked in the selector, and its result is delivered back to settings; this is how cities
 * get added. The preferences and the cache are then checked after adding, choosing a default,
 * deleting and refreshing. The selector's hot cities, search, province list and location lookup
 * are exercised with a shadowed Geocoder that always answers 成都市.
 */
package com.ralretra.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralretra.App;
import com.ralretra.AqTestBase;
import com.ralretra.R;
import com.ralretra.model.Province;
import com.ralretra.util.BeanUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** City settings and the city selector, entered from the splash on a first run. */
@Config(shadows = CitySettingsTest.ChengduGeocoder.class)
public class CitySettingsTest extends AqTestBase {

	/** The device's geocoder places every location in 成都市. */
	@Implements(Geocoder.class)
	public static class ChengduGeocoder {
		/**
		 * Replaces Geocoder.getFromLocation for every test in this class. Any coordinates resolve
		 * to a single address whose locality is 成都市, whatever max is, and the selector's
		 * located-city label depends on this answer.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("成都市");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Adds a city the way the app does. tapAdd returns the pending request, and the selector is
	 * built from its intent. A hot-city label is tapped, and once the selector is finishing, its
	 * result code and result intent are handed back to settings; if the selector were not
	 * finishing there would be no result to deliver.
	 */
	private void addHotCity(SettingCityActivity settings, int hotCity) throws Exception {
		ShadowActivity.IntentForResult request = tapAdd(settings);
		CitySelectorActivity selector = Robolectric.buildActivity(CitySelectorActivity.class, request.intent).setup().get();
		selector.findViewById(hotCity).performClick();
		settle();
		assertTrue(selector.isFinishing());
		shadowOf(settings).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
	}

	/**
	 * Builds a fresh view for one position straight from the adapter, with no recycled view, so
	 * the row reflects the adapter's current data even though the grid has never laid itself out.
	 */
	private View row(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void addDefaultDeleteOpenAndRefresh() throws Exception {
		SettingCityActivity settings = firstRun();
		addHotCity(settings, R.id.tv_chengdu);
		addHotCity(settings, R.id.tv_beijing);
		addHotCity(settings, R.id.tv_chengdu);
		GridView grid = settings.findViewById(R.id.gv_life_citys);
		// Adding 成都 a second time saves no duplicate: CityNames keeps two names. The grid reports
		// one entry more than the saved cities.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("成都;北京", config().getString("CityNames", ""));
		View chengdu = row(grid, 0);
		assertEquals("0℃/10℃", ((TextView) chengdu.findViewById(R.id.tv_temp)).getText().toString());
		TextView state = chengdu.findViewById(R.id.tv_state);
		assertEquals("重度污染", state.getText().toString());
		// The state label's background must be exactly the colour that BeanUtil gives for index
		// 250, which matches the 重度污染 text shown for 成都.
		assertEquals(BeanUtil.getColorByIndex(250), ((ColorDrawable) state.getBackground()).getColor());
		assertEquals(R.drawable.weathericon_graph_01,
				shadowOf(chengdu.findViewById(R.id.iv_weather_icon).getBackground()).getCreatedFromResId());

		// tapping 北京 opens the tabs on it; on a first run the first city becomes the default
		grid.performItemClick(null, 1, 1);
		// Tapping a city starts MainActivity. On a first run this also stores the first saved city
		// as default_city, while the tapped city becomes the app's current city, so the two can
		// differ.
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("成都", config().getString("default_city", ""));
		assertEquals("北京", App.getInstance().getCurrentCityName());

		// a later visit from the 站点 tab lists the saved cities from the cache; Back returns to 站点
		SiteActivity site = tab("iSite");
		// The MainActivity instance is kept so later steps can assert that returning from settings
		// resumes these same tabs rather than new ones.
		MainActivity tabs = main.get();
		site.findViewById(R.id.city_name_text).performClick();
		// openSettings builds the settings screen that the tap started. App's current tab index of
		// 1 records that it was entered from the second tag, iSite.
		ActivityController<SettingCityActivity> visit = openSettings();
		settings = visit.get();
		assertEquals(1, App.getInstance().getCurrentTabIndex());
		grid = settings.findViewById(R.id.gv_life_citys);
		assertEquals(3, grid.getAdapter().getCount());
		// A long press on position 1 (北京) brings up a dialog. Confirming it with the positive
		// button and draining the main looper makes 北京 the default_city.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("北京", config().getString("default_city", ""));
		settings.findViewById(R.id.btn_life_back).performClick();
		backToTabs(visit);
		assertSame(tabs, main.get());
		assertEquals("iSite", tabs.getTabHost().getCurrentTabTag());

		// from 指数 (on the default 北京), tapping 成都 opens 指数 on 成都
		ForecastActivity forecast = tab("iForecast");
		assertEquals("北京", ((TextView) forecast.findViewById(R.id.city_name_text)).getText().toString());
		// Opening settings from the forecast tab and tapping position 0 switches the forecast to
		// 成都 on the same MainActivity.
		forecast.findViewById(R.id.city_name_text).performClick();
		visit = openSettings();
		grid = visit.get().findViewById(R.id.gv_life_citys);
		grid.performItemClick(null, 0, 0);
		backToTabs(visit);
		assertSame(tabs, main.get());
		assertEquals("成都", ((TextView) forecast.findViewById(R.id.city_name_text)).getText().toString());

		settings = Robolectric.buildActivity(SettingCityActivity.class).setup().get();
		settle();
		grid = settings.findViewById(R.id.gv_life_citys);
		((CheckBox) settings.findViewById(R.id.btn_life_edit)).setChecked(true);
		// Delete buttons are used only while the edit checkbox is checked. Deleting 成都 removes it
		// from CityNames and leaves its cache entry as an empty string, not absent, since an
		// absent key would return the null default.
		row(grid, 0).findViewById(R.id.ib_city_delete).performClick();
		((CheckBox) settings.findViewById(R.id.btn_life_edit)).setChecked(false);
		assertEquals("北京", config().getString("CityNames", ""));
		assertEquals("", cache().getString("成都", null));

		// 北京's served data is changed to 120 before the refresh tap, so the row's new state text
		// proves the grid was reloaded from the new data.
		city("北京", 120, true, 0, 1);
		settings.findViewById(R.id.update_image).performClick();
		settle();
		assertEquals("轻度污染", ((TextView) row(grid, 0).findViewById(R.id.tv_state)).getText().toString());

		// Back after edits finishes settings and starts MainActivity, and isFirstComing becomes 1.
		settings.findViewById(R.id.btn_life_back).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// the list was edited before the refresh: the forecast is told it changed
		assertEquals(1, ForecastActivity.isFirstComing);
	}

	@Test
	public void selectorListsSearchesLocatesAndLoads() throws Exception {
		LocationManager locations = app.getSystemService(LocationManager.class);
		// A network provider is enabled with a last-known fix. The coordinates themselves do not
		// matter here, because the shadowed Geocoder answers 成都市 for any of them.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.66);
		here.setLongitude(104.06);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		SettingCityActivity settings = firstRun();
		ShadowActivity.IntentForResult request = tapAdd(settings);
		CitySelectorActivity selector = Robolectric.buildActivity(CitySelectorActivity.class, request.intent).setup().get();

		TextView located = selector.findViewById(R.id.tv_loacl);
		// The located label becomes visible only after the lookup completes, so the test polls for
		// it. Its text is the locality with the trailing 市 dropped: 成都市 becomes 成都.
		assertTrue(waitFor(() -> located.getVisibility() == View.VISIBLE));
		assertEquals("成都", located.getText().toString());
		assertEquals("北京", ((TextView) selector.findViewById(R.id.tv_beijing)).getText().toString());
		assertEquals("上海", ((TextView) selector.findViewById(R.id.tv_shanghai)).getText().toString());

		AutoCompleteTextView search = selector.findViewById(R.id.et_city);
		assertTrue(waitFor(() -> search.getAdapter() != null));
		// A short and a long spelling are typed into the same filter. The results are maps whose
		// brandName key holds the city name, and 成都 must appear for both spellings.
		for (String typed : new String[] { "cd", "chengdu" }) {
			ListAdapter found = search.getAdapter();
			((android.widget.Filterable) found).getFilter().filter(typed);
			assertTrue(waitFor(() -> found.getCount() > 0));
			List<Object> names = new ArrayList<Object>();
			for (int i = 0; i < found.getCount(); i++)
				names.add(((Map<?, ?>) found.getItem(i)).get("brandName"));
			assertTrue(names.contains("成都"));
		}

		ExpandableListView provinces = selector.findViewById(R.id.lv_citys);
		ExpandableListAdapter adapter = provinces.getExpandableListAdapter();
		// More than 30 province groups are expected. The loop scans for the group whose name
		// starts with 四川, then finds 成都市 in that group's city list.
		assertTrue(adapter.getGroupCount() > 30);
		int sichuan = 0;
		while (!((Province) adapter.getGroup(sichuan)).getName().startsWith("四川"))
			sichuan++;
		int chengdu = ((Province) adapter.getGroup(sichuan)).getCitys().indexOf("成都市");
		provinces.expandGroup(sichuan);
		// In an expanded list, a child's flat position is its group's position, plus one for the
		// group row, plus its child index; with 四川 at group s and 成都市 at child c the click lands
		// on s + 1 + c. This holds only because no earlier group is expanded.
		provinces.performItemClick(null, sichuan + 1 + chengdu, 0);
		settle();

		assertTrue(selector.isFinishing());
		// The result intent carries the picked city's name without 市, plus its aqi string,
		// temperature range and icon exactly as served. The city's cache entry now also includes
		// station data under MonPoint.
		Intent result = shadowOf(selector).getResultIntent();
		assertEquals("成都", result.getStringExtra("cityName"));
		assertEquals("250_3_1", result.getStringExtra("aqi"));
		assertEquals("0℃/10℃", result.getStringExtra("temp"));
		assertEquals("1", result.getStringExtra("icon"));
		assertTrue(cache().getString("成都", "").contains("\"MonPoint\""));
	}
}
