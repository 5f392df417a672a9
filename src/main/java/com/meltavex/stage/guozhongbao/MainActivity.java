/*
 * Cordova start page that also starts a location lookup and shows push messages while it is
 * visible. onResume marks the activity as foreground and registers a new MessageReceiver for
 * MESSAGE_RECEIVED_ACTION. onPause clears the flag and unregisters that receiver, so the two calls
 * must stay paired. Located city names are stored on the application object.
 */
package com.meltavex.stage.guozhongbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.stage.cordova.comm.Constants;
import com.meltavex.stage.guozhongbao.util.LogUtil;
import com.meltavex.stage.guozhongbao.util.ShowToast;

import org.apache.cordova.CordovaActivity;

/**
 * 主页面：加载config.xml的页面，开始定位，前台时显示收到的推送消息
 */
public class MainActivity extends CordovaActivity implements GZBApplication.LocateIn {
	private static final String TAG = "MainActivity";
	/** 是否在前台 */
	public static boolean isForeground = false;

	private GZBApplication application;
	private MessageReceiver mMessageReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadUrl(launchUrl);

		application = (GZBApplication) getApplication();
		// This activity is passed as the LocateIn before the location calls, so getCityName and
		// getErrorCode below have a target.
		application.setLocateIn(this);
		application.initRequestLocation(this);
		application.requestLocation();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		mMessageReceiver = new MessageReceiver();
		registerReceiver(mMessageReceiver, new IntentFilter(Constants.MESSAGE_RECEIVED_ACTION));
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Must be the receiver registered in onResume; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mMessageReceiver);
		super.onPause();
	}

	@Override
	public void getCityName(String name) {
		LogUtil.d(TAG, "定位城市：" + name);
		application.lngCityName = name;
	}

	@Override
	public void getErrorCode(String code) {
		LogUtil.d(TAG, "定位失败：" + code);
	}

	/**
	 * 收到推送消息
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			LogUtil.d(TAG, "收到消息：" + message);
			// As a non-static inner class it can use the activity as the toast's context.
			ShowToast.showCustom(MainActivity.this, message, Toast.LENGTH_LONG);
		}
	}
}
