package com.meltavex.stage.cordova.plugins;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class SoftKeyBoard extends CordovaPlugin {
	public CordovaWebView webView;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.webView=webView;
		super.initialize(cordova, webView);
	}
	public void showKeyBoard(){
	
	}
	public boolean isKeyBoardShowing(){
		return true;
	}

	public PluginResult execute(String action, JSONArray args, String callbackContext) {
		PluginResult result;
		if (action.equals("show")) {
			showKeyBoard();
			result = new PluginResult(PluginResult.Status.OK,"done");
			
		} else if (action.equals("hide")) {
			result = new PluginResult(PluginResult.Status.OK);
		} else if(action.equals("isShowing")){
			result=new PluginResult(PluginResult.Status.OK,isKeyBoardShowing());
		} else{
			result = new PluginResult(PluginResult.Status.INVALID_ACTION);
        }
		return result;
	}
}
