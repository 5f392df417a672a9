/*
 * Opens the URL from the Constants.GOODS_EVENTURL extra in a full-screen WebView with JavaScript
 * turned on.
 */
package com.meltavex.stage.guozhongbao;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.stage.cordova.comm.Constants;

/**
 * 推送活动页面：打开推送带来的url
 */
public class EventPushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(Constants.GOODS_EVENTURL));
	}
}
