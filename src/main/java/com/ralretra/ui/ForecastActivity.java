/*
 * Shows one swipeable page per saved city with its air index, plus a strip of three forecast days
 * and a pollutant panel for the selected city. loadingData queues a task on MainService, and
 * onRefresh receives the city list. onRefresh then rebuilds the pages (initView) and the forecast
 * strip and dots (initViewData), and picks which page to show. Swipes go through setCurDot and
 * updateData to redraw the strip and pollutants for the new currentIndex. Static flags
 * (isFirstComing, CancelUpdateFlag, indexOutFlag, currentIndexOut) carry state across leaving and
 * returning: onClick and onStop set them, and onResume and onRefresh read and reset them.
 */
package com.ralretra.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.adapter.ViewPagerAdapter;
import com.ralretra.http.MainService;
import com.ralretra.model.CityAir;
import com.ralretra.model.Task;
import com.ralretra.model.Weathers;
import com.ralretra.util.BeanUtil;
import com.ralretra.util.Config;
import com.ralretra.util.Util;
import com.ralretra.util.ViewUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastActivity extends RefreshActivity implements View.OnClickListener {

	private ImageView city_setting_icon;
	private TextView city_name_text;
	private SharedPreferences sp; 
	private ImageView mIvNextPage, mIvTrend, mIvShare;
	private LinearLayout mLLWeatherForecast, mLlExponent;
	private TextView mTvCityName;
	int mCount;
	private ImageButton mImbWeatherUpdate;

	private ArrayList<CityAir> cityAirs;
	/**
	 * Page to select after a load or on return from the share or trend screens. onRefresh sets it
	 * from default_city or currentIndex, and onResume case 2 scrolls back to it.
	 */
	public static int currentIndexOut=0;
	private LinearLayout llWeather, llWeather2, llWeather3;

	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;
	private List<ImageView> dots;
	private LinearLayout llDots;
	private RelativeLayout mRlForeBg;
	private TextView tv_PM2_value;
	private TextView tv_PrimaryPollutant; 
	private RelativeLayout mRlPollutants;
	private String globalIndex;
	/**
	 * currentIndex indexes both cityAirs and dots for the selected city. initBottomDots resets it
	 * to 0 on every rebuild, and setCurDot moves it.
	 */
	private int currentIndex = 0, refeshIndex = 0;
	private List<View> views;
	private View viewWeatherItem;
	/**
	 * When true, the next non-refresh onRefresh shows page currentIndexOut and clears the flag.
	 */
	public static boolean indexOutFlag=false;
	private int cityCount=1;
	public static int isFirstComing = 0; //1：添加城市返回，2：分享或天气趋势返回，3：手动刷新
	/**
	 * false means the strip shows forecast entries 0 to 2; true means entries 3 to 5.
	 */
	private boolean isNext=false;
	public static boolean isFirstFlag=false;//添加城市和default_city值优先级判断
	public static boolean CancelUpdateFlag=false; //onStop后返回时重新加载数据
	private boolean isRefresh=false;
	/**
	 * A city whose CityType equals this value gets its pollutant panels and PM text hidden.
	 * globalCityTypeIndex holds the last page index found with that type; it starts at -1 before
	 * any match.
	 */
	private static String cityType = "0";
	private static int globalCityTypeIndex = -1;
	/**
	 * Copy of the CityNames preference at the last successful load, compared in onResume to detect
	 * an edited city list.
	 */
	private String tempCityNames = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a network only a warning is shown; the cached load below still runs.
		if (!Util.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "连接网络失败，请查看网络设置!",
					Toast.LENGTH_SHORT).show();
		}
		// Makes the first onRefresh select the page whose name matches the default_city
		// preference.
		isFirstFlag=true;
		sp = getSharedPreferences("config", MODE_PRIVATE);
		tempCityNames=sp.getString("CityNames", "");
		views= new ArrayList<View>();
		city_setting_icon = (ImageView) findViewById(R.id.city_setting_icon);
		city_name_text = (TextView) findViewById(R.id.city_name_text);
		mIvTrend = (ImageView) findViewById(R.id.iv_trend);
		mIvShare = (ImageView) findViewById(R.id.share_image);
		mLlExponent = (LinearLayout) findViewById(R.id.ll_exponent);
		mRlPollutants = (RelativeLayout) findViewById(R.id.rl_pollutants);

		city_setting_icon.setOnClickListener(this);
		city_name_text.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		// Loads stored data first; the staleness check in updateWeatherIndexData may then queue an
		// internet load.
		loadingData("local");
		// Emptying the reference time lets the first page built record its own update time for the
		// staleness check.
		Util.updatetimes = "";

	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.forecast_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		switch (isFirstComing) {
		// Returning from city settings: if the city list string changed, old pages, dots and
		// forecast views are dropped before reloading.
		case 1:
			if (!tempCityNames.equals(sp.getString("CityNames",
					""))) {
				// viewPager stays null until a non-empty result has been shown, so there is
				// nothing to clear yet.
				if (viewPager != null) {
					views = new ArrayList<View>();
					viewPager.removeAllViews();
					llDots.removeAllViews();
					mLLWeatherForecast.removeAllViews();
				}
			}
			loadingData("local");
			// Clearing the flag here keeps the check below from queuing a second identical load.
			CancelUpdateFlag=false;
			isFirstComing = 0; // 判断是否add city
			break;
		case 2:
			if (viewPager!=null)
				viewPager.setCurrentItem(currentIndexOut, true);
			isFirstComing = 0; //从分享或天气趋势返回
			break;

		default:
			break;
		}
		// Set by onStop, so any return after the screen was stopped reloads stored data.
		if (CancelUpdateFlag) {
			loadingData("local");
			CancelUpdateFlag=false;
		}
	}
	public void loadingData(String type) {
		startLoadingAnim();
		// Reads the list at call time, so a load always reflects the latest saved cities.
		String cityNames = sp.getString("CityNames", "");
		Map<String, String> param = new HashMap<String, String>();
		param.put("cityNames", cityNames);
		param.put("type", type);
		// The task is answered by the same case in onRefresh. type is either "local" or "internet".
		Task task = new Task(Config.FORCASET_NET, param);
		MainService.addNewTask(task);
	}
	@Override
	public void onRefresh(Object... param) {
		stopLoadingAnim();
		// param[0] is the option id. For FORCASET_NET, param[1] is the ArrayList<CityAir> result.
		int option = (Integer) param[0];
		switch (option) {
		case Config.FORCASET_NET:
			ArrayList<CityAir> result = (ArrayList<CityAir>) param[1];
			// A null or empty result leaves the existing pages and their list untouched.
			if (result!=null && result.size()>0) {
				if (cityAirs!=null) {
					// The old list is emptied before being replaced.
					cityAirs.clear();
				}
				cityAirs = result;
				// cityCount sets how many pages and dots are built.
				cityCount = cityAirs.size();
				// Manual refresh path: the current page is kept. It is saved first because
				// initViewData, through initBottomDots, resets currentIndex to 0.
				if (isRefresh) {
					// When several cities match cityType, the last matching index wins.
					for (int i = 0; i < cityCount; i++) {
						if (cityType.equals(cityAirs.get(i).CityType)) {
							globalCityTypeIndex = i;
						}
					}
					int tmpCurrent=currentIndex;
					initView();
					initViewData();
					viewPager.setCurrentItem(tmpCurrent, true);
				}else{
					initView();
					initViewData();
					if (indexOutFlag) {
						viewPager.setCurrentItem(currentIndexOut, true);
						indexOutFlag=false;
					}else{
						// First load: the last city whose CityName equals default_city is chosen.
						// If none matches, currentIndexOut keeps its previous value, 0 at start.
						if (isFirstFlag) {
							for (int i = 0; i < cityCount; i++) {
								if (sp.getString("default_city", "").equals(cityAirs.get(i).CityName)) {
									currentIndexOut=i;
								}
							}
						}else {
							// initBottomDots has already set currentIndex to 0 by now, so this
							// selects the first page.
							currentIndexOut=currentIndex;
						}
						viewPager.setCurrentItem(currentIndexOut, true);
					}
				}
				// New snapshot so that onResume only rebuilds when the list changes again.
				tempCityNames=sp.getString("CityNames", "");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 初始话主页控件
	 */
	private void initView() {
		// The same list instance is refilled, so pages from the previous load are discarded.
		if (views.size()>0) {
			views.clear();
		}
		for (int i = 0; i < cityCount; i++) {
			viewWeatherItem = View.inflate(getApplicationContext(), R.layout.forecast_city_weather_item, null);
			// Records which page belongs to the city with the hidden-pollutant CityType, for
			// updateWeatherIndexData.
			if(cityType.equals(cityAirs.get(i).CityType)){
				globalCityTypeIndex = i;	 			
			}
			updateWeatherIndexData(i, viewWeatherItem);
			views.add(viewWeatherItem);
		}
		mRlForeBg = (RelativeLayout) findViewById(R.id.rl_main_bg);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A new adapter over the rebuilt list is set on every load.
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// A swipe keeps the dots, title and lower panels in step through setCurDot.
				setCurDot(arg0);
			}
		});
	}
	/**
	 * 主页天气空气值
	 * @param i 数组位置
	 */
	private void updateGlobalIndex(int i,View view){
		 // Only sets globalIndex from the first underscore field of AQI; initWeatherData then
		 // parses it as an int for the background.
		 globalIndex = cityAirs.get(i).AQI.split("_")[0];
	}
	/**
	 * 主页天气空气值
	 * @param i 数组位置
	 */
	private void updateWeatherIndexData(int i,View view) {
		TextView realsort=(TextView) view.findViewById(R.id.realsorttext);
		TextView sortImage=(TextView) view.findViewById(R.id.tv_PM2_value);
		// AQI must have at least three underscore fields: [0] the integer index, [1] the value
		// shown, [2] a trend code. For example "85_60_1" shows index 85 and the text
		// getIndexUpOrDown("1") followed by "60".
		String [] AQIValues=cityAirs.get(i).AQI.split("_");
		globalIndex = AQIValues[0];
		//空气信息
		ViewUtil.setText(view, R.id.tv_PrimaryPollutant,"首要污染物："+cityAirs.get(i).PrimaryPollutant);
		// A SortIndex starting with "0" hides the rank label.
		if (!cityAirs.get(i).SortIndex.startsWith("0")) {
			ViewUtil.setText(view, R.id.tv_sortIndex, cityAirs.get(i).SortIndex);
			realsort.setVisibility(View.VISIBLE);
		}else{
			realsort.setVisibility(View.GONE);
		}
		ViewUtil.setText(view, R.id.tv_weather_index, globalIndex);
		// An empty value or one starting with "0" hides the value text. Both branches set the same
		// icon and description.
		if (!AQIValues[1].startsWith("0") && !"".equals(AQIValues[1])) {
			sortImage.setVisibility(View.VISIBLE);
			ViewUtil.setImageAndTextColor(view,  R.id.iv_weather_exponent_icon, BeanUtil.getAirIcon(Integer.parseInt(globalIndex)), BeanUtil.getWeatherDesCription(Integer.parseInt(globalIndex)), null);		
			ViewUtil.setText(view, R.id.tv_PM2_value, BeanUtil.getIndexUpOrDown(AQIValues[2])+AQIValues[1]);
		}else {
			sortImage.setVisibility(View.GONE);
			ViewUtil.setImageAndTextColor(view,  R.id.iv_weather_exponent_icon, BeanUtil.getAirIcon(Integer.parseInt(globalIndex)), BeanUtil.getWeatherDesCription(Integer.parseInt(globalIndex)), null);		
		}
		// The trend image and colour are applied to the value view whether or not it is visible.
		ViewUtil.setImageAndTextColor(view,  R.id.tv_PM2_value, BeanUtil.getImageUpOrDown(AQIValues[2]), BeanUtil.getWeatherDesCription(Integer.parseInt(globalIndex)), this);	
		// Skipped during a manual refresh (isFirstComing 3). Otherwise isRefresh and isFirstComing
		// are cleared here, and the page of the hidden-type city gets its PM value and pollutant
		// text made invisible.
		if (isFirstComing!=3) {
			isRefresh=false;
			if (globalCityTypeIndex==i && cityType.equals(cityAirs.get(i).CityType)) {
				tv_PM2_value = (TextView) view.findViewById(R.id.tv_PM2_value);
				tv_PrimaryPollutant = (TextView) view.findViewById(R.id.tv_PrimaryPollutant);
				tv_PM2_value.setVisibility(View.INVISIBLE);
				tv_PrimaryPollutant.setVisibility(View.INVISIBLE);
			} 
			isFirstComing=0;
		}
		// Only the first page built after the reference time is cleared sets it.
		if (Util.updatetimes=="") {
			Util.updatetimes=cityAirs.get(i).UpDateTime;
		}
		// Of the converted parts, [2] fills the day field, [0] the weekday, and [3] the update
		// label.
		String[] times = Util.convertTime(cityAirs.get(i).UpDateTime,true);
		ViewUtil.setText(view, R.id.tv_currentDay, times[2]);
		ViewUtil.setText(view, R.id.tv_weekDay, times[0]);
		ViewUtil.setText(view, R.id.tv_month, "");
		ViewUtil.setText(view, R.id.tv_updateTime, "[更新："+times[3]+"]");

		Date endtime;
		try {
			endtime = Util.ConverToDate(Util.GetNow());
			Date strtime=Util.ConverToDate(Util.updatetimes);
			long minutesCount;
			// Minutes since the reference time. For example, a reference of 08:00 and now 10:00
			// gives 120, which is over 115, so an internet load is queued. A negative value means
			// the reference is later than now.
			minutesCount= (endtime.getTime() - strtime.getTime())/ (60 * 1000);		
			// 超过115分钟（或时间异常）且有网络时重新从网络获取数据
			if ((minutesCount>115L || minutesCount<0L) && Util.isNetworkAvailable(getApplicationContext())) {
				loadingData("internet");
				// Moving the reference to now stops the remaining pages in the same pass from
				// queuing further loads.
				Util.updatetimes=Util.GetNow();
			}
		} catch (ParseException e) {
			// An unparseable time only skips the staleness check; the page is still filled.
			e.printStackTrace();
		}

	}
	/**
	 * 初始话主页城市天气信息
	 */
	private void initViewData() {
		mLLWeatherForecast = (LinearLayout) findViewById(R.id.ll_weather_forecast);
		// A fresh strip item always replaces whatever sits at position 0.
		llWeather = (LinearLayout) View.inflate(getApplicationContext(), R.layout.forecast_weather_pager_item, null);
		if (mLLWeatherForecast.getChildCount()>0) {
			mLLWeatherForecast.removeAllViews();
		}
		mLLWeatherForecast.addView(llWeather, 0);

		// Order matters: initBottomDots resets currentIndex to 0, and initWeatherData and the
		// lines below read it.
		initBottomDots();
		initWeatherData(isNext);

		mTvCityName = (TextView) findViewById(R.id.city_name_text);
		mTvCityName.setText(cityAirs.get(currentIndex).CityName);
		mIvNextPage = (ImageView) findViewById(R.id.iv_next_page);
		mIvTrend = (ImageView) findViewById(R.id.iv_trend);
		mIvNextPage.setOnClickListener(this);
		mIvTrend.setOnClickListener(this);
		mImbWeatherUpdate=(ImageButton) findViewById(R.id.update_image);
		mImbWeatherUpdate.setOnClickListener(this);
		// The hidden-type city shows no pollutant panels; any other city has them filled by
		// initPollutant.
		if (cityType.equals(cityAirs.get(currentIndex).CityType)) {
			mRlPollutants.setVisibility(View.INVISIBLE);
			mLlExponent.setVisibility(View.INVISIBLE);
		}else{
			mRlPollutants.setVisibility(View.VISIBLE);
			mLlExponent.setVisibility(View.VISIBLE);
			initPollutant();
		}
	}
	private void initPollutant() {
		CityAir cityAir = cityAirs.get(currentIndex);

		// Each pollutant string splits on "_" into [0] the text shown, [1] a whole-number level
		// and [2] an arrow code. For example "75_2_1" shows "75", uses level 2 for the background
		// and text colour, and "1" for the arrow. Field [1] must be integer text because it is
		// also parsed with Integer.parseInt.
		String PM2Values[] = cityAir.M2_5.split("_");
		String PM10Values[] = cityAir.PM10.split("_");
		String O3Values[] = cityAir.O3.split("_");
		String SO2Values[] = cityAir.SO2.split("_");
		String NO2Values[] = cityAir.NO2.split("_");
		String COValues[] = cityAir.CO.split("_");
		ViewUtil.setPollutantBg(this, R.id.ll_pm2, Integer.parseInt(PM2Values[1]), Double.parseDouble(PM2Values[1]));
		ViewUtil.setPollutantBg(this, R.id.ll_pm10, Integer.parseInt(PM10Values[1]), Double.parseDouble(PM10Values[1]));
		ViewUtil.setPollutantBg(this, R.id.ll_O3, Integer.parseInt(O3Values[1]), Double.parseDouble(O3Values[1]));
		ViewUtil.setPollutantBg(this, R.id.ll_SO2, Integer.parseInt(SO2Values[1]), Double.parseDouble(SO2Values[1]));
		ViewUtil.setPollutantBg(this, R.id.ll_NO2, Integer.parseInt(NO2Values[1]), Double.parseDouble(NO2Values[1]));
		ViewUtil.setPollutantBg(this, R.id.ll_CO, Integer.parseInt(COValues[1]), Double.parseDouble(COValues[1]));

		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_PM25_value, BeanUtil.getPollutantBg(Integer.parseInt(PM2Values[1]), Double.parseDouble(PM2Values[1])), PM2Values[0]);
		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_PM10_value, BeanUtil.getPollutantBg(Integer.parseInt(PM10Values[1]), Double.parseDouble(PM10Values[1])), PM10Values[0]);
		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_O3_value, BeanUtil.getPollutantBg(Integer.parseInt(O3Values[1]), Double.parseDouble(O3Values[1])), O3Values[0]);
		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_SO2_value, BeanUtil.getPollutantBg(Integer.parseInt(SO2Values[1]), Double.parseDouble(SO2Values[1])), SO2Values[0]);
		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_NO2_value, BeanUtil.getPollutantBg(Integer.parseInt(NO2Values[1]), Double.parseDouble(NO2Values[1])), NO2Values[0]);
		ViewUtil.setTextColorByPollutantBg(this, R.id.tv_CO_value, BeanUtil.getPollutantBg(Integer.parseInt(COValues[1]), Double.parseDouble(COValues[1])), COValues[0]);
		
		ViewUtil.setArrowUpOrDown(PM2Values[2], R.id.iv_PM25_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(PM2Values[1]), Double.parseDouble(PM2Values[1])));
		ViewUtil.setArrowUpOrDown(PM10Values[2], R.id.iv_PM10_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(PM10Values[1]), Double.parseDouble(PM10Values[1])));
		ViewUtil.setArrowUpOrDown(O3Values[2], R.id.iv_O3_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(O3Values[1]), Double.parseDouble(O3Values[1])));
		ViewUtil.setArrowUpOrDown(SO2Values[2], R.id.iv_SO2_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(SO2Values[1]), Double.parseDouble(SO2Values[1])));
		ViewUtil.setArrowUpOrDown(NO2Values[2], R.id.iv_NO2_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(NO2Values[1]), Double.parseDouble(NO2Values[1])));
		ViewUtil.setArrowUpOrDown(COValues[2], R.id.iv_CO_arrow, this, BeanUtil.getPollutantBg(Integer.parseInt(COValues[1]), Double.parseDouble(COValues[1])));
	}
	/**
	 * 初始化界面显示值
	 * @param flag false显示前三天天气，true显示后三天天气
	 */
	private void initWeatherData(boolean flag) {
		// The strip reads entries index to index+2, so the second set needs at least six forecast
		// entries.
		int index = 0;
		if (!flag) {
			index = 0;
		}else{
			index = 3;
		}
		try {
			List<Weathers> weathers= cityAirs.get(currentIndex).weathers;
			//星期(date)
			String today=Util.convertTime(weathers.get(index+0).Date,false)[0];
			// Any day label that contains the current weekday is replaced by the word for "today".
			String tmptodayWeek=Util.convertTime(Util.GetNow(),false)[0];
			if (today.contains(tmptodayWeek)) {
				today="今天";
			}
			ViewUtil.setText(this, R.id.tv_firstDay, today+"\n"+weathers.get(index+0).Wea);
			today=Util.convertTime(weathers.get(index+1).Date,false)[0];
			if (today.contains(tmptodayWeek)) {
				today="今天";
			}
			ViewUtil.setText(this, R.id.tv_secondDay, today+"\n"+weathers.get(index+1).Wea);
			today=Util.convertTime(weathers.get(index+2).Date,false)[0];
			if (today.contains(tmptodayWeek)) {
				today="今天";
			}
			ViewUtil.setText(this, R.id.tv_thridDay, today+"\n"+weathers.get(index+2).Wea);

			ViewUtil.setWeatherIcon(this, R.id.iv_firstDay_weather, weathers.get(index+0).day);
			ViewUtil.setWeatherIcon(this, R.id.iv_secondDay_weather, weathers.get(index+1).day);
			ViewUtil.setWeatherIcon(this, R.id.iv_thridDay_weather, weathers.get(index+2).day);

			// Recomputes globalIndex for the selected city so the screen background follows its
			// air index.
			updateGlobalIndex(currentIndex,viewWeatherItem);
			mRlForeBg.setBackgroundResource(BeanUtil.getBgIcon(Integer.parseInt(globalIndex)));
		} catch (Exception ex) {
			
		}

	}
	/**
	 * 切换页面更新viewpage参数
	 */
	private void updateData() {

		// A new city always starts on the first three days, so a strip showing entries 3 to 5 is
		// swapped back before redrawing.
		if (isNext){
			isNext=false;
			mIvNextPage.setImageResource(R.drawable.forecast_weather_next);
			mLLWeatherForecast.removeViewAt(0);
			llWeather3 = (LinearLayout) View.inflate(getApplicationContext(), R.layout.forecast_weather_pager_item, null);
			mLLWeatherForecast.addView(llWeather3, 0);
		}
    	initWeatherData(isNext);
    	
    	if (cityType.equals(cityAirs.get(currentIndex).CityType)) {
			mRlPollutants.setVisibility(View.INVISIBLE);
			mLlExponent.setVisibility(View.INVISIBLE);
		}else{
			mRlPollutants.setVisibility(View.VISIBLE);
			mLlExponent.setVisibility(View.VISIBLE);
			initPollutant();
		}
  
	}

	/**
	 * 滑动初始话坐标点
	 */
	private void initBottomDots() {
		llDots = (LinearLayout) findViewById(R.id.ll);
		// One dot per city. A disabled dot marks the selection. With no cities, dots.get(0) would
		// throw; onRefresh only calls this with a non-empty list.
		dots = new ArrayList<ImageView>();
		if (llDots.getChildCount()>0) {
			llDots.removeAllViews();
		}
		for (int i = 0; i < cityCount; i++) {
			ImageView dot = (ImageView) View.inflate(getApplicationContext(), R.layout.dot_imageview, null);
			dots.add(i, dot);
			llDots.addView(dot, i);
		}
		currentIndex = 0;
		dots.get(currentIndex).setEnabled(false);
	}

	/**
	 * 设置选中的索引达到坐标效果
	 * 
	 * @param positon
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and the already selected page are ignored, so dots and panels are
		// not redrawn for nothing.
		if (positon < 0 || positon > cityCount - 1 || currentIndex == positon) {
			return;
		}

		dots.get(positon).setEnabled(false);
		dots.get(currentIndex).setEnabled(true);
		currentIndex = positon;
		mTvCityName.setText(cityAirs.get(positon).CityName);
		// Publishes the selected city name for use elsewhere in the app.
		App.getInstance().setCurrentCityName(cityAirs.get(positon).CityName);
		updateData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_setting_icon:
		case R.id.city_name_text:
			//切换add供能主页自动更新城市信息
			ForecastActivity.isFirstComing = 1;
			Intent intentSettingCity = new Intent(ForecastActivity.this, SettingCityActivity.class);
			startActivity(intentSettingCity);
			App.getInstance().setCurrentTabIndex(0);  
			break;
		case R.id.share_image:				
			// onResume case 2 scrolls back to currentIndexOut on return.
			isFirstComing = 2;
			ViewUtil.shareFuncation(this, "趋势分享");
			break;
		case R.id.update_image:
			if (!Util.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this, "连接网络失败，请查看网络设置!",
						Toast.LENGTH_SHORT).show();
			} else if (mImbWeatherUpdate.getVisibility()==android.view.View.GONE) {
				Toast.makeText(getApplicationContext(), "努力加载中！请稍等...", Toast.LENGTH_SHORT).show();
			}else {
				loadingData("internet");
				// These flags make the next onRefresh keep the current page, and make
				// updateWeatherIndexData leave the hidden-type panels and reset logic alone.
				isRefresh=true;
				refeshIndex=viewPager.getCurrentItem();
				isFirstComing = 3; // 手动刷新天气
			}
			break;
			
		case R.id.iv_next_page:
			// The first tap animates the strip out, then swaps in a new item showing entries 3 to
			// 5. The next tap does the reverse with entries 0 to 2.
			if (!isNext) {
				// Set before the animation ends, so the onAnimationEnd call to initWeatherData
				// reads the second set.
				isNext=true;
				Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in);
				if (llWeather3 != null) {
					llWeather3.startAnimation(shake);
				}
				llWeather.startAnimation(shake);
				shake.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						mIvNextPage.setImageResource(R.drawable.forecast_weather_forward);
						mLLWeatherForecast.removeViewAt(0);
						llWeather2 = (LinearLayout) View.inflate(getApplicationContext(), R.layout.forecast_weather_pager_item, null);
						mLLWeatherForecast.addView(llWeather2, 0);
						Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_in2);
						llWeather2.startAnimation(shake);
				    	initWeatherData(isNext);

					}
				});

			} else if (isNext) {
				isNext=false;
				Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_out);
				if (llWeather2 != null)
					llWeather2.startAnimation(shake);
				if (llWeather != null)
					llWeather.startAnimation(shake);
				shake.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mIvNextPage.setImageResource(R.drawable.forecast_weather_next);
						mLLWeatherForecast.removeViewAt(0);
						llWeather3 = (LinearLayout) View.inflate(
								getApplicationContext(),
								R.layout.forecast_weather_pager_item, null);
						mLLWeatherForecast.addView(llWeather3, 0);
						Animation shake = AnimationUtils.loadAnimation(
								getApplicationContext(),
								R.anim.translate_out2);
						llWeather3.startAnimation(shake);
						initWeatherData(isNext);	
					}
				});
			}
			break;
		case R.id.iv_trend:
			isFirstComing = 2;
			Intent intent =new Intent(ForecastActivity.this, WeatherActivity.class);
		
			intent.putExtra("CityName", cityAirs.get(currentIndex).CityName);		
			// The trend screen gets the same background as this screen, derived from globalIndex.
			intent.putExtra("background", BeanUtil.getBgIcon(Integer.parseInt(globalIndex)));		
			// The forecast list is passed as a parcelable list; the raw cast is needed because
			// weathers is declared as a List.
			intent.putParcelableArrayListExtra("Weathers", (ArrayList)(cityAirs.get(currentIndex).weathers));
			
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		isRefresh=false;
		isFirstComing = 0;
		// Clears pending state and marks CancelUpdateFlag so that the next onResume reloads stored
		// data.
		CancelUpdateFlag=true;
	}
	
}
