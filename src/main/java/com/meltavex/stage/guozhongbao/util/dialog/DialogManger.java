/*
 * Builds a loading dialog in code, without a layout resource: a spinner above a line of text in a
 * padded, centred vertical layout, which the user cannot dismiss.
 */
package com.meltavex.stage.guozhongbao.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框管理
 */
public class DialogManger {

	/**
	 * 加载中对话框：转圈和提示文字
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 16dp to pixels using the screen density; for example, density 2.0 gives 32 px
		// of padding on every side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setText(msg);
		layout.addView(tipText);

		Dialog loadingDialog = new Dialog(context);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content is set.
		loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		return loadingDialog;
	}
}
