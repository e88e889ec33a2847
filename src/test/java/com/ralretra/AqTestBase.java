/*
 * Shared setup for the air-quality tests. It writes one JSON file per city into a temporary
 * folder, starts an AirQualityServer over it, publishes its API as the ralretra.api property, and
 * clears the static state kept by MainService, ForecastActivity and Util. The helpers play the
 * Android system's part around the tab host: tab builds the activity a tab holds, openSettings
 * stops the tabs beneath city settings, and backToTabs brings them back according to the
 * manifest's launch mode. main and current carry those controllers between calls, so tab must run
 * before openSettings and backToTabs. settle and waitFor let worker threads finish and deliver
 * their results to the main looper.
 */
package com.ralretra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;

import com.ralretra.http.DataParseImpl;
import com.ralretra.http.MainService;
import com.ralretra.ui.ForecastActivity;
import com.ralretra.ui.MainActivity;
import com.ralretra.ui.SettingCityActivity;
import com.ralretra.ui.SplashActivity;
import com.ralretra.util.CnToSpellUtils;
import com.ralretra.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.AirQualityServer;

/** Starts the air-quality stand-in on 20 city files written here and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AqTestBase {
	/**
	 * Only the first two cities get station lists, and startServer derives each city's AQI from
	 * its index here.
	 */
	protected static final String[] CITIES = { "成都", "北京", "上海", "天津", "广州", "深圳", "杭州", "南京", "武汉", "西安",
			"昆明", "贵阳", "拉萨", "海口", "兰州", "西宁", "银川", "太原", "郑州", "南宁" };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File dir;
	protected AirQualityServer server;
	protected Context app;
	/** The tabs and the activity of their current tab, as the host keeps them. */
	protected ActivityController<MainActivity> main;
	protected ActivityController<? extends Activity> current;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test gets a new folder from TemporaryFolder.
		dir = tmp.newFolder();
		// AQI 250 for 成都, then 20, 30, ... 200: 北京 the cleanest, 成都 the worst; both have stations
		for (int i = 0; i < CITIES.length; i++)
			city(CITIES[i], i == 0 ? 250 : 10 + 10 * i, i < 2, 0, 1);
		// Started only after every city file is written.
		server = new AirQualityServer(dir, 0);
		System.setProperty("ralretra.api", server.api());
		// Static fields survive from test to test in one JVM, so they are reset before any
		// activity starts.
		MainService.allActivity.clear();
		ForecastActivity.isFirstComing = 0;
		ForecastActivity.currentIndexOut = 0;
		ForecastActivity.indexOutFlag = false;
		ForecastActivity.CancelUpdateFlag = false;
		Util.updatetimes = "";
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the property keeps later test classes from seeing this server's address.
		System.clearProperty("ralretra.api");
	}

	/** Writes a city file; stations makes it CityType "1"; hoursOld ages UpDateTime; icons start at icon. */
	protected void city(String name, int aqi, boolean stations, int hoursOld, int icon) throws Exception {
		// Every time in the file is built relative to now, so hoursOld = 3 moves the update time
		// and all trend points back by 3 hours.
		long now = new Date().getTime() - hoursOld * 3600000L;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hour = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuilder w = new StringBuilder(), dh = new StringBuilder(), vh = new StringBuilder(),
				dd = new StringBuilder(), vd = new StringBuilder();
		// One loop of 30 fills five arrays: 6 forecast days from today forward, 24 hourly points
		// ending at now, and 30 daily points ending today; a comma goes only before items after
		// the first.
		for (int i = 0; i < 30; i++) {
			String c = i == 0 ? "" : ",";
			// Forecast day i gets icon codes icon + i by day and icon + 10 + i by night: with icon
			// 1, day 0 gets 1 and 11.
			if (i < 6)
				w.append(c).append("{\"Date\":\"").append(day.format(new Date(now + i * 86400000L))).append("\",\"Wea\":\"")
						.append(i).append("℃/").append(10 + i).append("℃\",\"day\":\"").append(icon + i)
						.append("\",\"Night\":\"").append(icon + 10 + i).append("\",\"wind\":\"北风小于").append(i + 1).append("级\"}");
			if (i < 24)
				dh.append(c).append('"').append(hour.format(new Date(now - (23 - i) * 3600000L))).append('"');
			if (i < 24)
				vh.append(c).append(aqi + i);
			// Daily values rise by 2 per day, from aqi to aqi + 58.
			dd.append(c).append('"').append(day.format(new Date(now - (29 - i) * 86400000L))).append('"');
			vd.append(c).append(aqi + 2 * i);
		}
		// p ends each pollutant value: with aqi 250, PM10 becomes "80_250_1".
		String p = "_" + aqi + "_1\"";
		// CityType is "1" and the two-station MonPoint array is present only when stations is set.
		String json = "{\"CityName\":\"" + name + "\",\"CityType\":\"" + (stations ? 1 : 0) + "\",\"SortIndex\":\"7\",\"AQI\":\""
				+ aqi + "_3_1\",\"UpDateTime\":\"" + hour.format(new Date(now)) + "\",\"PrimaryPollutant\":\"PM2.5\",\"PM10\":\"80"
				+ p + ",\"M2_5\":\"60" + p + ",\"SO2\":\"9" + p + ",\"NO2\":\"30" + p + ",\"O3\":\"40" + p + ",\"CO\":\"1.1" + p
				+ ",\"Weathers\":[" + w + "],\"Tread\":{\"Date24hours\":[" + dh + "],\"AQI24hours\":[" + vh
				+ "],\"Date30days\":[" + dd + "],\"AQI30days\":[" + vd + "]}"
				+ (stations ? ",\"MonPoint\":[{\"MonPointName\":\"" + name + "一站\",\"Real_AQI\":\"" + aqi
						+ "_1\",\"Real_PM2_5\":\"" + (aqi - 10) + "_2\",\"Real_USAAQI\":\"" + (aqi + 40) + "_1\"},{\"MonPointName\":\""
						+ name + "二站\",\"Real_AQI\":\"" + (aqi + 5) + "_2\",\"Real_PM2_5\":\"" + aqi + "_1\",\"Real_USAAQI\":\""
						+ (aqi + 45) + "_2\"}]" : "")
				+ "}";
		// The file is named by CnToSpellUtils.getFirstPinYin of the city name.
		Files.write(new File(dir, CnToSpellUtils.getFirstPinYin(name) + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Saved cities (the first the default and current one), cached from the stand-in by the app's DataParseImpl. */
	protected void seed(String... names) {
		// names must not be empty, or names[0] throws; commit writes synchronously, so the saved
		// names are in place before loading starts.
		config().edit().putString("CityNames", String.join(";", names)).putString("default_city", names[0]).commit();
		for (String name : names)
			new DataParseImpl(app).loadDataByCity(name);
		App.getInstance().setCurrentCityName(names[0]);
	}

	protected SharedPreferences config() {
		return app.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	protected SharedPreferences cache() {
		return app.getSharedPreferences("cache", Context.MODE_PRIVATE);
	}

	/** Starts the tabs (once), turns to tab `tag` and starts its activity with the Intent that tab holds, as TabHost would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(String tag) throws Exception {
		// The tab host is built once per test and then reused, as a single host would be.
		if (main == null)
			main = Robolectric.buildActivity(MainActivity.class).setup();
		TabHost host = main.get().getTabHost();
		host.setCurrentTabByTag(tag);
		// Builds the activity from the Intent registered as the tab's content, so it gets the
		// extras the host would pass.
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup();
		// Lets the tab's background tasks finish before the caller checks its views.
		settle();
		return (T) current.get();
	}

	/** Opens the city settings that the current tab's activity started, over the stopped tabs. */
	protected ActivityController<SettingCityActivity> openSettings() throws Exception {
		Intent intent = shadowOf(current.get()).getNextStartedActivity();
		// The tab activity and the host are paused and stopped before settings is built, as when a
		// new activity covers them.
		current.pause().stop();
		main.pause().stop();
		ActivityController<SettingCityActivity> settings = Robolectric.buildActivity(SettingCityActivity.class, intent).setup();
		settle();
		return settings;
	}

	/**
	 * The host's part when city settings starts MainActivity while the tabs exist: with the
	 * manifest's singleTask the same tabs come to the front (settings above them is cleared),
	 * otherwise new ones are built.
	 */
	protected void backToTabs(ActivityController<SettingCityActivity> settings) throws Exception {
		Intent intent = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		settings.pause();
		// The launch mode is read from the manifest, so the test follows whatever the app
		// declares. In singleTask mode the existing controllers restart and MainActivity receives
		// the Intent through onNewIntent; otherwise a new host is built and its current tab
		// rebuilt.
		if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			main.restart().newIntent(intent).resume();
			current.restart().resume();
			settle();
		} else {
			main = Robolectric.buildActivity(MainActivity.class, intent).setup();
			tab(main.get().getTabHost().getCurrentTabTag());
		}
		// Settings is stopped and destroyed only after the tabs are back on top.
		settings.stop().destroy();
	}

	/** The splash of a first run, then the city settings it opens. */
	protected static SettingCityActivity firstRun() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 3100 ms of looper time passes the splash's 3 s, so its next activity is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		return Robolectric.buildActivity(SettingCityActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** Taps the add cell of the city settings; returns the selector request it makes, if any. */
	protected static ShadowActivity.IntentForResult tapAdd(SettingCityActivity settings) {
		GridView grid = settings.findViewById(R.id.gv_life_citys);
		// The add cell is taken to be the grid's last item, at position count - 1.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		// Returns null when the tap started nothing for a result.
		return shadowOf(settings).getNextStartedActivityForResult();
	}

	/** Waits for MainService's task threads (named by task id) and delivers their answers. */
	protected static void settle() throws InterruptedException {
		for (int round = 0; round < 20; round++) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Threads named "1" to "7" are MainService's tasks; each is joined for up to 20 s.
				// A round that finds none returns, and the 20 rounds bound tasks that start
				// further tasks.
				if (t.getName().matches("[1-7]")) {
					t.join(20000);
					busy = true;
				}
			}
			// Idling after the joins delivers the answers those threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy)
				return;
		}
	}

	/** Runs the main looper until the condition holds (other threads answering), at most 10 s. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 400 rounds of 25 ms give about 10 s; on timeout it returns false rather than failing,
		// leaving the assert to the caller.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(25);
		}
		return false;
	}
}
