/*
 * Lists the user's payment cards, parsed from the "content" intent extra, and starts payment for
 * the task given as "taskid". Tapping a row asks the server for a trade number. When it arrives,
 * httpResult either opens PaySMSActivity for the chosen bound card or, for the position just past
 * the last card, hands the trade to the UmpayQuickPay SDK. The SDK's answer comes back in
 * onActivityResult under request code 101. The static context field lets PaySMSActivity close this
 * screen after a payment.
 */
package com.meltavex.stage.guozhongbao.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.meltavex.stage.cordova.quickpay.UmPay;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.adapter.BankListAdapter;
import com.meltavex.stage.guozhongbao.been.PayCard;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.http.json.WithholdingJson;
import com.meltavex.stage.guozhongbao.iface.HttpClientFace;
import com.meltavex.stage.guozhongbao.util.ShowToast;
import com.meltavex.stage.guozhongbao.util.dialog.DialogManger;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectBank extends BaseActivity implements HttpClientFace{

	private ListView bank_list;
	private Dialog progressDialog;
	private String g_id;
	/**
	 * Static so PaySMSActivity can finish this screen after a successful payment. PaySMSActivity
	 * and onDestroy clear it.
	 */
	public static Activity context;
	private List<PayCard> cards;
	/**
	 * Row index of the most recent tap, read when the trade-number reply arrives to choose the
	 * card or the SDK path.
	 */
	private int currentId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_bank);
		initView();
	}


	@Override
	protected void initView() {
		// Published first so that PaySMSActivity can finish this screen.
		context = this;
		bank_list = (ListView) findViewById(R.id.bank_list);
		g_id = getIntent().getStringExtra("taskid");
		dialogManger = new DialogManger();
		progressDialog = dialogManger.createLoadingDialog(this, "努力加载中...");
		cards = WithholdingJson.getInstance(this).parsePayCard(getIntent().getStringExtra("content"));
		// A null card list leaves the ListView without an adapter.
		if (cards != null) {
			bank_list.setAdapter(new BankListAdapter(this, cards));
		} 
		bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				getUpayNo();
				currentId = position;
			}
		});
		
		// Called last here; the base only looks up the title view, which this screen never sets.
		super.initView();
	}
	
	private void getUpayNo() {
		if (GZBApplication.isAccessTokenExist()) {
			progressDialog.show();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", GZBApplication.LoginUser.userId));
			params.add(new BasicNameValuePair("token", GZBApplication.LoginUser.token));
			params.add(new BasicNameValuePair("taskid", g_id));
			// Url.nRegister tags the reply, so httpResult acts only on this request.
			CustomerHttpClientManager.postRequest(Url.getUpayNo(),
					params, Url.nRegister, httpHandler);
		} else {
			ShowToast.showCustom(context, context.getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void httpError() {
		progressDialog.dismiss();
		showShortToast("网络异常,请检查网络");
		
	}

	@Override
	public void httpResult(String json, int msgCode) {
		progressDialog.dismiss();
		if (msgCode == Url.nRegister) {
			String no = WithholdingJson.getInstance(this).parsetaskid(json);
			if (no != null) {
				// Example: with two cards, positions 0 and 1 are bound cards and go to the SMS
				// screen with that card's agreement id, while position 2, equal to cards.size(),
				// goes to the SDK.
				if (currentId != cards.size()) {
					//验证码
					Intent intent = new Intent(this, PaySMSActivity.class);
					intent.putExtra("trade_no", no);
					intent.putExtra("usr_pay_agreement_id", cards.get(currentId).usr_pay_agreement_id);
					startActivity(intent);
				} else {
					//商户渠道支付
					if (GZBApplication.isAccessTokenExist()) {
						// Request code 101 must match the check in onActivityResult for the SDK's
						// answer to be handled.
						UmpayQuickPay.requestPayWithBind(this, no, GZBApplication.LoginUser.userId,
							    "0", null, new UmpPayInfoBean(), 101);
					} else {
						ShowToast.showCustom(context, context.getResources().getString(R.string.no_login), Toast.LENGTH_SHORT);
					}
				}
			} else {
				showShortToast("请求失败,请重试");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of the SDK's screen gives no intent.
		if(requestCode == 101 && data != null){
           String responseCode = data.getStringExtra("umpResultCode");
           // Only a result code of "0" counts as success; any other code shows the SDK's message
           // and leaves this screen open.
           if ("0".equals(responseCode)) {
				UmPay.paySuccessCallback();
				showShortToast("支付成功!");
				finish();
			} else {
				showShortToast(data.getStringExtra("umpResultMessage"));
			}
        }
        super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showError(String error, int msgCode) {
		progressDialog.dismiss();
		showShortToast(error);
		
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance does not wipe a
		// newer instance's reference.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

}
