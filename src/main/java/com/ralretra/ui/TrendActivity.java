/*
 * Draws two air-quality trend charts for the current city, one hourly and one daily, each inside a
 * horizontal scroll view. onCreate fills both charts with fixed sample series and, after a short
 * delay on a background thread, asks the handler to scroll both views to their right ends. Each
 * onResume queues a TREND_NET task for local data and the update button queues one for network
 * data; onRefresh then replaces the chart series, showing the hourly block only when the city type
 * is "1". Tapping the city name or the settings icon opens SettingCityActivity.
 */
package com.ralretra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.http.MainService;
import com.ralretra.model.Task;
import com.ralretra.ui.view.TrendChartView;
import com.ralretra.util.Config;
import com.ralretra.util.Util;
import com.ralretra.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 污染物趋势界面
 */
@SuppressLint("HandlerLeak")
public class TrendActivity extends RefreshActivity implements View.OnClickListener {

	private TrendChartView mTcvHours;
	private TrendChartView mTcvDays;
	private HorizontalScrollView mHsvHours;
	private HorizontalScrollView mHsvDays;
	private TextView mTvCityName;
	private ImageView mIvUpdate;
	private ImageView mIvShare;
	private LinearLayout mLyoutPm;

	private TextView city_name_text;
	private ImageView city_setting_icon;
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIvUpdate = (ImageView) findViewById(R.id.update_image);
		mIvShare = (ImageView) findViewById(R.id.share_image);
		mLyoutPm = (LinearLayout) findViewById(R.id.ll_trend_pm);
		mIvUpdate.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		// mImbWeatherUpdate comes from RefreshActivity; its clicks also arrive in onClick.
		mImbWeatherUpdate.setOnClickListener(this);
		
		city_setting_icon=(ImageView) findViewById(R.id.city_setting_icon);
		city_name_text=(TextView) findViewById(R.id.city_name_text);
		city_setting_icon.setOnClickListener(this);
		city_name_text.setOnClickListener(this);

		mTcvHours = (TrendChartView) findViewById(R.id.tcv_hours_aqi);
		mTcvDays = (TrendChartView) findViewById(R.id.tcv_days_aqi);
		mHsvHours = (HorizontalScrollView) findViewById(R.id.hsv_hours);
		mHsvDays = (HorizontalScrollView) findViewById(R.id.hsv_days);
		// Looks up the same view as city_name_text above, so both fields refer to one TextView.
		mTvCityName = (TextView) findViewById(R.id.city_name_text);
		// 存放横坐标刻度值数组
		ArrayList<String> x = new ArrayList<String>();
		// 存放纵坐标数据
		ArrayList<Integer> y = new ArrayList<Integer>();
		// 添加横坐标数据
		for (int i = 0; i < 30; i++) {
			x.add("6月" + (i + 1) + "日");
		}
		// 添加纵坐标数据
		for (int i = 0; i < 5; i++) {
			// Each pass adds six values, so five passes give 30 values for the 30 day labels; for
			// i = 2 they are 150, 153, 225, 230, 140, 141.
			y.add(130 + i * 10);
			y.add(133 + i * 10);
			y.add(205 + i * 10);
			y.add(210 + i * 10);
			y.add(120 + i * 10);
			y.add(121 + i * 10);
		}

		mTcvDays.setXValues(x);
		mTcvDays.setYValues(y);
		// 存放横坐标刻度值数组
		ArrayList<String> xHours = new ArrayList<String>();
		// 存放纵坐标数据
		ArrayList<Integer> yHours = new ArrayList<Integer>();
		// 添加横坐标数据
		for (int i = 0; i < 24; i++) {
			xHours.add("7日" + (i + 1) + "时");
		}
		// 添加纵坐标数据
		for (int i = 0; i < 4; i++) {
			// Four passes of six values give 24 values, one per hour label.
			yHours.add(30 + i * 10);
			yHours.add(233 + i * 10);
			yHours.add(305 + i * 10);
			yHours.add(210 + i * 10);
			yHours.add(120 + i * 10);
			yHours.add(21 + i * 10);
		}

		mTcvHours.setXValues(xHours);
		mTcvHours.setYValues(yHours);
		
		// The 150 ms wait leaves time for layout to measure the charts before scrolling; the
		// message goes through the handler so the scroll itself runs on the main thread.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the city name and charts follow the current
		// city, including one just chosen in SettingCityActivity.
		loadingData("local"); // 本地加载
	}

	public void loadingData(String type) {
		startLoadingAnim();
		mTvCityName.setText(App.getInstance().getCurrentCityName());
		Map<String, String> param = new HashMap<String, String>();
		param.put("cityname", App.getInstance().getCurrentCityName());
		/** 加载类型，local:本地加载; internet:网络加载 **/
		param.put("type", type);
		// The task is answered by the same case in onRefresh, with the type deciding local or
		// network loading.
		Task task = new Task(Config.TREND_NET, param);
		MainService.addNewTask(task);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_setting_icon:
		case R.id.city_name_text:
			Intent intentSettingCity = new Intent(TrendActivity.this,
					SettingCityActivity.class);
			startActivity(intentSettingCity);
			App.getInstance().setCurrentTabIndex(2);
	
			break;
		case R.id.update_image:
			// Network loading is queued only when a network is available; otherwise a toast is
			// shown and nothing is requested.
			if (!Util.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			loadingData("internet"); // 网络加载
			break;
		case R.id.share_image:
			ViewUtil.shareFuncation(this, "趋势分享");
			break;
		}
	}
	
	// 根据请求刷新数据
	@Override
	public void onRefresh(Object... param) {
		stopLoadingAnim();
		int option = (Integer) param[0];
		switch (option) {
		case Config.TREND_NET: {
			Map<String, Object> datas = (Map<String, Object>) param[1];
			// null: the task failed (no data for the city); the charts keep what they show.
			if (datas == null) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Only cityType "1" brings hourly data; for other types the hourly block is hidden
			// with INVISIBLE, which keeps its space, and the hourly chart keeps its previous
			// series.
			if (datas.get("cityType").equals("1")) {
				mLyoutPm.setVisibility(View.VISIBLE);
				ArrayList<String> hours = (ArrayList<String>) datas.get("hours");
				ArrayList<Integer> hoursValue = (ArrayList<Integer>) datas
						.get("hoursValues");
				mTcvHours.setXValues(hours);
				mTcvHours.setYValues(hoursValue);

				// invalidate requests a redraw from this thread and postInvalidate queues one
				// through the message loop; either way the chart is drawn again with the new
				// series.
				mTcvHours.invalidate();
				mTcvHours.postInvalidate();
			} else {
				mLyoutPm.setVisibility(View.INVISIBLE);
			}

			ArrayList<String> days = (ArrayList<String>) datas.get("days");
			ArrayList<Integer> daysValue = (ArrayList<Integer>) datas
					.get("daysValues");
			mTcvDays.setXValues(days);
			mTcvDays.setYValues(daysValue);
			mTcvDays.invalidate();
			mTcvDays.postInvalidate();

		}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.trend_activity);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Scrolling by the chart's full measured width lands at the rightmost end, because
				// the scroll view clamps to its range, so the latest points are visible.
				mHsvHours.scrollTo(mTcvHours.getMeasuredWidth(), 0);
				mHsvDays.scrollTo(mTcvDays.getMeasuredWidth(), 0);
				break;
			}
		}
	};

}
