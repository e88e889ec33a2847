/*
 * Manages the saved city list, up to six cities shown in a grid, and routes the user on to
 * MainActivity. The list lives in the "config" preferences as semicolon-joined CityNames; onCreate
 * reads it through loadingData, which queues a SETITNG_CITY_ALL task whose reply in onRefresh
 * replaces citys and the adapter's list. Adding a city in onActivityResult and leaving delete mode
 * both write the list back through commitCityNames, and a long press can store a default_city.
 * Leaving through the back key or the back button goes through dismiss, which sets static
 * ForecastActivity fields before starting MainActivity.
 */
package com.ralretra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.adapter.SettingCityAdapter;
import com.ralretra.http.MainService;
import com.ralretra.model.CityModel;
import com.ralretra.model.Task;
import com.ralretra.util.Config;
import com.ralretra.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 城市选择页
 */
public class SettingCityActivity extends RefreshActivity implements
		View.OnClickListener {
	/** 选择城市请求码 */
	public final static int CHOOSE_CITY_REQUEST = 1;
	// 相关组件
	private GridView gv_citys;
	private SettingCityAdapter settingCityAdapter;

	private CheckBox mCbDelete;
	private ImageButton mIvBack;
	/**
	 * Replaced by the list from each successful refresh; later adds in onActivityResult go into
	 * whichever list is current.
	 */
	private ArrayList<CityModel> citys = new ArrayList<CityModel>();
	private SharedPreferences mSpConfig = null;

	/**
	 * 是否首次进入设置城市
	 */
	private boolean isFirst = false;
	/**
	 * True while the delete checkbox is checked; dismiss refuses to leave until it is unchecked,
	 * and unchecking also commits the list.
	 */
	private boolean editModel = false;
	/**
	 * Snapshot of CityNames taken when the screen opens (not on a refresh); getChange compares
	 * against it to tell whether the list was edited.
	 */
	private String oldCityNames = "";
	private String cityNames = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			isFirst = getIntent().getBooleanExtra("isFirst", false);
		}
		// Only warns; onCreate carries on and still calls loadingData with "local".
		if (!Util.isNetworkAvailable(getApplicationContext()) && isFirst) {
			Toast.makeText(this, "连接网络失败，请查看网络设置!", Toast.LENGTH_SHORT)
					.show();
		}

		mSpConfig = getApplicationContext().getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// 获得相关组件
		mCbDelete = (CheckBox) findViewById(R.id.btn_life_edit);
		mIvBack = (ImageButton) findViewById(R.id.btn_life_back);
		mImbWeatherUpdate.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		gv_citys = (GridView) findViewById(R.id.gv_life_citys);
		// 初始化GridView
		settingCityAdapter = new SettingCityAdapter(
				SettingCityActivity.this, citys);
		gv_citys.setAdapter(settingCityAdapter);

		// 添加事件
		gv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position one past the last city opens the city selector, unless six cities are
				// already held: with six, position 6 shows the limit toast instead.
				if (position == citys.size()) {
					if (citys.size() == 6) {
						Toast.makeText(getApplicationContext(), "最多只能添加六个城市", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(SettingCityActivity.this,
								CitySelectorActivity.class);
						startActivityForResult(intent, CHOOSE_CITY_REQUEST);
					}
				} else {
					// firstValidate returns false only on first setup with no default city, and
					// then nothing happens; on first setup getChange is skipped and isFirstComing
					// keeps its value.
					if (firstValidate()) {
						// 设置当前城市
						currentCityModel = citys.get(position);
						App.getInstance().setCurrentCityName(
								currentCityModel.cityName);
						if(!isFirst){
							ForecastActivity.isFirstComing = getChange();
						}
						// These static fields are set before MainActivity is started, with the
						// tapped grid position as the index.
						ForecastActivity.currentIndexOut = position;
						ForecastActivity.indexOutFlag = true;
						Intent intent = new Intent(SettingCityActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		mCbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					settingCityAdapter.setFlag(SettingCityAdapter.FLAG_DELETE);
					settingCityAdapter.notifyDataSetChanged();
					editModel = true;
				} else {
					settingCityAdapter.setFlag(SettingCityAdapter.FLAG_VIEW);
					settingCityAdapter.notifyDataSetChanged();
					editModel = false;
					// Leaving delete mode persists the edited list; entering it writes nothing.
					commitCityNames();
				}
			}
		});

		// 长点击的情况下设为默认城市
		gv_citys.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long-pressing the slot past the last city only asks for a city; on a real city,
				// currentCityModel is set first because showDefault's confirm button reads it.
				if (position == citys.size()) {
					Toast.makeText(getApplicationContext(), "请选择城市",
							Toast.LENGTH_SHORT).show();
				} else {
					currentCityModel = citys.get(position);
					showDefault();
				}
				return true;
			}
		});

		loadingData("local");
		// Taken right after loadingData reads the preferences, so the snapshot holds CityNames as
		// stored when the screen opened.
		oldCityNames = cityNames;
	}

	/**
	 * With no saved CityNames, no task is queued and the loading animation is not started.
	 * Otherwise the task answers through the same case in onRefresh.
	 */
	public void loadingData(String type) {
		cityNames = mSpConfig.getString("CityNames", "");
		// 当有城市的情况下监听，否则不监听
		if (!cityNames.equals("")) {
			startLoadingAnim();
			Map<String, String> params = new HashMap<String, String>();
			params.put("cityNames", cityNames.trim());
			params.put("type", type);
			Task task = new Task(Config.SETITNG_CITY_ALL, params);
			MainService.addNewTask(task);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		switch (requestCode) {
		case CHOOSE_CITY_REQUEST:
			// resultCode is not checked; only a non-null data intent is acted on, and a city whose
			// name already appears in citys returns early without being added or saved.
			if (data != null) {
				String cityName = data.getStringExtra("cityName");
				String aqi = data.getStringExtra("aqi");
				String temp = data.getStringExtra("temp");
				String icon = data.getStringExtra("icon");
				CityModel cm = null;
				for (Iterator iterator = citys.iterator(); iterator.hasNext();) {
					cm = (CityModel) iterator.next();
					if (cm.cityName.equals(cityName)) {
						return;
					}
				}
				cm = new CityModel();
				cm.cityName = cityName;
				cm.temp = temp;
				cm.aqi = aqi;
				cm.weatherIcon = icon;
				citys.add(cm);
				settingCityAdapter.notifyDataSetChanged();
				// Saved at once, so getChange later sees the stored list differ from the snapshot.
				commitCityNames();
			}
			break;
		default:
			break;
		}
	}

	private CityModel currentCityModel;

	public void showDefault() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否设置为默认城市？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = mSpConfig.edit();
				// Stores the default by name, not by position, then tells the adapter to redraw.
				editor.putString("default_city", currentCityModel.cityName);
				editor.commit();
				settingCityAdapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(),
						"设置" + currentCityModel.cityName + "为默认城市",
						Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	public void commitCityNames() {
		String result = "";
		CityModel cm;
		// Joins names with ";" and no trailing separator: [A, B, C] gives "A;B;C". A single city
		// is written as its bare name, and an empty list writes an empty string.
		if (citys.size() == 1) {
			result = citys.get(0).cityName;
		} else {
			for (int i = 0; i < citys.size(); i++) {
				cm = citys.get(i);
				result += cm.cityName + (i == citys.size() - 1 ? "" : ";");
			}
		}

		SharedPreferences.Editor editor = mSpConfig.edit();
		editor.putString("CityNames", result);
		editor.commit();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_city_activity);
	}

	/**
	 * Any task reply stops the animation. For SETITNG_CITY_ALL, a non-null param[1] replaces citys
	 * and is handed to the adapter, so later adds and commits use the returned list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh(Object... param) {
		stopLoadingAnim();
		// param[0] is the task id as an Integer; any other id only stops the animation.
		int option = (Integer) param[0];
		switch (option) {
		case Config.SETITNG_CITY_ALL:
			// null: the task failed; the grid keeps its cities.
			if (param[1] == null) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 在这里刷新天气情况
			citys = (ArrayList<CityModel>) param[1];
			settingCityAdapter.setList(citys);
			settingCityAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent through dismiss, so it follows the same checks as the
		// back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_image:
			if (!Util.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
			} else {
				loadingData("internet");
			}
			break;
		case R.id.btn_life_back:
			dismiss();
			break;
		}
	}

	/**
	 * 返回效果
	 */
	private void dismiss() {
		// In delete mode the screen stays open and only shows a toast.
		if (editModel) {
			Toast.makeText(getApplicationContext(), "请提交修改结果",
					Toast.LENGTH_SHORT).show();
		} else {
			// When firstValidate fails, MainActivity is not started, but the activity still
			// finishes.
			if (firstValidate()) {
				// 首次进入且已有城市时，显示第一个城市
				if (isFirst && !mSpConfig.getString("CityNames", "").equals("")) {
					ForecastActivity.currentIndexOut=0;
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					ForecastActivity.currentIndexOut = settingCityAdapter
							.getDefaultCityIndex();// 默认城市索引
					ForecastActivity.isFirstComing = getChange();// 2为没变化
					App.getInstance().setCurrentCityName(
							mSpConfig.getString("default_city", ""));

					Intent intent = new Intent(SettingCityActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			}
			finish();
		}
	}

	private boolean firstValidate() {
		// On first setup, every call makes the first city the default and the App's current city,
		// overwriting any default chosen by long press. It returns false only when first setup
		// still has no default_city.
		if (isFirst) {
			// 如果是第一次设置城市的情况下,而第一个城市就是默认城市
			if (citys.size() >= 1) {
				SharedPreferences.Editor e = mSpConfig.edit();
				e.putString("default_city", citys.get(0).cityName);
				e.commit();
				App.getInstance().setCurrentCityName(citys.get(0).cityName);
			}
			if (mSpConfig.getString("default_city", "").equals("")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 城市列表是否变化：1为变化，2为没变化
	 */
	private int getChange() {
		// Compares the stored CityNames with oldCityNames: opening with "A;B" and then adding C
		// stores "A;B;C" and gives 1.
		return oldCityNames.equals(mSpConfig.getString("CityNames", "")) ? 2
				: 1;
	}
}
