/*
 * Drives the main tab host and each tab screen under Robolectric. The screens read served JSON
 * from files in dir, and refreshes are re-run after city() changes that data. Rows are built
 * straight from adapters, and chart data is read from fields through ReflectionHelpers, so the
 * checks see values without any layout or drawing. Date and weekday labels are computed from the
 * current time with the same formats the screens show. The update-check thread is found by
 * inspecting live stack traces.
 */
package com.ralretra.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralretra.App;
import com.ralretra.AqTestBase;
import com.ralretra.R;
import com.ralretra.model.TopModel;
import com.ralretra.service.UpdateDataService;
import com.ralretra.ui.view.TrendChartView;
import com.ralretra.util.BeanUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The main tabs, the 指数 站点 趋势 排名 tabs, the weather chart and back twice. */
public class TabsTest extends AqTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Formats the Chinese weekday name n days ahead, in whole steps of 86,400,000 ms; for n = 1 on
	 * a Monday it gives 星期二.
	 */
	private static String weekday(int daysFromNow) {
		return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(new Date().getTime() + daysFromNow * 86400000L));
	}

	@Test
	public void tabsServiceUpdateCheckAndStatistics() throws Exception {
		Files.write(new File(dir, "version.txt").toPath(), "2".getBytes());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost host = main.getTabHost();
		String[] tags = { "iForecast", "iSite", "iTrend", "iTop", "iSetup" }, labels = { "指数", "站点", "趋势", "排名", "设置" };
		for (int i = 0; i < 5; i++) {
			View indicator = shadowOf(shadowOf(host).getSpecByTag(tags[i])).getIndicatorAsView();
			assertEquals(labels[i], text(indicator, R.id.tv_chineses));
		}
		// (Robolectric's TabHost keeps the indicators out of its TabWidget, so their colours are not seen here.)
		host.setCurrentTab(3);
		// Selecting tab 3 sets ForecastActivity.isFirstComing to 3. MainActivity has also started
		// UpdateDataService. With version.txt at 2, the update dialog appears once the background
		// check answers, so the test polls for it.
		assertEquals(3, ForecastActivity.isFirstComing);
		assertEquals(UpdateDataService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
		assertEquals(main.getString(R.string.soft_update_title),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// Statistics are checked through the log lines written under the StatService tag.
		assertTrue(ShadowLog.getLogsForTag("StatService").stream().anyMatch(l -> l.msg.startsWith("page start: MainActivity")));
	}

	/** A new thread (not in `old`) waiting in its looper in MainActivity's update check, or null. */
	private static Thread updateCheck(Set<Thread> old) {
		// Frames are normalised by stripping a trailing $N from class names, so a Runnable
		// declared inside MainActivity reads as MainActivity.run. A thread matches only if it is
		// new, is inside Looper.loop, and has that frame.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			List<String> frames = new ArrayList<String>();
			for (StackTraceElement e : t.getValue())
				frames.add(e.getClassName().replaceAll("\\$\\d+$", "") + "." + e.getMethodName());
			if (!old.contains(t.getKey()) && frames.contains("android.os.Looper.loop")
					&& frames.contains(MainActivity.class.getName() + ".run"))
				return t.getKey();
		}
		return null;
	}

	@Test
	public void updateCheckThreadEndsWhenTheTabsAreDestroyed() throws Exception {
		// Threads alive before the tabs are built are recorded first, so the update-check thread
		// is the only new match. Destroying the tabs must end that thread; join waits at most 5 s
		// before isAlive is checked.
		Set<Thread> old = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(waitFor(() -> updateCheck(old) != null));
		Thread check = updateCheck(old);
		// as when the screen turns and the tabs are destroyed
		tabs.pause().stop().destroy();
		check.join(5000);
		assertFalse(check.isAlive());
	}

	@Test
	public void forecastPagesPollutantsDaysSwipeReloadAndRefresh() throws Exception {
		// The page shows 90 from the later city() call rather than 250 from the earlier one, which
		// proves the tab reloaded instead of using the cache.
		city("成都", 250, true, 3, 1);
		seed("成都", "北京");
		city("成都", 90, true, 0, 1);
		// the cached 成都 is 3 hours old: the tab reloads it from the network
		ForecastActivity forecast = tab("iForecast");
		ViewPager pager = forecast.findViewById(R.id.viewpager);
		// views is the activity's page list, read by reflection. With two saved cities, both the
		// pager and the ll indicator row have two entries.
		List<View> pages = ReflectionHelpers.getField(forecast, "views");
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) forecast.findViewById(R.id.ll)).getChildCount());
		assertEquals("成都", text(forecast, R.id.city_name_text));
		View page = pages.get(0);
		assertEquals("90", text(page, R.id.tv_weather_index));
		assertEquals("7", text(page, R.id.tv_sortIndex));
		assertEquals("首要污染物：PM2.5", text(page, R.id.tv_PrimaryPollutant));
		assertEquals(forecast.getString(BeanUtil.getWeatherDesCription(90)), text(page, R.id.tv_weather_description));
		// The update time is checked by its shape only, since its value depends on when the test
		// runs.
		assertTrue(text(page, R.id.tv_updateTime).matches("\\[更新：\\d\\d:\\d\\d]"));
		assertEquals("60", text(forecast, R.id.tv_PM25_value));
		assertEquals(R.drawable.exponent_bg_shape_yellow,
				shadowOf(forecast.findViewById(R.id.ll_pm2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.up_black, shadowOf(forecast.findViewById(R.id.iv_PM25_arrow).getBackground()).getCreatedFromResId());
		assertEquals("今天\n0℃/10℃", text(forecast, R.id.tv_firstDay));
		assertEquals(weekday(1) + "\n1℃/11℃", text(forecast, R.id.tv_secondDay));

		// The next-page arrow advances the day strip. After 3 s of idling, the first slot holds
		// the day three ahead, with its 3℃/13℃ range.
		forecast.findViewById(R.id.iv_next_page).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(weekday(3) + "\n3℃/13℃", text(forecast, R.id.tv_firstDay));

		// Swiping to page 1 makes 北京 the app-wide current city and resets the day strip to today.
		pager.setCurrentItem(1);
		shadowOf(getMainLooper()).idle();
		assertEquals("北京", text(forecast, R.id.city_name_text));
		assertEquals("北京", App.getInstance().getCurrentCityName());
		assertEquals("今天\n0℃/10℃", text(forecast, R.id.tv_firstDay));

		// PM2.5 at 0 (gray); PM10 at level 90 takes its own yellow's black text and arrow
		city("北京", 90, true, 0, 1);
		File beijing = new File(dir, "bj.json");
		Files.write(beijing.toPath(), new String(Files.readAllBytes(beijing.toPath()), StandardCharsets.UTF_8)
				.replace("\"M2_5\":\"60_90_1\"", "\"M2_5\":\"0_0_0\"").getBytes(StandardCharsets.UTF_8));
		forecast.findViewById(R.id.update_image).performClick();
		settle();
		pages = ReflectionHelpers.getField(forecast, "views");
		assertEquals("90", text(pages.get(1), R.id.tv_weather_index));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.exponent_bg_shape_gray,
				shadowOf(forecast.findViewById(R.id.ll_pm2).getBackground()).getCreatedFromResId());
		assertEquals(Color.BLACK, ((TextView) forecast.findViewById(R.id.tv_PM10_value)).getCurrentTextColor());
		assertEquals(R.drawable.up_black, shadowOf(forecast.findViewById(R.id.iv_PM10_arrow).getBackground()).getCreatedFromResId());

		// Share starts a chooser, and tapping the city name opens city settings.
		forecast.findViewById(R.id.share_image).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(forecast).getNextStartedActivity().getAction());
		forecast.findViewById(R.id.city_name_text).performClick();
		assertEquals(SettingCityActivity.class.getName(), shadowOf(forecast).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void siteStationsStandardsAndRefresh() throws Exception {
		seed("成都");
		SiteActivity site = tab("iSite");
		ListView list = site.findViewById(R.id.lv_site_data);
		// 成都 has two stations, so the list has two rows and ll_pm is hidden. Row 0 shows the
		// station name, AQI 250, its state text, the PM value and an up arrow.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, site.findViewById(R.id.ll_pm).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("成都一站", text(row, R.id.tv_site));
		assertEquals("250", text(row, R.id.tv_AQI));
		assertEquals("重度污染", text(row, R.id.tv_quality));
		assertEquals("240", text(row, R.id.tv_PM));
		assertEquals(R.drawable.up, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_aqi_upordown)).getDrawable())
				.getCreatedFromResId());

		// Switching to the US standard changes the displayed AQI of the same row from 250 to 290.
		site.findViewById(R.id.tv_us_stand).performClick();
		assertEquals("290", text(list.getAdapter().getView(0, null, list), R.id.tv_AQI));

		city("成都", 80, true, 0, 1);
		site.findViewById(R.id.update_image).performClick();
		settle();
		assertEquals("80", text(list.getAdapter().getView(0, null, list), R.id.tv_AQI));
	}

	@Test
	public void trendChartsAndRefresh() throws Exception {
		seed("成都");
		TrendActivity trend = tab("iTrend");
		TrendChartView hours = trend.findViewById(R.id.tcv_hours_aqi), days = trend.findViewById(R.id.tcv_days_aqi);
		List<Integer> values = ReflectionHelpers.getField(hours, "values");
		// The hourly chart holds 24 values, whose last label is the current hour. The daily chart
		// holds 30 values, whose last label is today.
		assertEquals(24, values.size());
		assertEquals(250, (int) values.get(0));
		List<String> labels = ReflectionHelpers.getField(hours, "xs");
		assertEquals(new SimpleDateFormat("dd日HH时").format(new Date()), labels.get(23));
		values = ReflectionHelpers.getField(days, "values");
		assertEquals(30, values.size());
		assertEquals(308, (int) values.get(29));
		labels = ReflectionHelpers.getField(days, "xs");
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), labels.get(29));
		assertEquals(View.VISIBLE, trend.findViewById(R.id.ll_trend_pm).getVisibility());

		// After city() sets 100 and the refresh runs, the first point of both charts is 100.
		city("成都", 100, true, 0, 1);
		trend.findViewById(R.id.update_image).performClick();
		settle();
		assertEquals(100, (int) ((List<Integer>) ReflectionHelpers.getField(hours, "values")).get(0));
		assertEquals(100, (int) ((List<Integer>) ReflectionHelpers.getField(days, "values")).get(0));
	}

	@Test
	public void chartDrawsBeforeItsDataAndKeepsSmallValuesOnIt() throws Exception {
		TrendChartView chart = new TrendChartView(app);
		Canvas canvas = new Canvas(Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888));
		// The chart is drawn once before any values are set, and that draw must not throw.
		chart.draw(canvas);
		chart.setXValues(new ArrayList<String>(Arrays.asList("01日", "02日", "03日", "04日")));
		chart.setYValues(new ArrayList<Integer>(Arrays.asList(6, 7, 8, 7)));
		chart.draw(canvas);
		// the ceiling is 9 over five rows: 8 sits within the top row
		float top = ReflectionHelpers.getField(chart, "marginTop"), row = ReflectionHelpers.getField(chart, "cubeHeight");
		// dataPoint[2] is the point for 8. Its y must fall strictly inside the first row, which
		// starts at marginTop and is cubeHeight tall.
		int y = ((List<Point>) ReflectionHelpers.getField(chart, "dataPoint")).get(2).y;
		assertTrue(y > top && y < top + row);
	}

	@Test
	public void rankingBestAndWorstAndRefresh() throws Exception {
		TopActivity top = tab("iTop");
		ListView best = top.findViewById(R.id.lv_air_best_city), worst = top.findViewById(R.id.lv_air_worst_city);
		// a header row, then 10 cities
		assertEquals(11, best.getAdapter().getCount());
		assertEquals(11, worst.getAdapter().getCount());
		assertEquals("北京", ((TopModel) best.getAdapter().getItem(1)).CityName);
		assertEquals("成都", ((TopModel) worst.getAdapter().getItem(1)).CityName);
		View row = worst.getAdapter().getView(1, null, worst);
		assertEquals("1", text(row, R.id.tv_top_item_top));
		assertEquals("250", text(row, R.id.tv_top_item_index));
		assertEquals("重度污染", text(row, R.id.tv_top_item_state));

		// Setting 上海 to 5 and refreshing moves it to the top of the best list, pushing 北京 to
		// second.
		city("上海", 5, false, 0, 1);
		top.findViewById(R.id.update_image).performClick();
		settle();
		assertEquals("上海", ((TopModel) best.getAdapter().getItem(1)).CityName);
		assertEquals("北京", ((TopModel) best.getAdapter().getItem(2)).CityName);
	}

	@Test
	public void weatherChartFromTheForecastAndRefresh() throws Exception {
		seed("成都");
		ForecastActivity forecast = tab("iForecast");
		// The trend icon opens WeatherActivity with CityName in the intent. The day labels, wind,
		// date, background and the chart's six highs and day and night icons all come from the
		// served forecast.
		assertEquals(View.VISIBLE, forecast.findViewById(R.id.iv_trend).getVisibility());
		forecast.findViewById(R.id.iv_trend).performClick();
		Intent intent = shadowOf(forecast).getNextStartedActivity();
		assertEquals("成都", intent.getStringExtra("CityName"));
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		assertEquals("今天", text(weather, R.id.tv_firstday));
		assertEquals(weekday(5), text(weather, R.id.tv_sixthday));
		assertEquals("北风<1级", text(weather, R.id.tv_firstdayWind));
		assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(weather, R.id.tv_firsttime));
		assertEquals(R.drawable.zhongdu_5, shadowOf(weather.findViewById(R.id.ll_background).getBackground()).getCreatedFromResId());
		View chart = weather.findViewById(R.id.wc_main);
		assertEquals(Arrays.asList(10, 11, 12, 13, 14, 15), ReflectionHelpers.getField(chart, "highTemp"));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), ReflectionHelpers.getField(chart, "dayIcon"));
		assertEquals(Arrays.asList(11, 12, 13, 14, 15, 16), ReflectionHelpers.getField(chart, "nightIcon"));

		// With a last argument of 5 instead of 1, the served day icons start at 5, so after the
		// refresh they run from 5 to 10.
		city("成都", 250, true, 0, 5);
		weather.findViewById(R.id.update_image).performClick();
		settle();
		assertEquals(Arrays.asList(5, 6, 7, 8, 9, 10), ReflectionHelpers.getField(chart, "dayIcon"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		TopActivity top = tab("iTop");
		// The first Back toasts a prompt. The second comes after 2.1 s, outside the 2 s window, so
		// it only toasts again. The third comes at once, finishes the activity and resets App's
		// tab index from 3 to 0.
		App.getInstance().setCurrentTabIndex(3);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		top.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出PM2.5监测", ShadowToast.getTextOfLatestToast());
		// the app reads the wall clock
		Thread.sleep(2100);
		top.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(top.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		top.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(top.isFinishing());
		assertEquals(0, App.getInstance().getCurrentTabIndex());
	}
}
