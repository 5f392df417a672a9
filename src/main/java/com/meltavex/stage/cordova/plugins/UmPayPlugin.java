/*
 * Cordova plugin that starts a quick-pay flow for a repayment. execute("pay") reads the business
 * number and uid from the first JSON argument, builds an UmPay with a callback, and starts it with
 * the shared loading dialog. The callback later resolves or rejects the JS call through the static
 * mcallbackContext. initialize must run first, because it creates the dialog manager and the
 * loading dialog that pay shows and dismisses. An HTTP Handler routes server replies to httpError,
 * showError or httpResult, and onActivityResult reports a payment activity's reply through the
 * same callback.
 */
package com.meltavex.stage.cordova.plugins;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavex.stage.cordova.quickpay.UmPay;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClient;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.http.json.WithholdingJson;
import com.meltavex.stage.guozhongbao.http.json.XMLParse;
import com.meltavex.stage.guozhongbao.util.LogUtil;
import com.meltavex.stage.guozhongbao.util.ShowToast;
import com.meltavex.stage.guozhongbao.util.dialog.DialogManger;
import com.umpay.quickpay.UmpayActivity;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * U付一键支付插件
 */
public class UmPayPlugin extends CordovaPlugin {
	public static final String TAG = "UmPayPlugin";

	/**
	 * Request code that onActivityResult matches to recognise the payment activity's reply.
	 */
	private static final int REQUESTCODE = 10000;
	private String g_taskid;
	private String g_uid;

	protected DialogManger dialogManger;

	/**
	 * Each execute overwrites this. The pay callbacks and onActivityResult reply through whatever
	 * context it holds at the moment they run.
	 */
	public static CallbackContext mcallbackContext;

	private Dialog progressDialog;

    private String cardName;
    private String isEaditbale;
    private String identityCode;

	public void initialize(CordovaInterface mcordova, CordovaWebView webView) {
		super.initialize(mcordova, webView);
		Log.v(TAG, "initialization");
		cordova.getActivity().getApplicationContext();
		
		// Each object is created only once per instance, so a repeated initialize keeps the
		// existing manager and dialog with its key listener.
		if(dialogManger==null)
			dialogManger = new DialogManger();
		if(progressDialog==null){
			progressDialog = dialogManger.createLoadingDialog(cordova.getActivity(),
					"努力加载中...");
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				// Only the first Back press counts, not key repeats. It finishes the host activity
				// with result code 200 and result=false. Returning false still lets the dialog
				// handle the key itself.
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event)
				{
					// 返回键关闭页面，并返回失败结果
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0)
					{
						Intent data = new Intent();
						data.putExtra("result", false);
						cordova.getActivity().setResult(200, data);
						cordova.getActivity().finish();
					}
					return false;
				}
			});
		}
	}
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean result=false;
		mcallbackContext = callbackContext;
		Log.i(TAG, "execute=" + action);
		if (action.equals("pay")) {
            try {
                // optJSONObject returns null when args has no object at index 0. The
                // NullPointerException that follows is caught below and reported as a failure.
                // Missing keys become empty strings through optString.
                JSONObject object = args.optJSONObject(0);
                g_taskid = object.optString("repaybusinessno");
                g_uid = object.optString("uid");
                LogUtil.d(TAG, "g_taskid:" + g_taskid);

				UmPay upay = new UmPay(new UmPay.PayCallback() {
					@Override
					public void errorResult(int errcode, String msg) {
						// The loading dialog is dismissed, if it is showing, before the JS call is
						// rejected with the SDK message.
						if(progressDialog!=null&&progressDialog.isShowing())
							progressDialog.dismiss();
						LogUtil.d(TAG,"U付一键支付失败，"+errcode+","+msg);
						mcallbackContext.error(msg);
					}

					@Override
					public void paySuccess(int code, String msg) {
						LogUtil.d(TAG,"U付一键支付成功，"+code+","+msg);
						mcallbackContext.success(msg);
					}
				},cordova.getActivity());
				// result becomes true only if startPay returns without throwing. The JS call is
				// settled later by the callback, not here.
				upay.startPay(progressDialog,g_uid,g_taskid);
                result=true;
            }
            catch (Exception e){
                Toast.makeText(cordova.getActivity(),"U付一键支付不成功！",Toast.LENGTH_SHORT).show();
                // Any exception while reading arguments or starting the payment shows a toast and
                // rejects through the local callbackContext, which is the same object as
                // mcallbackContext for this call.
                callbackContext.error("U付一键支付不成功！");
            }
		} else {
			callbackContext.error("Invalid Action");
		}
		return result;
	}

	public void showError(String error, int msgCode) {
		ShowToast.showCustom(cordova.getActivity(), error, Toast.LENGTH_SHORT);
	}

	public void httpError() {
		ShowToast.showCustom(cordova.getActivity(), "网络异常", Toast.LENGTH_SHORT);
	}

	public void httpResult(String json, int msgCode) {
		// Only replies tagged nGetPayTaskid are handled. If parsePaytaskid returns null, the
		// loading dialog stays showing and nothing is reported.
		if(msgCode==Url.nGetPayTaskid){
			//解析流水号
			String no=WithholdingJson.getInstance(cordova.getActivity()).parsePaytaskid(json);
			if(no!=null){
				if(progressDialog!=null&&progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(cordova.getActivity(), "流水号："+no, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取流水号
	 * @param orderid 订单号
	 * @param type 类型
	 */
	private void getUpayTaskNo(String orderid,String type){
		if(GZBApplication.isAccessTokenExist()){
			if(progressDialog!=null&&!progressDialog.isShowing())
				progressDialog.show();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid",
					GZBApplication.LoginUser.userId));
			nameValuePairs.add(new BasicNameValuePair("token",
					GZBApplication.LoginUser.token));
			nameValuePairs.add(new BasicNameValuePair("orderid",orderid));
			nameValuePairs.add(new BasicNameValuePair("type",type));
            CustomerHttpClientManager.postRequest(Url.getPayTask(),
					nameValuePairs, Url.nGetPayTaskid, httpHandler);
            System.out.println("请求地址："+Url.getPayTask());
		}else{
			//未登录
			ShowToast.showCustom(cordova.getActivity(),cordova.getActivity().getResources().getString(R.string.no_login),Toast.LENGTH_SHORT);
		}
	}

	// 获取流水号
	private Handler httpHandler = new Handler() {
		// msg.obj carries the response body and msg.arg1 the request code. The httpError marker
		// means a transport failure, an empty XMLParse error means success, and any other text is
		// shown as a server error.
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			Log.d(TAG, "获取流水号结果：" + result);
			if (result.equals(CustomerHttpClient.httpError)) {
				httpError();
			} else {
				String error = XMLParse.getError(result);
				if (error.equals("")) {
					httpResult(result, msg.arg1);
				} else {
					showError(error, msg.arg1);
				}
			}
		}
	};

	/**
	 * 调用支付接口
	 * 
	 * @param tradNo
	 *            流水号
	 * @param payType
	 *            支付方式
	 */
	private void startSdkToPay(String tradNo, int payType) {
		Intent intent = new Intent();
		intent.putExtra("tradeNo", tradNo);
		intent.putExtra("payType", payType);
		intent.setClass(cordova.getActivity(), UmpayActivity.class);
		cordova.startActivityForResult(this, intent, REQUESTCODE);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("****onActivityResult2************" + requestCode
				+ "," + resultCode);
		// Only a reply to REQUESTCODE that carries data resolves the JS call with
		// umpResultMessage, whatever resultCode is. Every other result, including one for a
		// different request code, rejects it with a payment failure.
		if (requestCode == REQUESTCODE && data != null) {
			String resultMssage = data.getStringExtra("umpResultMessage");

            Toast.makeText(
                    cordova.getActivity(),
                    resultCode + " umpResultMessage:" + data.getStringExtra("umpResultMessage")
                            + "\n umpResultCode:" + data.getStringExtra("umpResultCode")
                            + "\n orderId:" + data.getStringExtra("orderId"), Toast.LENGTH_LONG).show();

            mcallbackContext.success(resultMssage);
			super.onActivityResult(requestCode, resultCode, data);
		}else {
			mcallbackContext.error("支付失败");
			Toast.makeText(cordova.getActivity(), "支付失败", Toast.LENGTH_LONG).show();
		}
	}

}
