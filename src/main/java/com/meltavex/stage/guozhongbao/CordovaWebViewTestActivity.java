/*
 * Cordova activity that loads launchUrl; CordovaActivity fills launchUrl from config.xml during
 * super.onCreate, so the load must come after that call.
 */
package com.meltavex.stage.guozhongbao;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * 在CordovaWebView中打开config.xml的页面
 */
public class CordovaWebViewTestActivity extends CordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadUrl(launchUrl);
	}
}
