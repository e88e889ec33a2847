/*
 * Drives screens into failure paths and checks the toast each one shows, and that the screen is
 * still in the expected state afterwards. Failures come from removing the active network, deleting
 * or corrupting the JSON files in dir that answer requests, filling the city list, or breaking the
 * delete and feedback rules. Every toast check goes through assertToast, which reads the latest
 * toast and then clears it.
 */
package com.ralretra.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretra.App;
import com.ralretra.AqTestBase;
import com.ralretra.R;
import com.ralretra.ui.view.TrendChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The error paths the jobs rest on. */
public class ErrorPathsTest extends AqTestBase {
	private static final String NO_NETWORK = "连接网络失败，请查看网络设置!";

	/**
	 * Resetting after each check means that a step which shows no toast fails the next assertion,
	 * instead of passing on an older message.
	 */
	private static void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	@Test
	public void noNetwork() throws Exception {
		seed("成都");
		config().edit().remove("CityNames").commit();
		// With no active network info, every network-bound screen shows NO_NETWORK. CityNames is
		// removed before the first run and written back before the forecast tab opens, so that tab
		// has a city to load.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		firstRun();
		assertToast(NO_NETWORK);
		config().edit().putString("CityNames", "成都").commit();
		tab("iForecast");
		assertToast(NO_NETWORK);
		for (String tag : new String[] { "iSite", "iTrend" }) {
			Activity activity = tab(tag);
			activity.findViewById(R.id.update_image).performClick();
			assertToast(NO_NETWORK);
		}
		SettingCityActivity settings = Robolectric.buildActivity(SettingCityActivity.class).setup().get();
		settings.findViewById(R.id.update_image).performClick();
		assertToast(NO_NETWORK);
	}

	@Test
	public void failedLoads() throws Exception {
		// Without cd.json the selector's load of 成都 fails: the toast shows, and the selector stays
		// open, so no result is returned.
		new File(dir, "cd.json").delete();
		SettingCityActivity settings = firstRun();
		Intent intent = tapAdd(settings).intent;
		CitySelectorActivity selector = Robolectric.buildActivity(CitySelectorActivity.class, intent).setup().get();
		selector.findViewById(R.id.tv_chengdu).performClick();
		settle();
		assertToast(NO_NETWORK);
		assertFalse(selector.isFinishing());

		// Emptying dir entirely makes the ranking load fail as well.
		for (File file : dir.listFiles())
			file.delete();
		tab("iTop");
		assertToast(NO_NETWORK);
	}

	@Test
	public void failedTasksReachTheirScreens() throws Exception {
		// 成都 is saved but was never loaded, and the stand-in has no file for it: the tasks throw
		new File(dir, "cd.json").delete();
		// 成都 is saved as the default and the current city but has no cached entry, so the trend
		// tab and settings must load it and fail. Their refresh buttons stay visible afterwards so
		// a retry is possible.
		config().edit().putString("CityNames", "成都").putString("default_city", "成都").commit();
		App.getInstance().setCurrentCityName("成都");
		Activity trend = tab("iTrend");
		assertToast(NO_NETWORK);
		assertEquals(View.VISIBLE, trend.findViewById(R.id.update_image).getVisibility());
		SettingCityActivity settings = Robolectric.buildActivity(SettingCityActivity.class).setup().get();
		settle();
		assertToast(NO_NETWORK);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.update_image).getVisibility());
	}

	@Test
	public void answerThatIsNotJsonKeepsTheForecastPages() throws Exception {
		seed("成都", "北京");
		ForecastActivity forecast = tab("iForecast");
		// cd.json now holds text that is not JSON. After the failed refresh the pager must still
		// hold both cities, which the swipe to page 1 showing 北京 confirms.
		Files.write(new File(dir, "cd.json").toPath(), "服务器忙".getBytes(StandardCharsets.UTF_8));
		forecast.findViewById(R.id.update_image).performClick();
		settle();
		((ViewPager) forecast.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(getMainLooper()).idle();
		assertEquals("北京", ((TextView) forecast.findViewById(R.id.city_name_text)).getText().toString());
	}

	@Test
	public void weatherChartRefreshWithoutAnswerOrAfterLeaving() throws Exception {
		seed("成都");
		ForecastActivity forecast = tab("iForecast");
		forecast.findViewById(R.id.iv_trend).performClick();
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class,
				shadowOf(forecast).getNextStartedActivity()).setup();
		WeatherActivity weather = controller.get();
		new File(dir, "cd.json").delete();
		weather.findViewById(R.id.update_image).performClick();
		settle();
		// With cd.json deleted the chart refresh fails, yet the six day icons and the first day's
		// wind from the earlier load stay on screen.
		assertEquals(6, ((List<?>) ReflectionHelpers.getField(weather.findViewById(R.id.wc_main), "dayIcon")).size());
		assertEquals("北风<1级", ((TextView) weather.findViewById(R.id.tv_firstdayWind)).getText().toString());
		// back before the answer arrives
		weather.findViewById(R.id.update_image).performClick();
		weather.findViewById(R.id.btn_life_back).performClick();
		controller.pause().stop().destroy();
		settle();
	}

	@Test
	public void emptyFeedbackField() throws Exception {
		// Only the message is filled and the contact is left empty. The commit is refused, the
		// screen stays open and nothing reaches server.feedback.
		Activity suggest = SettingTabTest.open(tab("iSetup"), R.id.ll_feedback);
		((EditText) suggest.findViewById(R.id.settings_tabcontent_more_suggest_edit_text)).setText("数据很准");
		suggest.findViewById(R.id.settings_tabcontent_more_suggest_btn_commit).performClick();
		assertToast("发送内容和联系方式都不能为空 !");
		assertFalse(suggest.isFinishing());
		assertTrue(server.feedback.isEmpty());
	}

	@Test
	public void seventhCity() throws Exception {
		seed("成都", "北京", "上海", "天津", "广州", "深圳");
		SettingCityActivity settings = Robolectric.buildActivity(SettingCityActivity.class).setup().get();
		settle();
		// Six saved cities fill the list. tapAdd returns null because no selector is started, and
		// the toast reports the limit.
		assertNull(tapAdd(settings));
		assertToast("最多只能添加六个城市");
	}

	@Test
	public void deletingTheDefaultOrTheLastCity() throws Exception {
		seed("成都", "北京");
		SettingCityActivity settings = Robolectric.buildActivity(SettingCityActivity.class).setup().get();
		settle();
		GridView grid = settings.findViewById(R.id.gv_life_citys);
		((CheckBox) settings.findViewById(R.id.btn_life_edit)).setChecked(true);
		// Row 0 is the default city, so its delete is refused; deleting row 1 leaves one city.
		// With default_city cleared, the last city is still refused, and Back while edit mode is
		// on asks for the edits to be submitted instead of finishing.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ib_city_delete).performClick();
		assertToast("默认城市不允许被删除");
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.ib_city_delete).performClick();
		assertEquals(1, grid.getAdapter().getCount());
		config().edit().putString("default_city", "").commit();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ib_city_delete).performClick();
		assertToast("最后一个城市不能删除");
		assertEquals(1, grid.getAdapter().getCount());
		settings.findViewById(R.id.btn_life_back).performClick();
		assertToast("请提交修改结果");
		assertFalse(settings.isFinishing());
	}

	@Test
	public void cityWithoutStations() throws Exception {
		// 上海 has no stations. The site list is empty while ll_pm is shown, the trend tab hides its
		// PM panel but still plots days starting at 30, and the forecast hides its pollutant
		// block.
		seed("上海");
		SiteActivity site = tab("iSite");
		assertEquals(View.VISIBLE, site.findViewById(R.id.ll_pm).getVisibility());
		assertEquals(0, ((ListView) site.findViewById(R.id.lv_site_data)).getAdapter().getCount());
		TrendActivity trend = tab("iTrend");
		assertEquals(View.INVISIBLE, trend.findViewById(R.id.ll_trend_pm).getVisibility());
		List<Integer> days = ReflectionHelpers.getField((TrendChartView) trend.findViewById(R.id.tcv_days_aqi), "values");
		assertEquals(30, (int) days.get(0));
		ForecastActivity forecast = tab("iForecast");
		assertEquals(View.INVISIBLE, forecast.findViewById(R.id.rl_pollutants).getVisibility());
	}
}
