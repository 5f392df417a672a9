/*
 * Follows a card payment from the page's UmPayPlugin call through SelectBank and either the SMS
 * screen or UmpayActivity, and ends at the callback on MainActivity. Each test resets singletons,
 * starts the HTTP server and clears the library's paid flag, and tearDown stops the server.
 * Activities the code starts are captured from shadows and built by hand from their intents.
 * waitUntil idles the looper until each worker-thread reply arrives.
 */
package com.meltavex.stage.guozhongbao.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.stage.guozhongbao.AppHost;
import com.meltavex.stage.guozhongbao.AppTestRunner;
import com.meltavex.stage.guozhongbao.MainActivity;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.TestServer;
import com.meltavex.stage.guozhongbao.TestState;
import com.meltavex.stage.guozhongbao.UserInfoActivity;
import com.umpay.quickpay.UmpayActivity;
import com.umpay.quickpay.UmpayQuickPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: card payment from the page's UmPayPlugin call to the paid answer. */
@RunWith(AppTestRunner.class)
public class PayTest {
	private AppServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		server = TestServer.start();
		// The paid flag is static state in the payment library, so each test starts unpaid.
		UmpayQuickPay.setPaidForTest(false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String token) throws Exception {
		// Logs in the same way the page does, by putting the user through UserInfoPlugin.
		AppHost.exec(main, "UserInfoPlugin", "put", "[{\"uid\":\"1001\",\"token\":\"" + token + "\"}]");
	}

	private String pay() throws Exception {
		return AppHost.exec(main, "UmPayPlugin", "pay", "[{\"uid\":\"1001\",\"repaybusinessno\":\"R1\"}]");
	}

	private SelectBank openSelectBank() throws Exception {
		login("tk1001");
		pay();
		// The pay reply comes from a worker thread, so the test waits until main has started
		// SelectBank.
		TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("R1", intent.getStringExtra("taskid"));
		return Robolectric.buildActivity(SelectBank.class, intent).setup().get();
	}

	private static void click(ListView list, int row) {
		// A null view and id 0 are enough to fire the list's item listener for that row.
		list.performItemClick(null, row, 0);
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text matches exactly; null
	 * when there is none.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void awaitToast(String text) throws InterruptedException {
		TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSavedCardPaysWithTheSmsCodeOnceBillingSaysPaid() throws Exception {
		SelectBank bank = openSelectBank();
		ListView list = bank.findViewById(R.id.bank_list);
		assertEquals(3, list.getAdapter().getCount());
		// Another screen in front: the reply still goes to the one that asked.
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		View lastRow = list.getAdapter().getView(2, null, list);
		// The last of the three rows is the one for choosing another card.
		assertEquals("选择其他银行卡", ((TextView) lastRow.findViewById(R.id.title)).getText().toString());

		click(list, 0);
		TestServer.waitUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
		Intent smsIntent = shadowOf(bank).getNextStartedActivity();
		// Row 0 carries agreement id A1001-1 into the SMS screen.
		assertEquals("A1001-1", smsIntent.getStringExtra("usr_pay_agreement_id"));
		PaySMSActivity sms = Robolectric.buildActivity(PaySMSActivity.class, smsIntent).setup().get();
		Button right = sms.findViewById(R.id.right);
		Button next = button(sms.getWindow().getDecorView(), "确认支付");

		next.performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		right.performClick();
		awaitToast("验证码已发送!");
		// The code the server issued for this trade_no is read back directly.
		String code = server.smsCode(smsIntent.getStringExtra("trade_no"));

		((EditText) sms.findViewById(R.id.vCode)).setText(code);
		next.performClick();
		// A correct code still fails while the server reports unpaid, and the screen stays open
		// for another try.
		awaitToast("支付未完成");
		assertFalse(sms.isFinishing());

		server.setPaid(true);
		next.performClick();
		// Once paid, both payment screens finish and main's callback gets the success string,
		// although UserInfoActivity was opened on top.
		awaitToast("支付成功!");
		assertTrue(sms.isFinishing());
		assertTrue(bank.isFinishing());
		assertTrue(AppHost.results(main).contains("S01 cb1 s支付成功"));
	}

	@Test
	public void anotherCardGoesToBillingWhichAnswersUnpaidUnlessSetPaid() throws Exception {
		SelectBank bank = openSelectBank();
		ListView list = bank.findViewById(R.id.bank_list);
		for (boolean paid : new boolean[] { false, true }) {
			UmpayQuickPay.setPaidForTest(paid);
			click(list, 2);
			Intent[] started = new Intent[1];
			TestServer.waitUntil(() -> {
				ShadowActivity.IntentForResult next = shadowOf(bank).getNextStartedActivityForResult();
				// Only a result request with code 101 counts. Other started intents are consumed
				// and skipped while waiting.
				started[0] = next == null || next.requestCode != 101 ? null : next.intent;
				return started[0] != null;
			});
			Intent request = started[0];
			assertEquals(UmpayActivity.class.getName(), request.getComponent().getClassName());
			// A cancelled result neither finishes the screen nor pays. The result UmpayActivity
			// produces follows setPaidForTest.
			shadowOf(bank).receiveResult(request, Activity.RESULT_CANCELED, null);
			assertFalse(bank.isFinishing());
			ShadowActivity billing = shadowOf(Robolectric.buildActivity(UmpayActivity.class, request).setup().get());
			shadowOf(bank).receiveResult(request, billing.getResultCode(), billing.getResultIntent());
			assertEquals(paid ? "支付成功!" : "支付未完成", ShadowToast.getTextOfLatestToast());
			assertEquals(paid, bank.isFinishing());
		}
		assertTrue(AppHost.results(main).contains("S01 cb1 s支付成功"));
	}

	@Test
	public void loggedOutRefusedOrUnreachablePaymentsAnswerTheirError() throws Exception {
		String noLogin = main.getString(R.string.no_login);
		// Logged out, pay answers the failure within the exec call and also toasts no_login.
		assertTrue(pay().contains("F09 cb1 s" + noLogin));
		assertEquals(noLogin, ShadowToast.getTextOfLatestToast());

		login("wrong");
		pay();
		TestServer.waitUntil(() -> {
			try {
				String result = AppHost.results(main);
				return result != null && result.contains("F09 cb1 s用户验证失败");
			} catch (Exception e) {
				// AppHost.results declares checked exceptions, so they are rethrown as
				// AssertionError inside the lambda.
				throw new AssertionError(e);
			}
		});
		// A refused token starts no SelectBank.
		assertNull(shadowOf(main).getNextStartedActivity());

		SelectBank bank = openSelectBank();
		// Stopping the server after SelectBank has opened makes the card click fail with the
		// network toast and start nothing.
		server.stop();
		click(bank.findViewById(R.id.bank_list), 0);
		awaitToast("网络异常,请检查网络");
		assertNull(shadowOf(bank).getNextStartedActivity());
	}
}
