/*
 * Wraps the systembartint library's tint manager unchanged and passes the activity to its
 * constructor.
 */
package com.meltavex.stage.guozhongbao.systembartint;

import android.app.Activity;

/**
 * 系统状态栏着色
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
