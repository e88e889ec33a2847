/*
 * Shows the about screen and closes it when the back view in its layout is tapped, which returns
 * to the previous screen.
 */
package com.ralretra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralretra.R;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_more_about);
		findViewById(R.id.settings_tabcontent_more_update_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}
}
