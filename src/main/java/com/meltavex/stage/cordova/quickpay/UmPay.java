/*
 * Starts a quick payment. After a login check it shows the loading dialog and posts the user id
 * and token to fetch the user's bank cards. On a valid answer it opens SelectBank with the task id
 * and the raw response. Errors reach the caller's PayCallback directly. Success is reported later
 * through the static paySuccessCallback, which notifies the callback stored when SelectBank was
 * opened. That stored callback is shared by all instances, so a later successful card fetch
 * replaces an earlier waiting one.
 */
package com.meltavex.stage.cordova.quickpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.activities.SelectBank;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClient;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.http.json.XMLParse;
import com.meltavex.stage.guozhongbao.util.LogUtil;
import com.meltavex.stage.guozhongbao.util.ShowToast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * U付一键支付：取用户银行卡后打开选卡页面，支付成功时回调等待中的PayCallback
 */
public class UmPay {
	private static final String TAG = "UmPay";
	public static final int ERROR_NET = 1;
	public static final int ERROR_SERVER = 2;
	/**
	 * Error codes passed to errorResult: 1 for a network failure, 2 for error text from the
	 * server, 3 for not logged in.
	 */
	public static final int ERROR_NO_LOGIN = 3;

	/** 等待支付结果的回调 */
	private static PayCallback waitingCallback;

	private PayCallback callback;
	private Activity activity;

	public interface PayCallback {
		void errorResult(int errcode, String msg);

		void paySuccess(int code, String msg);
	}

	public UmPay(PayCallback callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	/**
	 * @param dialog 加载框
	 * @param uid 用户ID
	 * @param taskid 还款业务号
	 */
	public void startPay(final Dialog dialog, String uid, final String taskid) {
		if (!GZBApplication.isAccessTokenExist()) {
			String msg = activity.getResources().getString(R.string.no_login);
			ShowToast.showCustom(activity, msg, Toast.LENGTH_SHORT);
			callback.errorResult(ERROR_NO_LOGIN, msg);
			return;
		}
		if (dialog != null)
			dialog.show();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("token", GZBApplication.LoginUser.token));
		CustomerHttpClientManager.postRequest(Url.getPayCard(), params, Url.nGetPayCard, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before any branch, so every outcome closes the dialog.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				String result = msg.obj.toString();
				LogUtil.d(TAG, "银行卡：" + result);
				// CustomerHttpClient returns this string for failed requests and non-200 replies.
				if (result.equals(CustomerHttpClient.httpError)) {
					callback.errorResult(ERROR_NET, "网络异常");
					return;
				}
				String error = XMLParse.getError(result);
				// Non-empty error text from XMLParse is reported as a server error, and the card
				// page is not opened.
				if (!error.equals("")) {
					callback.errorResult(ERROR_SERVER, error);
					return;
				}
				waitingCallback = callback;
				Intent intent = new Intent(activity, SelectBank.class);
				intent.putExtra("taskid", taskid);
				intent.putExtra("content", result);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 支付成功，通知等待中的回调
	 */
	public static void paySuccessCallback() {
		if (waitingCallback != null) {
			waitingCallback.paySuccess(0, "支付成功");
			// Cleared after one call, so a second success report does nothing.
			waitingCallback = null;
		}
	}
}
