/*
 * Feedback form with a content field and a contact field; the back text finishes the screen.
 * Sending requires both fields to be non-empty, then passes them as "con" and "tel" in a map to
 * HttpRequestService.httpRequestGet, shows a done toast and finishes.
 */
package com.ralretra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretra.R;
import com.ralretra.http.HttpRequestService;

import java.util.HashMap;

public class SuggestActivity extends Activity {
	TextView mIvBack;
	EditText conText;
	EditText telText;
	TextView mSendMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_more_suggest);

		mIvBack = (TextView) findViewById(R.id.settings_tabcontent_more_update_back);
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuggestActivity.this.finish();
			}
		});

		// 初始化相关的控件信息
		conText = (EditText) findViewById(R.id.settings_tabcontent_more_suggest_edit_text);
		telText = (EditText) findViewById(R.id.settings_tabcontent_more_suggest_contat_edit_text);
		mSendMessage = (TextView) findViewById(R.id.settings_tabcontent_more_suggest_btn_commit);

		// 为发送事件添加监听事件
		mSendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Concatenation turns the Editable into a String; whitespace alone counts as
				// non-empty, since isEmpty does not trim.
				String sendContent = "" + conText.getText();
				String sendTel = "" + telText.getText();
				if (sendContent.isEmpty() || sendTel.isEmpty()) {
					Toast.makeText(getApplicationContext(), "发送内容和联系方式都不能为空 !",
							Toast.LENGTH_SHORT).show();
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					// The map values are built the same way as sendContent and sendTel.
					map.put("con", "" + conText.getText());
					map.put("tel", "" + telText.getText());
					HttpRequestService.httpRequestGet(map);
					// No result of the request is read; the toast and finish follow the call
					// directly.
					Toast.makeText(getApplicationContext(), "发送完成!",
							Toast.LENGTH_SHORT).show();
					SuggestActivity.this.finish();
				}
			}
		});
	}
}
