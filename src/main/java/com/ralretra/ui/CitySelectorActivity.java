/*
 * Lets the user pick a city from a province list, a search box, three fixed city labels or a
 * located city, then loads that city's data and returns it to the caller. Each path sets cityName
 * and calls loadingCityData, which queues a MainService task; onRefresh receives the reply and
 * finishes with aqi, temp and icon as result extras. A worker thread builds the search suggestions
 * and signals the handler, and a Baidu location client fills the local label.
 */
package com.ralretra.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralretra.R;
import com.ralretra.adapter.CitySelectorAdapter;
import com.ralretra.dao.ProvinceDao;
import com.ralretra.data.util.DatabaseHelper;
import com.ralretra.http.MainService;
import com.ralretra.model.Province;
import com.ralretra.model.Task;
import com.ralretra.util.CnToSpellUtils;
import com.ralretra.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectorActivity extends BaseActivity implements
		View.OnClickListener {
	private AutoCompleteTextView auto_citys;// 列表模糊查询框
	private List<Province> provinces;
	private ExpandableListView lv_citys;
	/**
	 * Search suggestions, one map per city with brandSearchText and brandName; filled by the
	 * worker thread in onCreate and read by the handler only after that thread signals.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	// 自动定位相关
	private MyBDLocationListener myBDLocationListener = null;
	private LocationClient locationClient = null;
	private TextView mTvBeijing;// 北京
	private TextView mTvShanghai;// 上海
	private TextView mTvChengdu;// 成都
	private TextView mTvLocal;// 自动定位
	private ProgressDialog mProgressDialog;
	private String cityName;
	public int DB_VERSION = 2;
	public String DB_NAME = "citys.db";
	DatabaseHelper helper = new DatabaseHelper(this, DB_NAME, null, DB_VERSION);

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_activity);
		// Runs the helper's upgrade path from version 1 to DB_VERSION with no database handle,
		// before the provinces are read.
		helper.onUpgrade(null, 1, DB_VERSION);
		mTvBeijing = (TextView) findViewById(R.id.tv_beijing);
		mTvShanghai = (TextView) findViewById(R.id.tv_shanghai);
		mTvChengdu = (TextView) findViewById(R.id.tv_chengdu);
		mTvLocal = (TextView) findViewById(R.id.tv_loacl);
		mTvBeijing.setOnClickListener(this);
		mTvShanghai.setOnClickListener(this);
		mTvChengdu.setOnClickListener(this);
		mTvLocal.setOnClickListener(this);
		// Stays hidden until the location listener receives a city name.
		mTvLocal.setVisibility(View.INVISIBLE);
		// 准备子布局数据
		ProvinceDao dao = new ProvinceDao(this);
		provinces = dao.getAll();

		// Builds the suggestion list off the UI thread; the empty message to handler tells the UI
		// thread the list is complete.
		new Thread() {
			public void run() {
				for (Province p : provinces) 
				{
					for (String s : p.getCitys()) 
					{
						// Cuts the name at the first 市, e.g. 成都市 becomes 成都.
						if(s.contains("市")){s=s.substring(0,s.indexOf("市"));}
						HashMap<String, String> item = new HashMap<String, String>();
						// Both CnToSpellUtils forms are joined by a space so the adapter's filter
						// can match a typed prefix of either one.
						item.put("brandSearchText",CnToSpellUtils.getFirstPinYin(s)+ " " + CnToSpellUtils.getSimplePinyin(s));
						item.put("brandName", s);
						list.add(item);
					}
				}
				handler.sendEmptyMessage(0);
			};
		}.start();

		lv_citys = (ExpandableListView) findViewById(R.id.lv_citys);

		lv_citys.setAdapter(new CitySelectorAdapter(this, provinces));
		auto_citys = (AutoCompleteTextView) findViewById(R.id.et_city);
		lv_citys.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Uses the same provinces list given to the adapter, so the positions pick a
				// province and one of its cities.
				cityName = provinces.get(groupPosition).getCitys()
						.get(childPosition);
				if (cityName.contains("市")) {
					cityName = cityName.substring(0, cityName.indexOf("市"));
				}
				loadingCityData();
				// Returning true marks the click as handled.
				return true;
			}
		});
		initLocationParams();

	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			SimpleAdapter notes = new SimpleAdapter(
					CitySelectorActivity.this, list,
					R.layout.main_item_three_line_row, new String[] {
							"brandSearchText", "brandName" }, new int[] {
							R.id.searchText, R.id.brandName });

			auto_citys.setAdapter(notes);
			// Suggestions appear after one typed character.
			auto_citys.setThreshold(1);
			auto_citys
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// 点击检索列表中的某一项，加载该城市信息
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view
									.findViewById(R.id.brandName);
							// Takes the chosen city from the row's name field, not from the search
							// text.
							cityName = tv.getText().toString();
							auto_citys.setText(cityName + " ");
							// Moves the cursor to the end of the text set just above.
							auto_citys.setSelection(auto_citys.getText()
									.toString().length());
							if (cityName.contains("市")) {
								cityName = cityName.substring(0,
										cityName.indexOf("市"));
							}
							loadingCityData();
						}
					});

		}
	};

	/** 加在城市信息 **/
	private void loadingCityData() {
		// Not cancelable, so the dialog stays until onRefresh closes it.
		showLoadingDialog("加载城市信息中....", false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("u", cityName);
		// The task must match the case handled in onRefresh.
		Task task = new Task(Config.CITY_SELECOTR_NET, params);
		// The reply comes back through onRefresh with Config.CITY_SELECOTR_NET as its first
		// argument.
		MainService.addNewTask(task);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh(Object... param) {
		// Other codes are ignored and leave the dialog open.
		int option = (Integer) param[0];// 操作代码
		switch (option) {
		case Config.CITY_SELECOTR_NET:
			// A null map is treated as a network failure: the dialog closes and the activity stays
			// open so the user can pick again.
			if (param[1] != null) {
				Map<String, String> cityData = (Map<String, String>) param[1];
				String aqi = cityData.get("aqi");
				String temp = cityData.get("temp");
				String icon = cityData.get("icon");
				Intent intent = new Intent();
				intent.putExtra("cityName", cityName);
				intent.putExtra("aqi", aqi);
				intent.putExtra("temp", temp);
				intent.putExtra("icon", icon);
				// Result code 0 carries the city name and its aqi, temp and icon strings back to
				// the caller.
				setResult(0, intent);
				mProgressDialog.cancel();
				finish();
			} else {
				mProgressDialog.cancel();
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The city is shown without the part from 市 on, like the names the other paths send.
			if (location != null) {
				String address = location.getCity();
				if (address != null) {
					if (address.contains("市")) {
						address = address.substring(0, address.indexOf("市"));
					}
					mTvLocal.setText(address);
					mTvLocal.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}
	}

	/**
	 * 初始化定位组件
	 */
	public void initLocationParams() {
		locationClient = new LocationClient(getApplicationContext());
		myBDLocationListener = new MyBDLocationListener();
		locationClient.registerLocationListener(myBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setPriority(1);
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * 打开Loading...加载框
	 **/
	public void showLoadingDialog(String text, boolean iscancle) {
		mProgressDialog = ProgressDialog.show(this, "", text, true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
		// Overrides the cancelable flag passed to show; touching outside never cancels.
		mProgressDialog.setCancelable(iscancle);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_beijing:
			cityName = ((TextView) v).getText().toString();
			loadingCityData();
			break;
		case R.id.tv_shanghai:
			cityName = ((TextView) v).getText().toString();
			loadingCityData();
			break;
		case R.id.tv_chengdu:
			cityName = ((TextView) v).getText().toString();
			loadingCityData();
			break;
		// The local label holds the located city, already cut at 市 by the listener.
		case R.id.tv_loacl:
			cityName = ((TextView) v).getText().toString();
			loadingCityData();
			break;

		}

	}

	@Override
	public void onDestroy() {
		// Unregisters the listener and stops the client started in initLocationParams before the
		// activity is torn down.
		locationClient.unRegisterLocationListener(myBDLocationListener);
		locationClient.stop();
		super.onDestroy();
	}
}
