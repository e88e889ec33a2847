/*
 * Shows a six-day weather forecast for one city: a chart of daily high and low temperatures with
 * day and night icons, plus weekday, wind and date labels. The forecast list, city name and
 * background drawable arrive as Intent extras; initWeatherChartData parses each Weathers entry
 * into parallel lists and feeds the chart, then initViewAndData copies the first six entries into
 * the labels. The update button queues a WEATHER_CHART task keyed by the city's pinyin initials,
 * and onRefresh reruns both methods when a non-empty list comes back.
 */
package com.ralretra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralretra.R;
import com.ralretra.http.MainService;
import com.ralretra.model.Task;
import com.ralretra.model.Weathers;
import com.ralretra.ui.view.WeatherChart;
import com.ralretra.util.CnToSpellUtils;
import com.ralretra.util.Config;
import com.ralretra.util.Util;
import com.ralretra.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherActivity extends RefreshActivity implements View.OnClickListener {
	private WeatherChart weatherChart;
	private ImageButton mIvUpdate;
	private ImageView mIvShare;
	private ImageButton mIvBack;
	private LinearLayout mLLBackground;

	/**
	 * Parallel lists: index i of each holds forecast day i, and initWeatherChartData rebuilds all
	 * of them together.
	 */
	private List<Integer> highTemp = new ArrayList<Integer>();
	private List<Integer> lowTemp = new ArrayList<Integer>();
	private List<Integer> dayIcon = new ArrayList<Integer>();
	private List<Integer> nightIcon = new ArrayList<Integer>();
	private List<String> Winds = new ArrayList<String>();
	private List<String> dayTime = new ArrayList<String>();
	private List<String> weekDay = new ArrayList<String>();
	private Intent intent;
	private List<Weathers> weathers;
	private String cityName;
	private int backgroundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		weathers = intent.getParcelableArrayListExtra("Weathers");
		cityName = intent.getStringExtra("CityName");
		// Falls back to R.drawable.you_1 when the caller passes no background.
		backgroundId = intent.getIntExtra("background", R.drawable.you_1);
		mLLBackground = (LinearLayout) findViewById(R.id.ll_background);
		weatherChart = (WeatherChart) findViewById(R.id.wc_main);
		
		mIvShare = (ImageView) findViewById(R.id.share_image);
		mIvUpdate = (ImageButton) findViewById(R.id.update_image);
		mIvBack = (ImageButton) findViewById(R.id.btn_life_back);
		
		mIvShare .setOnClickListener(this);
		mIvUpdate.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		
		initWeatherChartData();
		initViewAndData();
		
	}

	private void initWeatherChartData() {
		// Clearing first keeps a refresh from appending the new forecast after the old one.
		highTemp.clear();
		lowTemp.clear();
		dayIcon.clear();
		nightIcon.clear();
		Winds.clear();
		dayTime.clear();
		weekDay.clear();

		int count;
		String[] weas;
		String[] dateTime;
		String wind;
		int high;
		int low;
		if (weathers != null) {
			count = weathers.size();
			for (int i = 0; i < count; i++) {
				// Wea holds low and high as "low/high", each ending in one unit character; for
				// "18℃/25℃" the last character is cut off, giving low 18 and high 25.
				weas = weathers.get(i).Wea.split("/");
				wind = weathers.get(i).wind;
				dateTime = Util.convertTime(weathers.get(i).Date, false);

				high = Integer.parseInt(weas[1].substring(0,
						weas[1].length() - 1));
				low = Integer.parseInt(weas[0].substring(0,
						weas[0].length() - 1));
				highTemp.add(high);
				lowTemp.add(low);
				Winds.add(wind);
				// Index 2 of the converted time is the date, with dashes turned into slashes;
				// index 0 is the weekday label.
				dayTime.add(dateTime[2].replace("-", "/"));
				weekDay.add(dateTime[0]);
				// Day and night icon codes must be numeric strings; anything else makes parseInt
				// throw NumberFormatException.
				dayIcon.add(Integer.parseInt(weathers.get(i).day));
				nightIcon.add(Integer.parseInt(weathers.get(i).Night));
			}
		}

		// With a null forecast the background is still applied and the chart receives the empty
		// lists.
		mLLBackground.setBackgroundResource(backgroundId);
		weatherChart.setData(highTemp, lowTemp, dayIcon, nightIcon);
		weatherChart.postInvalidate();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.weather_activity);
	}

	@Override
	public void onRefresh(Object... param) {
		stopLoadingAnim();
		int option = (Integer) param[0];
		switch (option) {
		// 天气刷新
		case Config.WEATHER_CHART:
			// A null or empty result (a failed request gives an empty list) leaves the previous
			// lists and chart untouched.
			weathers = (ArrayList<Weathers>) param[1];
			if (weathers != null && weathers.size() > 0) {
				initWeatherChartData();
				initViewAndData();
			}
			break;
		}
	}

	private void initViewAndData() {
		// Reads entries 0 to 5 of each list, so at least six forecast days must have been parsed;
		// the first day is always labelled 今天 instead of its weekday.
		ViewUtil.setText(this, R.id.tv_firstday, "今天");
		ViewUtil.setText(this, R.id.tv_secondday, weekDay.get(1));
		ViewUtil.setText(this, R.id.tv_thirdday, weekDay.get(2));
		ViewUtil.setText(this, R.id.tv_fourthday, weekDay.get(3));
		ViewUtil.setText(this, R.id.tv_fifthday, weekDay.get(4));
		ViewUtil.setText(this, R.id.tv_sixthday, weekDay.get(5));

		// Each wind text has 小于 replaced by "<" to shorten it.
		ViewUtil.setText(this, R.id.tv_firstdayWind, Winds.get(0).replace("小于","<"));
		ViewUtil.setText(this, R.id.tv_seconddayWind, Winds.get(1).replace("小于","<"));
		ViewUtil.setText(this, R.id.tv_thirddayWind, Winds.get(2).replace("小于","<"));
		ViewUtil.setText(this, R.id.tv_fourthdayWind, Winds.get(3).replace("小于","<"));
		ViewUtil.setText(this, R.id.tv_fifthdayWind, Winds.get(4).replace("小于","<"));
		ViewUtil.setText(this, R.id.tv_sixthdayWind, Winds.get(5).replace("小于","<"));

		ViewUtil.setText(this, R.id.tv_firsttime, dayTime.get(0));
		ViewUtil.setText(this, R.id.tv_secondtime, dayTime.get(1));
		ViewUtil.setText(this, R.id.tv_thirdtime, dayTime.get(2));
		ViewUtil.setText(this, R.id.tv_fourthtime, dayTime.get(3));
		ViewUtil.setText(this, R.id.tv_fifthtime, dayTime.get(4));
		ViewUtil.setText(this, R.id.tv_sixthtime, dayTime.get(5));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_image:			
			ViewUtil.shareFuncation(this, "天气分享");
			break;
		case R.id.update_image:
			if (!Util.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			loadingData();
			break;
		case R.id.btn_life_back:
			finish();
			break;
		}
	}

	private void loadingData() {
		startLoadingAnim();
		// The city name's first pinyin letters are sent as "u". The task is answered by the same
		// case in onRefresh.
		String cityNameWord = CnToSpellUtils.getFirstPinYin(cityName);
		Map<String, String> param = new HashMap<String, String>();
		param.put("u", cityNameWord);
		Task task = new Task(Config.WEATHER_CHART, param);
		MainService.addNewTask(task);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the four lists passed to the chart are cleared here; the label lists keep their
		// contents.
		highTemp.clear();
		lowTemp.clear();
		dayIcon.clear();
		nightIcon.clear();
	}
}
