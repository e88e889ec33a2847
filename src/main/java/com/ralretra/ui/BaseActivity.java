/*
 * Keeps every live subclass in MainService.allActivity from onCreate to onDestroy, and makes each
 * one implement onRefresh to receive task results.
 */
package com.ralretra.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ralretra.http.MainService;

public abstract class BaseActivity extends Activity {

	public abstract void onRefresh(Object... objs);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainService.allActivity.add(this); // 加入activity
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainService.allActivity.remove(this); // 销毁activity
	}

}
