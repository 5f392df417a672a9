/*
 * Builds a vertical layout in code with a larger title line and a body line, filled from the JPush
 * notification title and alert extras of the launching Intent.
 */
package com.meltavex.stage.guozhongbao;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

/**
 * 显示推送通知的标题和内容
 */
public class OpenMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		// 18 is in scaled pixels, the TextView default unit, which makes the title larger than the
		// content.
		title.setTextSize(18);
		title.setText(getIntent().getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		TextView content = new TextView(this);
		content.setText(getIntent().getStringExtra(JPushInterface.EXTRA_ALERT));
		layout.addView(title);
		layout.addView(content);
		setContentView(layout);
	}
}
