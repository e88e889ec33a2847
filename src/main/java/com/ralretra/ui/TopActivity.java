/*
 * Shows two city air-quality rankings side by side, the best and the most polluted, each in a
 * ListView with a shared header layout and its own CityAirAdapter. onCreate builds the views and
 * adapters over empty lists, then loadingData starts the loading animation and queues a CITY_RANK
 * task on MainService. The result comes back through onRefresh, which splits one ranked list
 * between the two adapters, resizes both lists to fit their rows and stops the animation.
 */
package com.ralretra.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.R;
import com.ralretra.adapter.CityAirAdapter;
import com.ralretra.http.MainService;
import com.ralretra.model.Task;
import com.ralretra.model.TopModel;
import com.ralretra.util.Config;
import com.ralretra.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜界面
 * 
 * @config mTvUpdateTime
 *           更新时间
 * @config lv_air_worst
 *           污染城市Listview
 * @config lv_air_best
 *           最优城市Listview
 * @config mIvShare
 *           分享按钮
 * @config bestAirs
 *           最优城市List
 * @config worstAirs
 *           最差城市List
 */
public class TopActivity extends RefreshActivity implements View.OnClickListener {

	private TextView mTvUpdateTime;
	private ListView lv_air_worst;
	private ListView lv_air_best;
	private ImageView mIvShare;
	private CityAirAdapter bestAirsAdapter;
	private CityAirAdapter worstAirsAdapter;
	private List<TopModel> bestAirs;
	private List<TopModel> worstAirs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIvShare = (ImageView) findViewById(R.id.share_image);
		mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
		mIvShare.setOnClickListener(this);
		mTvUpdateTime.setText(getUpdateTime()); // 设置更新时间
		bestAirs = new ArrayList<TopModel>();
		worstAirs = new ArrayList<TopModel>();
		lv_air_worst = (ListView) findViewById(R.id.lv_air_worst_city);
		lv_air_best = (ListView) findViewById(R.id.lv_air_best_city);
		// 给污染城市排行和最佳城市排行ListView加入头部
		lv_air_worst.addHeaderView(View.inflate(TopActivity.this,
				R.layout.lv_top_header, null));
		lv_air_best.addHeaderView(View.inflate(TopActivity.this,
				R.layout.lv_top_header, null));
		// 设置最佳城市排行和最差城市排行适配器
		bestAirsAdapter = new CityAirAdapter(TopActivity.this, bestAirs,
				Color.BLACK);
		// The two adapters differ only in the colour passed in; bestAirs and worstAirs start empty
		// and are filled only when onRefresh hands the adapters new lists.
		worstAirsAdapter = new CityAirAdapter(TopActivity.this, worstAirs,
				Color.WHITE);
		// Headers are added before setAdapter, which older Android releases require for a
		// ListView.
		lv_air_worst.setAdapter(worstAirsAdapter); // 污染城市排行添加适配器
		lv_air_best.setAdapter(bestAirsAdapter); // 最佳城市排行添加适配器
		loadingData(); // 加载数据
		// Hidden right after loading starts, so the update time set above never shows on this
		// screen.
		mTvUpdateTime.setVisibility(View.GONE); // 隐藏更新时间
	}

	// 加载并更新数据
	private void loadingData() {
		// The task is answered by the same case in onRefresh below.
		startLoadingAnim();
		Map<String, String> param = new HashMap<String, String>();
		param.put("u", "pm");
		Task task = new Task(Config.CITY_RANK, param);
		MainService.addNewTask(task);
		// Registers this activity as click listener on the inherited refresh button; each reload
		// sets the same listener again, which only replaces it.
		mImbWeatherUpdate.setOnClickListener(this);
	}

	// 控件点击监听方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_image:
			ViewUtil.shareFuncation(this, "排名分享");
			break;
		case R.id.update_image:
			loadingData();
			break;
		}
	}

	// 根据请求刷新数据
	@Override
	public void onRefresh(Object... param) {
		stopLoadingAnim();
		// param[0] carries the task code and param[1] its result, where null means the request
		// failed.
		int option = (Integer) param[0];
		switch (option) {
		case Config.CITY_RANK:
			if (param[1] != null) {
				ArrayList<TopModel> list = (ArrayList<TopModel>) param[1];
				// The list must hold at least 20 entries: positions 0 to 9 go to the best ranking
				// and 10 to 19 to the worst, so a 25-entry list shows entries 0 to 19 and drops
				// the rest.
				bestAirsAdapter.setCityAirs(list.subList(0, 10));
				worstAirsAdapter.setCityAirs(list.subList(10, 20));
				// listview动态设置高
				ViewUtil.setListViewHeightBasedOnChildren(lv_air_worst);
				ViewUtil.setListViewHeightBasedOnChildren(lv_air_best);
			} else {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.top_activity);
	}

}
