/*
 * Cordova plugin that lets the web page show or hide the soft keyboard for its WebView and ask
 * whether the keyboard is visible. execute dispatches on the action name. show and hide post their
 * work to the UI thread and reply OK at once, before the keyboard has changed, while isShowing
 * measures the window synchronously. The webView field is set in initialize, so no action may run
 * before Cordova initializes the plugin.
 */
package com.meltavex.stage.cordova.plugins;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.cordova.CallbackContext;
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
		final View view = webView.getView();
		// Focus and input-method calls are posted to the UI thread. requestFocus runs first so
		// that showSoftInput has a focused view to attach the keyboard to.
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				view.requestFocus();
				inputMethodManager().showSoftInput(view, 0);
			}
		});
	}
	public void hideKeyBoard(){
		final View view = webView.getView();
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Hiding goes by the window token rather than a focused view, so it works
				// whichever view in the window holds focus.
				inputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
	}
	private InputMethodManager inputMethodManager(){
		return (InputMethodManager) cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	public boolean isKeyBoardShowing(){
		// 与BaseActivity.controlKeyboardLayout相同：不可视区域高度高于100时键盘显示
		View root = webView.getView().getRootView();
		Rect rect = new Rect();
		root.getWindowVisibleDisplayFrame(rect);
		// Example: a root height of 1920 with a visible bottom of 1200 leaves 720 hidden pixels,
		// which is above 100, so the keyboard counts as showing. A visible bottom of 1850 leaves
		// 70 and counts as hidden.
		return root.getHeight() - rect.bottom > 100;
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		PluginResult result;
		if (action.equals("show")) {
			showKeyBoard();
			result = new PluginResult(PluginResult.Status.OK,"done");
			
		} else if (action.equals("hide")) {
			hideKeyBoard();
			result = new PluginResult(PluginResult.Status.OK);
		} else if(action.equals("isShowing")){
			result=new PluginResult(PluginResult.Status.OK,isKeyBoardShowing());
		} else{
			result = new PluginResult(PluginResult.Status.INVALID_ACTION);
        }
		callbackContext.sendPluginResult(result);
		// Returns true even for an unknown action, because the INVALID_ACTION result already
		// reports it to JS.
		return true;
	}
}
