/*
 * Shows per-site data for the App's current city in a list that can switch between a China
 * standard and a US standard. Each onResume resets the highlight to China and calls loadingData,
 * which queues a SITE_NET task; onRefresh receives the list, stores it in siteDatas and hands it
 * to the adapter with CHINA_FLAG. The two standard tabs only re-flag the stored siteDatas, while
 * the city name and the settings icon open SettingCityActivity.
 */
package com.ralretra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.adapter.SiteAdapter;
import com.ralretra.http.MainService;
import com.ralretra.model.SiteModel;
import com.ralretra.model.Task;
import com.ralretra.util.Config;
import com.ralretra.util.Util;
import com.ralretra.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SiteActivity extends RefreshActivity implements View.OnClickListener {
	private ImageView mIvShare;
	private TextView mTvUpdateTime;
	private LinearLayout mLyoutPm;
	private ImageView city_setting_icon;
	private TextView city_name_text;	
	private TextView mTvCityName;

	private TextView mTvChinaStd;
	private TextView mTvUsStd;

	private ListView mLvSiteData;
	private SiteAdapter siteAdapter;
	private ArrayList<SiteModel> siteDatas;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化控件
		mIvShare = (ImageView) findViewById(R.id.share_image);
		mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
		mLyoutPm = (LinearLayout) findViewById(R.id.ll_pm);
		city_setting_icon = (ImageView) findViewById(R.id.city_setting_icon);
		city_name_text = (TextView) findViewById(R.id.city_name_text);
		mIvShare.setOnClickListener(this);
		city_setting_icon.setOnClickListener(this);
		city_name_text.setOnClickListener(this);
		// Same view id as city_name_text above, so both fields refer to one TextView; loadingData
		// writes the city name through this one.
		mTvCityName = (TextView) findViewById(R.id.city_name_text);
		// The text is set here, but the view is hidden a few lines below and stays hidden in this
		// class.
		mTvUpdateTime.setText(getUpdateTime());

		mTvChinaStd = (TextView) findViewById(R.id.tv_china_stand);
		mTvUsStd = (TextView) findViewById(R.id.tv_us_stand);

		// siteDatas starts empty and is replaced, not refilled, by each non-null reply.
		siteDatas = new ArrayList<SiteModel>();
		siteAdapter = new SiteAdapter(getApplicationContext(), siteDatas);
		mLvSiteData = (ListView) findViewById(R.id.lv_site_data);
		mLvSiteData.setAdapter(siteAdapter);

		// 监听切换
		mTvChinaStd.setOnClickListener(this);
		mTvUsStd.setOnClickListener(this);

		// 这里的更新时间隐藏就行了
		mTvUpdateTime.setVisibility(View.GONE);
	}

	/**
	 * Reloads on every resume and resets the highlight to the China standard, matching the CHINA_FLAG
	 * that onRefresh applies.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 标准切换
		mTvChinaStd.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_item_header_bg));
		mTvUsStd.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		// 首次获得数据
		loadingData("local");
	}

	/**
	 * Shows and queries the App's current city; the task answers through the same case in onRefresh.
	 */
	public void loadingData(String type) {
		startLoadingAnim();
		// The name shown and the name sent both come from App at call time, so a city chosen in
		// SettingCityActivity is picked up on the next resume.
		mTvCityName.setText(App.getInstance().getCurrentCityName());
		Map<String, String> param = new HashMap<String, String>();
		param.put("cityname", App.getInstance().getCurrentCityName());
		param.put("type", type);
		Task task = new Task(Config.SITE_NET, param);
		MainService.addNewTask(task);
		// Hooks the inherited update button to this listener on each load; its update_image case
		// reloads with "internet".
		mImbWeatherUpdate.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_name_text:
		case R.id.city_setting_icon:
			Intent intentSettingCity = new Intent(this,
					SettingCityActivity.class);
			startActivity(intentSettingCity);
			App.getInstance().setCurrentTabIndex(1);
			break;
		case R.id.share_image:
			ViewUtil.shareFuncation(this, "站点分享");
			break;
		case R.id.update_image:
			// When offline, only a toast appears and the current list stays on screen.
			if (!Util.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
			} else {
				loadingData("internet");
			}
			break;
		case R.id.tv_china_stand:
			mTvChinaStd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_item_header_bg));
			mTvUsStd.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			// Switching standards redraws the already loaded siteDatas without a new request.
			siteAdapter.setSiteDatas(siteDatas, SiteAdapter.CHINA_FLAG);
			siteAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_us_stand:
			mTvChinaStd.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			mTvUsStd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.top_item_header_bg));
			// The same list is re-flagged for the US standard, and no request is made.
			siteAdapter.setSiteDatas(siteDatas, SiteAdapter.US_FLAG);
			siteAdapter.notifyDataSetChanged();
			break;
		}
	}

	/** 刷新页面 */
	@SuppressWarnings("unchecked")
	public void onRefresh(Object... param) {
		// Any reply stops the animation. A null list keeps the previous siteDatas. A new list is
		// shown with CHINA_FLAG, so the highlight is reset to China afterwards.
		stopLoadingAnim();
		int status = (Integer) param[0];
		switch (status) {
		case Config.SITE_NET:
			// A null reply shows the ll_pm layout; a list hides it as INVISIBLE, so it keeps its
			// space in the layout.
			if (param[1] == null) {
				// 为空才展示
				mLyoutPm.setVisibility(View.VISIBLE);
			} else {
				mLyoutPm.setVisibility(View.INVISIBLE);
				siteDatas = (ArrayList<SiteModel>) param[1];
				siteAdapter.setSiteDatas(siteDatas, SiteAdapter.CHINA_FLAG);
				siteAdapter.notifyDataSetChanged();
			}
			break;
		}
		// 标准切换
		mTvChinaStd.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.top_item_header_bg));
		mTvUsStd.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
	}

	@Override
	protected void setContentView() {
		// Supplies site_activity; onCreate looks up views without setting a layout itself.
		setContentView(R.layout.site_activity);
	}
}
