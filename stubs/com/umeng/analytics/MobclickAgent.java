// Stand-in for the analytics SDK's agent (package com.umeng.analytics),
// written for this project from its callers; not the maker's code.
// Nothing is collected or sent: each call is only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}
}
