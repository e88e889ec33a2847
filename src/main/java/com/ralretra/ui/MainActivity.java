/*
 * Hosts five tabs (index, site, trend, ranking, setup), each an activity started from an Intent,
 * and starts UpdateDataService so cached data keeps refreshing. The first selected tab comes from
 * App's global index, and tab styling is redone on every change. A separate thread prepares its
 * own looper to run the update check; onDestroy quits that looper so the thread can end.
 */
package com.ralretra.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.service.UpdateDataService;
import com.ralretra.update.UpdateManager;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private TabHost tabhost;
	private Intent iForecast;
	private Intent iSite;
	private Intent iTrend;
	private Intent iTop;
	private Intent iSetup;
	/** The update check thread's looper, quit in onDestroy. */
	private volatile Looper updateLooper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);

		// 启动后台服务获取数据
		Intent updateServiceIntent = new Intent(this, UpdateDataService.class);
		// Started on each create; the service starts its refresh loop only when the service itself
		// is created.
		startService(updateServiceIntent);

		tabhost = getTabHost();
		
		// Tab for First
		iForecast = new Intent(this, ForecastActivity.class);// 指数、预测
		View viewForecast = View.inflate(this, R.layout.menu_item, null);
		((TextView) viewForecast.findViewById(R.id.tv_chineses)).setText("指数");
		((TextView) viewForecast.findViewById(R.id.tv_eng)).setText("AQI");
		tabhost.addTab(tabhost
				.newTabSpec("iForecast")
				.setIndicator(viewForecast)
				.setContent(iForecast));

		// Tab for Two
		iSite = new Intent(this, SiteActivity.class);// 站点
		View viewSite = View.inflate(this, R.layout.menu_item, null);
		((TextView) viewSite.findViewById(R.id.tv_chineses)).setText("站点");
		((TextView) viewSite.findViewById(R.id.tv_eng)).setText("Site");
		tabhost.addTab(tabhost.newTabSpec("iSite").setIndicator(viewSite)
				.setContent(iSite));
		
		// Tab for Three
		iTrend = new Intent(this, TrendActivity.class);// 趋势
		View viewTrend = View.inflate(this, R.layout.menu_item, null);
		((TextView) viewTrend.findViewById(R.id.tv_chineses)).setText("趋势");
		((TextView) viewTrend.findViewById(R.id.tv_eng)).setText("Trend");
		tabhost.addTab(tabhost
				.newTabSpec("iTrend")
				.setIndicator(viewTrend)
				.setContent(iTrend));

		// Tab for Four
		iTop = new Intent(this, TopActivity.class);// 排行
		View viewTop = View.inflate(this, R.layout.menu_item, null);
		((TextView) viewTop.findViewById(R.id.tv_chineses)).setText("排名");
		((TextView) viewTop.findViewById(R.id.tv_eng)).setText("Top");
		tabhost.addTab(tabhost
				.newTabSpec("iTop")
				.setIndicator(viewTop)
				.setContent(iTop));

		// Tab for Five
		iSetup = new Intent(this, SettingActivity.class);// 设置
		View viewSet = View.inflate(this, R.layout.menu_item, null);
		((TextView) viewSet.findViewById(R.id.tv_chineses)).setText("设置");
		((TextView) viewSet.findViewById(R.id.tv_eng)).setText("Setup");
		tabhost.addTab(tabhost
				.newTabSpec("iSetup")
				.setIndicator(viewSet)
				.setContent(iSetup));

		// Styles the initial tab before any change event fires.
		updateTabBackground(tabhost);
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Sets the ForecastActivity static on every tab switch, before restyling.
				ForecastActivity.isFirstComing = 3;
				updateTabBackground(tabhost);
			}
		});
		// 使用全局变量设置当前TAB页签
		tabhost.setCurrentTab(App.getInstance().getCurrentTabIndex());

		// 检查升级
		new Thread() {
			public void run() {
				// One pass: after an exception or once onDestroy quits the looper, this thread has a
				// looper and ends instead of preparing a second one.
				while (Looper.myLooper() == null) {
					try {
						// The update check runs with this thread's looper; Looper.loop blocks here
						// until onDestroy quits it.
						Looper.prepare();
						// Published so onDestroy can quit the loop from the UI thread; the field
						// is volatile for that hand-off.
						updateLooper = Looper.myLooper();
						UpdateManager m = new UpdateManager(MainActivity.this);
						m.checkFirstUpdate();
						Looper.loop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * 设置TAB页签点时背景和字体颜色变化
	 */
	private void updateTabBackground(TabHost tabHost) {
		// The selected tab gets the selected background with white text, every other tab the
		// default background with dark gray text.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv_chineses = (TextView) view
					.findViewById(R.id.tv_chineses);
			TextView tv_eng = (TextView) view.findViewById(R.id.tv_eng);

			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tab_bg_selected));
				tv_chineses.setTextColor(getResources().getColor(
						android.R.color.white));
				tv_eng.setTextColor(getResources().getColor(
						android.R.color.white));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.main_tab_bg_default));
				tv_chineses.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
				tv_eng.setTextColor(getResources().getColor(
						android.R.color.darker_gray));
			}
		}
	}
	
	//百度统计api
	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause under the same name.
		StatService.onPageStart(this, "MainActivity");
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "MainActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until the update thread has prepared its looper.
		if (updateLooper != null) {
			updateLooper.quit();
		}
	}

}
