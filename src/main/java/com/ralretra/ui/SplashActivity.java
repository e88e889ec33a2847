/*
 * Welcome screen that picks a seasonal background from today's date, fades it in over three
 * seconds, then routes on and finishes. When the fade ends, saved CityNames in the "config"
 * preferences send the user to MainActivity; otherwise a toast asks for a city and
 * SettingCityActivity opens with isFirst set to true.
 */
package com.ralretra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralretra.R;

import java.util.Calendar;

/**
 * @Description: 欢迎页
 */

public class SplashActivity extends Activity {
	private LinearLayout ll_main;
	private SharedPreferences mSpConfig = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		ll_main = (LinearLayout) findViewById(R.id.ll_splash);

		Calendar ca = Calendar.getInstance();
		// December 26 and 27 fall through to the default background.
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, hence the comparison with Calendar constants; for example,
		// December 20 matches this first range.
		if (month == Calendar.DECEMBER && day > 15 && day <= 25) {
			// 12:16-12:25
			ll_main.setBackgroundResource(R.drawable.splash_sd_bg);
		} else if (month == Calendar.DECEMBER && day > 27 || month == Calendar.JANUARY && day <= 1) {
			// 12:28-1:1
			ll_main.setBackgroundResource(R.drawable.splash_yd_bg);
		} else if (month == Calendar.JANUARY && day > 20 && day <= 31) {
			// 1:21-1:31
			ll_main.setBackgroundResource(R.drawable.splash_cj_bg);
		} else if (month == Calendar.FEBRUARY && day > 10 && day <= 14) {
			// 2:11-2:14
			ll_main.setBackgroundResource(R.drawable.splash_yx_bg);
		} else {
			ll_main.setBackgroundResource(R.drawable.splash_bg);
		}

		mSpConfig = getApplicationContext().getSharedPreferences("config",
				Context.MODE_PRIVATE);

		// 通过动画来加载
		AlphaAnimation alphAnimation = new AlphaAnimation(0, 1.0f);
		// Fades for 3000 ms from fully transparent to opaque; the routing waits for the end of the
		// fade.
		alphAnimation.setDuration(3000);
		ll_main.startAnimation(alphAnimation);
		alphAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (!mSpConfig.getString("CityNames", "").equals("")) {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "请添加城市",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SplashActivity.this,
							SettingCityActivity.class);
					// SettingCityActivity reads this flag to apply its first-setup rules.
					intent.putExtra("isFirst", true);
					startActivity(intent);
				}
				// Finishing removes the splash, so going back from the next screen does not return
				// here.
				finish();
			}
		});
	}
}
