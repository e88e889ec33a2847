/*
 * Settings menu screen with four rows: feedback, about and help each start their own activity,
 * while the update row builds an UpdateManager on this activity and calls checkUpdate. onCreate
 * inflates setting_activity itself and registers this activity as the click listener of all four
 * rows, so onClick dispatches on the clicked view's id.
 */
package com.ralretra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralretra.R;
import com.ralretra.update.UpdateManager;

/**
 * 设置
 */
public class SettingActivity extends RefreshActivity implements
		View.OnClickListener {
	/**
	 * 更多反馈
	 */
	private LinearLayout mLyoutSuggest;

	/**
	 * 更多关于
	 */
	private LinearLayout mLyoutAbout;

	/**
	 * 功能帮助
	 */
	private LinearLayout mLyoutHelp;

	/**
	 * 系统更新
	 */
	private LinearLayout mLyoutUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		mLyoutSuggest = (LinearLayout) findViewById(R.id.ll_feedback);
		mLyoutAbout = (LinearLayout) findViewById(R.id.ll_about);
		mLyoutHelp = (LinearLayout) findViewById(R.id.ll_help);
		mLyoutUpdate = (LinearLayout) findViewById(R.id.ll_update_system);
		mLyoutSuggest.setOnClickListener(this);
		mLyoutAbout.setOnClickListener(this);
		mLyoutHelp.setOnClickListener(this);
		mLyoutUpdate.setOnClickListener(this);
	}

	/**
	 * 展示划入页面
	 * */
	public void onClick(View v) {
		// Ids not listed here are ignored, and a new UpdateManager is built on each tap of the
		// update row.
		switch (v.getId()) {
		case R.id.ll_feedback:
			Intent suggestIntent = new Intent(this, SuggestActivity.class);
			startActivity(suggestIntent);
			break;
		case R.id.ll_update_system:
			UpdateManager manager = new UpdateManager(this);
			manager.checkUpdate();
			break;
		case R.id.ll_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.ll_help:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		}
	}

	/**
	 * Empty; the layout is set in onCreate.
	 */
	@Override
	protected void setContentView() {
	}

	@Override
	public void onRefresh(Object... param) {
	}
}
