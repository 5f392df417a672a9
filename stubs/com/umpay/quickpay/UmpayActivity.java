// Stand-in for the billing SDK's payment screen (package com.umpay.quickpay),
// written for this project from its callers; not the maker's code.
// It shows nothing: it answers at once with the order id and the outcome.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmpayActivity extends Activity {
	private static final String TAG = "UmpayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tradeNo = getIntent().getStringExtra("tradeNo");
		Intent data = new Intent();
		data.putExtra("orderId", tradeNo);
		if (UmpayQuickPay.isPaid()) {
			data.putExtra("umpResultCode", "0");
			data.putExtra("umpResultMessage", "支付成功");
		} else {
			data.putExtra("umpResultCode", "1001");
			data.putExtra("umpResultMessage", "支付未完成");
		}
		Log.d(TAG, "order " + tradeNo + " result " + data.getStringExtra("umpResultCode"));
		setResult(RESULT_OK, data);
		finish();
	}
}
