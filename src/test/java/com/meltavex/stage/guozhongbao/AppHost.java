package com.meltavex.stage.guozhongbao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;

import java.lang.reflect.Field;

/**
 * Test helper: reaches the started Cordova activity's web view and runs plugins through its own
 * PluginManager, reading the results the bridge would hand to the page.
 */
public class AppHost {

	public static WebView webView(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	private static WebView find(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static CordovaWebView appView(CordovaActivity activity) throws Exception {
		Field field = CordovaActivity.class.getDeclaredField("appView");
		field.setAccessible(true);
		return (CordovaWebView) field.get(activity);
	}

	/** Runs service.action through PluginManager.exec; returns what the bridge queued for the page. */
	public static String exec(CordovaActivity activity, String service, String action, String args) throws Exception {
		CordovaWebView appView = appView(activity);
		NativeToJsMessageQueue queue = queue(appView);
		appView.getPluginManager().exec(service, action, "cb1", args);
		return queue.popAndEncode(false);
	}

	/** What the bridge has queued for the page since the last read, or null. */
	public static String results(CordovaActivity activity) throws Exception {
		return queue(appView(activity)).popAndEncode(false);
	}

	private static NativeToJsMessageQueue queue(CordovaWebView appView) throws Exception {
		Field field = appView.getClass().getDeclaredField("nativeToJsMessageQueue");
		field.setAccessible(true);
		NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field.get(appView);
		if (!queue.isBridgeEnabled())
			queue.setBridgeMode(0);
		return queue;
	}
}
