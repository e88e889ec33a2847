/*
 * Runs an endless background loop that refreshes cached air data. Each pass reads the
 * semicolon-separated city list from the config preferences, fetches each city and stores
 * non-empty replies in the cache preferences under the city name, then caches the ranking reply
 * under the key top. With no cities configured a pass fetches nothing and only sleeps.
 */
package com.ralretra.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ralretra.http.HttpRequestService;
import com.ralretra.util.CnToSpellUtils;

import java.util.HashMap;

public class UpdateDataService extends Service {
	private String tmptext = "";
	private SharedPreferences mSpCache;
	private SharedPreferences mSpConfig;

	@Override
	public IBinder onBind(Intent intent) {
		// Not a bound service; callers only start it.
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSpCache = getSharedPreferences("cache", Context.MODE_PRIVATE);
		mSpConfig = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The loop starts once per service creation and never exits; onStartCommand does not start
		// it again.
		new Thread() {

			@Override
			public void run() {
				while (true) {
					try {
						String cityName = mSpConfig.getString("CityNames", "");
						if (!cityName.equals("")) {
							String[] citys = cityName.split(";");
							for (String city : citys) {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("u", CnToSpellUtils.getFirstPinYin(city));
								String jsonstr = HttpRequestService.httpRequestGet(params);
								if (jsonstr != null && !"".equals(jsonstr)) {
									SharedPreferences.Editor editor = mSpCache.edit();
									editor.putString(city, jsonstr);
									editor.commit();
								}
							}
							// 缓存Top
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("u", "pm");
							String jsonstr = HttpRequestService.httpRequestGet(params);
							if (jsonstr != null && !"".equals(jsonstr)) {
								SharedPreferences.Editor editor = mSpCache.edit();
								editor.putString("top", jsonstr);
								editor.commit();
							}
						}
						// Fixed pause between passes; an exception thrown earlier in a pass skips
						// this sleep, so the next pass starts at once.
						Thread.sleep(1515098112L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Asks the system to recreate the service after it is killed, which starts a new loop in
		// onCreate.
		return START_STICKY;
	}

}
