/*
 * Shows the help text screen; tapping the layout's back view, which has the same id as the about
 * screen's, finishes it.
 */
package com.ralretra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralretra.R;

/**
 * 功能帮助
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_more_help_detail);
		findViewById(R.id.settings_tabcontent_more_update_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
	}
}
