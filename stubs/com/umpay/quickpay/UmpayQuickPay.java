// Stand-in for the billing SDK's entry point (package com.umpay.quickpay),
// written for this project from its callers; not the maker's code.
// No payment is made: the result is unpaid unless a test has set it paid.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UmpayQuickPay {
	private static final String TAG = "UmpayQuickPay";

	private static volatile boolean paid;

	/** Opens the payment screen; its result comes back to the activity under requestCode. */
	public static void requestPayWithBind(Activity activity, String tradeNo, String cardHolderId,
			String cardType, String bankCode, UmpPayInfoBean info, int requestCode) {
		Log.d(TAG, "pay " + tradeNo);
		Intent intent = new Intent(activity, UmpayActivity.class);
		intent.putExtra("tradeNo", tradeNo);
		activity.startActivityForResult(intent, requestCode);
	}

	/** For tests only: whether the payment screen reports the order as paid. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	static boolean isPaid() {
		return paid;
	}
}
