/*
 * Confirms a payment for one trade using an SMS verification code. The trade number and pay
 * agreement id arrive as intent extras set by SelectBank. The right button requests a code and
 * starts a 60-second countdown that keeps it unclickable, and next submits the typed code; both
 * requests carry the logged-in user's token and id and reply through httpHandler, which calls
 * httpResult with Url.nGetCode or Url.nGetPayDetail. A successful payment is reported to UmPay and
 * closes both this screen and the SelectBank screen behind it.
 */
package com.meltavex.stage.guozhongbao.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavex.stage.cordova.quickpay.UmPay;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.iface.HttpClientFace;
import com.meltavex.stage.guozhongbao.util.ShowToast;
import com.meltavex.stage.guozhongbao.util.TimeCount;
import com.meltavex.stage.guozhongbao.util.dialog.DialogManger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaySMSActivity extends BaseActivity implements HttpClientFace{

	private String trade_no;
	private String usr_pay_agreement_id;
	private EditText vCode;
	private Button right;
	private TimeCount time;
	private Dialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_sms);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// super.initView has just looked up the title view that setTitle needs; the title also
		// becomes the analytics page name.
		setTitle("支付短信");
		right = (Button) findViewById(R.id.right);
		vCode = (EditText) findViewById(R.id.vCode);
		trade_no = getIntent().getStringExtra("trade_no");
		usr_pay_agreement_id = getIntent().getStringExtra("usr_pay_agreement_id");
		// One loading dialog is reused for every request, and each reply handler dismisses it.
		proDialog = new DialogManger().createLoadingDialog(this, "请求中...");
		// 60000 ms in total with 1000 ms ticks: onTick writes the remaining count into the button
		// and keeps it unclickable until onFinish restores the label and the click.
		time = new TimeCount(60000, 1000, new TimeCount.CallBack() {

			@Override
			public void onTick(String content) {
				right.setClickable(false);
				right.setText(content);
			}

			@Override
			public void onFinish() {
				right.setText("获取验证码");
				right.setClickable(true);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getsms();
			}
		});
	}

	private void getsms() {
		if (GZBApplication.isAccessTokenExist()) {
			// The countdown starts before the request is sent, so it keeps running even when the
			// reply is an error.
			time.start();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", GZBApplication.LoginUser.token));
			params.add(new BasicNameValuePair("uid", GZBApplication.LoginUser.userId));
			params.add(new BasicNameValuePair("trade_no", trade_no));
			params.add(new BasicNameValuePair("usr_pay_agreement_id", usr_pay_agreement_id));
			// Url.nGetCode tags this request so httpResult can tell the code reply apart from the
			// payment reply.
			CustomerHttpClientManager.postRequest(Url.getReqSMSCut(), params, Url.nGetCode, httpHandler);
		} else {
			ShowToast.showCustom(this, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
		}
	}
	
	private void pay() {
		if (GZBApplication.isAccessTokenExist()) {
			proDialog.show();
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("token", GZBApplication.LoginUser.token));
			params.add(new BasicNameValuePair("uid", GZBApplication.LoginUser.userId));
			params.add(new BasicNameValuePair("trade_no", trade_no));
			params.add(new BasicNameValuePair("verify_code", vCode.getText().toString()));
			// mer_cust_id is filled with the same user id that is sent as uid.
			params.add(new BasicNameValuePair("mer_cust_id", GZBApplication.LoginUser.userId));
			params.add(new BasicNameValuePair("usr_pay_agreement_id", usr_pay_agreement_id));
			CustomerHttpClientManager.postRequest(Url.getOrderAgreementPay(), params, Url.nGetPayDetail, httpHandler);
		} else {
			ShowToast.showCustom(this, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void httpError() {
		proDialog.dismiss();
		proDialog.dismiss();
	}
	
	/**
	 * An empty code is rejected here and no request is sent.
	 */
	public void next(View v) {
		//支付
		if (vCode.getText().toString().equals("")) {
			showShortToast("验证码不能为空");
		}else {
			pay();
		}
	}

	@Override
	public void httpResult(String json, int msgCode) {
		proDialog.dismiss();
		// The SMS request shows no loading dialog; only pay does, but the dismiss above runs for
		// both replies.
		if (msgCode == Url.nGetCode) {
			showShortToast("验证码已发送!");
		} else if (msgCode == Url.nGetPayDetail) {
			showShortToast("支付成功!");
			UmPay.paySuccessCallback();
			finish();
			// SelectBank publishes itself in a static field; finishing and clearing it here means
			// leaving after payment skips the bank list as well.
			if (SelectBank.context != null) {
				SelectBank.context.finish();
				SelectBank.context = null;
			}
		}
		
	}

	@Override
	public void showError(String error, int msgCode) {
		// Only the dialog is dismissed; a countdown started by getsms keeps running.
		proDialog.dismiss();
		showShortToast(error);
	}

}
