/*
 * Runs data tasks off the calling thread and routes each result to the activity registered for
 * that task. addNewTask starts one thread per task, and that thread calls doTask on the static
 * mainService. doTask chooses a DataParseImpl method by task ID and sends the result through the
 * static handler. The handler finds the target activity in allActivity by class name and calls its
 * onRefresh. A MainService must be constructed before addNewTask is called, because only the
 * constructor sets mainService.
 */
package com.ralretra.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralretra.model.Task;
import com.ralretra.ui.BaseActivity;
import com.ralretra.util.Config;

import java.util.ArrayList;
import java.util.Map;

/**
 * 服务层
 * 
 */
public class MainService {
		
	public static MainService mainService=null;			//访问实体
	/**
	 * Activities that can receive task results; the handler looks them up through
	 * getActivityByName.
	 */
	public static ArrayList<BaseActivity> allActivity= new ArrayList<BaseActivity>();

	//获取activity
	public static BaseActivity  getActivityByName(String name){
		BaseActivity baseac = null;
		// Matching is by substring of the fully qualified class name, and the last match in the
		// list wins, so any class whose name contains the given text qualifies.
		for (BaseActivity ba : allActivity) {
			if(ba.getClass().getName().indexOf(name)>=0)
				baseac = ba;
		}
		return baseac;
	}
	
	/**
	 * 当UI层有新的任务时就将任务添加到相应的线程中 
	 * @param ts 任务
	 */
	public static void addNewTask(final Task ts) {
		// The thread is named after the task ID, so task 3 runs on a thread named "3". Each task
		// gets its own thread, and no order is kept between tasks.
		new Thread(String.valueOf(ts.getTaskID())) {
			@Override
			public void run() {
				// Uses the static instance, so it depends on a MainService having been
				// constructed.
				mainService.doTask(ts);
			}
		}.start();
	}
	
	/**
	 * 执行各项具体任务
	 * @param task
	 */
	private void doTask(Task task) {
		if (task == null) {
			return;
		} else {
			Map param= task.getTaskParam();  //得到请求参数
			Message message = handler.obtainMessage();
			int taskid= task.getTaskID();   //获得任务ID
			// Set before the task runs, so a failed task still reaches its screen, with obj null.
			message.what = task.getTaskID();
			try {
				// An ID outside these cases still sends a message with obj null, and the handler
				// then ignores it.
				switch (taskid) {
					case Config.CITY_RANK:
						message.obj = this.dataParse.getCityRank(param);
						break;
					case Config.TREND_NET:
						message.obj = this.dataParse.getTrendData (param);
						break;
					case Config.FORCASET_NET: 
						message.obj = this.dataParse.getForecastData(param);
						break;
					case Config.SITE_NET: 
						message.obj = this.dataParse.getSiteData(param);
						break;
					case Config.CITY_SELECOTR_NET: 
						message.obj = this.dataParse.getCityWeather(param);
						break;
					case Config.WEATHER_CHART: 
						message.obj = this.dataParse.getWeatherChartData(param);
						break;
					case Config.SETITNG_CITY_ALL: 
						message.obj = this.dataParse.getAllCitysWeather(param);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(message); //线程通信,发送任务产生的相应数据给各个界面
		}
	}
	
	/**
	 * Receives every task result and passes it to the activity assigned to its task ID; messages
	 * whose IDs have no case here are dropped.
	 */
	public static Handler handler = new Handler() {																				//用于接收数据，并且将数据分发到相应的activity
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseActivity ac=null;
			// The IDs match doTask; an answer whose activity is no longer registered (it was
			// destroyed while the task ran) is dropped.
			switch (msg.what) {
				case Config.CITY_RANK: //城市空气质量排名
					ac=MainService.getActivityByName("TopActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg.obj);
					}
					break;
				case Config.TREND_NET:	//某城市污染趋势
					ac=MainService.getActivityByName("TrendActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg.obj);
					}
					break;
				case Config.FORCASET_NET: //一组城市空气质量预报
					ac=MainService.getActivityByName("ForecastActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg. obj);
					}
					break;
				case Config.SITE_NET: //某城市及实时站点
					ac=MainService.getActivityByName("SiteActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg. obj);
					}
					break;
				case Config.CITY_SELECOTR_NET: //单个城市天气
					ac=MainService.getActivityByName("CitySelectorActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg. obj);
					}
					break;
				case Config.WEATHER_CHART: //单个城市天气图表
					ac=MainService.getActivityByName("WeatherActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg. obj);
					}
					break;
				case Config.SETITNG_CITY_ALL: //一组城市
					ac=MainService.getActivityByName("SettingCityActivity");
					if(ac!=null){
						ac.onRefresh(msg.what, msg. obj);
					}
					break;
			}
		}
	};

	
	/**
	 * Set by the constructor; every task shares this one parser and therefore one
	 * SharedPreferences cache.
	 */
	public DataParseImpl dataParse=null;			//数据解析对象
	public MainService(Context context) {			
		// Each new construction replaces the static instance, so tasks started afterwards run on
		// the newest MainService.
		mainService = this;
		this.dataParse = new DataParseImpl(context);
	}
}
