/*
 * Base for screens with a refresh button: the subclass sets its layout, then the shared refresh
 * button and spinner image are looked up, and the start and stop methods swap them while the
 * spinner rotates. The five tab screens also get a press-back-twice-to-exit rule.
 */
package com.ralretra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralretra.App;
import com.ralretra.R;
import com.ralretra.util.Util;

public abstract class RefreshActivity extends BaseActivity {

	protected ImageButton mImbWeatherUpdate;
	public ImageView mIvWeatherUpdate;
	private SharedPreferences mSpCache;
	private long waitTime = 2000;// 再按一次返回键退出时间
	private long touchTime = 0;// 第一次返回时间

	/**
	 * Must set a layout holding update_image and iv_weather_update, since onCreate looks them up
	 * right after.
	 */
	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		mImbWeatherUpdate = (ImageButton) findViewById(R.id.update_image);
		mIvWeatherUpdate = (ImageView) findViewById(R.id.iv_weather_update);

		mSpCache = getSharedPreferences("cache", Context.MODE_PRIVATE);
	}

	// 按返回键退出
	public boolean onKeyDown(int keyCode,
			@SuppressWarnings("deprecation") KeyEvent event) {
		boolean result = false;
		String clazzName = this.getClass().getSimpleName();
		// Only the five tab screens, matched by simple class name, get the two-press exit;
		// renaming one drops it from the rule.
		if ((clazzName.equals("SettingActivity")
				|| clazzName.equals("ForecastActivity")
				|| clazzName.equals("SiteActivity")
				|| clazzName.equals("TrendActivity")
				|| clazzName.equals("TopActivity")
		) && event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// touchTime starts at 0, so the first press only shows the toast. A second press
			// within 2000 ms exits, e.g. presses at t and t+1500; at t+2500 the toast shows again
			// and the timer restarts.
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次返回键退出PM2.5监测", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				finish();
				// 使用全局变量重置当前TAB页签
				App.getInstance().setCurrentTabIndex(0);
			}
			// Consumes the key either way, so the default back action never runs for these
			// screens.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void startLoadingAnim() {
		mImbWeatherUpdate.setVisibility(View.GONE);
		mIvWeatherUpdate.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.update_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			mIvWeatherUpdate.startAnimation(operatingAnim);
		}
	}

	public void stopLoadingAnim() {
		mIvWeatherUpdate.clearAnimation();
		mImbWeatherUpdate.setVisibility(View.VISIBLE);
		mIvWeatherUpdate.setVisibility(View.GONE);
	}

	/**
	 * 返回更新时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getUpdateTime() {
		// Reads the shared Util.updatetimes value; no time is computed here.
		return "[更新时间 : " + Util.updatetimes + "]";
	}
}
