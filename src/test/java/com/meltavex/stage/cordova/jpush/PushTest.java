/*
 * Robolectric tests that broadcast JPush intents to the app and check what the receiver does. They
 * cover the device tag and server report on connect, the toasts for invalid tags, notifications
 * built from custom messages, and what opening a notification or a rich push starts. Each
 * broadcast is followed by idling the main looper so the receiver has run before the assertions.
 */
package com.meltavex.stage.cordova.jpush;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.meltavex.stage.guozhongbao.AppHost;
import com.meltavex.stage.guozhongbao.AppTestRunner;
import com.meltavex.stage.guozhongbao.EventPushActivity;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.MainActivity;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.TestServer;
import com.meltavex.stage.guozhongbao.TestState;
import com.meltavex.stage.guozhongbao.been.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: pushes as the service sends them, to MyReceiver through the manifest. */
@RunWith(AppTestRunner.class)
public class PushTest {
	private GZBApplication app;

	@Before
	public void setUp() {
		TestState.reset();
		app = (GZBApplication) RuntimeEnvironment.getApplication();
	}

	private void push(String action, Bundle extras) {
		// setPackage addresses the broadcast to this app alone; idling the main looper delivers it
		// right away, so the caller's assertions see the receiver's effects.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtras(extras));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bundle extras(String... pairs) {
		Bundle b = new Bundle();
		// Reads the arguments as key, value pairs, so extras("a", "1", "b", "2") puts a=1 and b=2;
		// an odd count would index past the end.
		for (int i = 0; i < pairs.length; i += 2)
			b.putString(pairs[i], pairs[i + 1]);
		return b;
	}

	private void connect(String imei) {
		// The device id can be read only once READ_PHONE_STATE is granted, so the permission is
		// granted first; the IMEI set here becomes the push tag.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		Bundle b = new Bundle();
		b.putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
		push(JPushInterface.ACTION_CONNECTION_CHANGE, b);
	}

	@Test
	public void connectingSetsTheTagAndReportsTheDevice() throws Exception {
		AppServer server = TestServer.start();
		try {
			User u = new User();
			u.userId = "1001";
			u.token = "tk1001";
			// A logged-in user is needed because the user id forms the last part of the reported
			// client string.
			GZBApplication.LoginUser = u;
			connect("863456");
			assertEquals(Collections.singleton("863456"),
					app.getSharedPreferences("jpush_stand_in", 0).getStringSet("tags", null));
			// The report to the server runs asynchronously, so the test waits for
			// GZBApplication.isrequstClient to turn true before reading what the server recorded.
			TestServer.waitUntil(() -> GZBApplication.isrequstClient);
			// The client string joins IMEI, app version and user id with underscores: 863456, v1.0
			// and 1001 give 863456_v1.0_1001.
			assertEquals(Collections.singletonList("863456_v1.0_1001"), server.pushClients());
		} finally {
			server.stop();
		}
	}

	@Test
	public void tagsMustBeValidAndGiven() {
		// Letters (Chinese included), digits, underscore and the listed symbols pass; a space
		// fails.
		assertTrue(ExampleUtil.isValidTagAndAlias("中a_Z9@!#$&*+=.|"));
		assertFalse(ExampleUtil.isValidTagAndAlias("a b"));
		// The hyphen makes the IMEI an invalid tag, which a toast reports; a null device id gives
		// the empty-tag toast, and neither case reports the client to the server.
		connect("86-3456");
		assertEquals("格式不对", ShadowToast.getTextOfLatestToast());
		connect(null);
		assertEquals("tag不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(GZBApplication.isrequstClient);
	}

	/** The extras give title, icon (iconType 1: the camera library's) and number. */
	@Test
	public void customMessageInFrontPostsANotification() {
		Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras(JPushInterface.EXTRA_MESSAGE, "m",
				JPushInterface.EXTRA_EXTRA, "{\"title\":\"还款\",\"iconType\":1,\"num\":3}"));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("还款", shadowOf(n).getContentTitle());
		assertEquals(com.meltavex.cameralibrary.R.drawable.ic_launcher, n.icon);
		assertEquals(3, n.number);
		nm.cancelAll();
		// Without the extra JSON, the title comes from EXTRA_NOTIFICATION_TITLE, the icon is the
		// app's own and the number stays 0.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, extras(JPushInterface.EXTRA_MESSAGE, "m",
				JPushInterface.EXTRA_NOTIFICATION_TITLE, "t"));
		n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("t", shadowOf(n).getContentTitle());
		assertEquals(R.drawable.icon, n.icon);
		assertEquals(0, n.number);
	}

	@Test
	public void openedPushShowsTheMessageOpensMainOrTheUrl() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// While MainActivity is in front, opening a notification only toasts its alert text; after
		// pause, the same push starts MainActivity instead.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras(JPushInterface.EXTRA_ALERT, "到账"));
		assertEquals("到账", ShadowToast.getTextOfLatestToast());
		main.pause();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras(JPushInterface.EXTRA_ALERT, "到账"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		String url = "https://localhost/e.html";
		// Extra JSON with code "1" and a url starts EventPushActivity, which loads that url in its
		// web view.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				extras(JPushInterface.EXTRA_EXTRA, "{\"code\":\"1\",\"url\":\"" + url + "\"}"));
		next = shadowOf(app).getNextStartedActivity();
		EventPushActivity event = Robolectric.buildActivity(EventPushActivity.class, next).setup().get();
		assertEquals(url, shadowOf(AppHost.webView(event)).getLastLoadedUrl());

		// A rich-push callback whose extra is a url opens it with ACTION_VIEW; with no extra,
		// nothing is started.
		push(JPushInterface.ACTION_RICHPUSH_CALLBACK, extras(JPushInterface.EXTRA_EXTRA, url));
		next = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(url, next.getDataString());
		push(JPushInterface.ACTION_RICHPUSH_CALLBACK, new Bundle());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
