/*
 * Checks NetUtil against Robolectric shadows of connectivity, telephony, the content resolver,
 * external storage and toasts, plus a JDK HttpServer on 127.0.0.1. A new server on a free port is
 * started before each test and stopped after it. net() decides which networks count as connected
 * and which is active, and apn() serves the preferred APN name through a fake cursor. serve()
 * answers by path or echoes a request body, so the tests can tell a GET from a POST.
 */
package com.meltavex.stage.guozhongbao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.stage.guozhongbao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: NetUtil on the app's context, against a server on the loopback address. */
@RunWith(AppTestRunner.class)
public class NetUtilTest {
	/**
	 * All NetUtil calls take this application context, so the shadows set on its system services
	 * are the ones NetUtil sees.
	 */
	Context c = RuntimeEnvironment.getApplication();
	HttpServer server;
	String url;
	/**
	 * The non-ASCII name checks that the form is encoded and sent in UTF-8.
	 */
	List<NameValuePair> form = List.of(new BasicNameValuePair("uid", "7"), new BasicNameValuePair("name", "周晓岚"));

	/** Answers a path it has with 200 and its body, a POST with its form as JSON, else 404. */
	public static HttpServer serve(Map<String, byte[]> paths) throws IOException {
		// Port 0 takes a free port, and a backlog of 0 lets the JDK use its default.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			String in = new String(x.getRequestBody().readAllBytes());
			// Any request with a body is treated as a POST and answered with that body as
			// {"form":"…"}. For example, "uid=7&name=%E5…" comes back inside the form field. This
			// stays valid JSON only while the body holds no quote or backslash, as URL-encoded
			// form text does. An empty body instead looks up the path.
			byte[] b = in.isEmpty() ? paths.get(x.getRequestURI().getPath()) : ("{\"form\":\"" + in + "\"}").getBytes();
			// A length of -1 tells the JDK server there is no body, so an unknown path gets a bare
			// 404.
			x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null)
				x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		return s;
	}

	@Before
	public void start() throws IOException {
		server = serve(Map.of("/ok", "{\"code\":0}".getBytes(), "/text", "plain".getBytes()));
		// Built from the port actually bound, since each start takes a different free port.
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void net(boolean wifi, boolean mobile) {
		// The active network is wifi if it is on, else mobile if that is on, else none. For
		// example, net(true, true) makes wifi active while mobile still reports connected.
		NetworkInfo w = info(ConnectivityManager.TYPE_WIFI, wifi), m = info(ConnectivityManager.TYPE_MOBILE, mobile);
		var cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(wifi ? w : mobile ? m : null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
	}

	/**
	 * Subtype 0, and available is true, so only the connected flag separates the two states.
	 */
	static NetworkInfo info(int type, boolean on) {
		return ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true,
				on ? State.CONNECTED : State.DISCONNECTED);
	}

	/**
	 * A null name makes the cursor empty: moveToFirst is false and isAfterLast is true. Otherwise
	 * every column index reads back the name.
	 */
	void apn(String name) {
		shadowOf(c.getContentResolver()).setCursor(Uri.parse("content://telephony/carriers/preferapn"), new BaseCursor() {
			public boolean moveToFirst() { return name != null; }
			public boolean isAfterLast() { return name == null; }
			public String getString(int i) { return name; }
			public void close() {}
		});
	}

	@Test
	public void onWifiTheAppReachesItsServer() throws Exception {
		net(true, false);
		// The third test leaves this unset, and there checkSoftStage fails with a toast about a
		// missing storage card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(NetUtil.isConnnected(c));
		assertEquals(NetUtil.Type._WIFI, NetUtil.getNetType(c));
		assertTrue(NetUtil.isWifiDataEnable(c));
		assertFalse(NetUtil.isMobileConnected(c));
		// checkURL is true for a 200 reply.
		assertTrue(NetUtil.checkURL(url + "/ok"));
		assertEquals(0, NetUtil.getResponseForGet(url + "/ok", c).getInt("code"));
		// "/post" is not among the served paths; the echoed form proves a body was sent, and
		// decoding it in UTF-8 must give the original fields in order.
		String sent = NetUtil.getResponseForPost(url + "/post", form, c).getString("form");
		assertEquals("uid=7&name=周晓岚", URLDecoder.decode(sent, StandardCharsets.UTF_8));
		assertEquals(1, NetUtil.getCurrentVersionCode(c));
		assertEquals("1.0", NetUtil.getCurrentVersionName(c));
		assertTrue(NetUtil.checkSoftStage(c));
		// The success path shows no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void netTypeAndRoamingFollowTheConnectedNetworks() throws Exception {
		// Roaming stays set on telephony for the whole test. NetUtil reports it only while mobile
		// is the active network: true below with mobile alone, false once wifi is active.
		shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
		net(false, true);
		apn("cmwap");
		// With mobile active, the preferred APN name decides the type, here _CMWAP.
		assertEquals(NetUtil.Type._CMWAP, NetUtil.getNetType(c));
		assertTrue(NetUtil.isNetworkRoaming(c));
		assertTrue(NetUtil.isMobileConnected(c));
		assertFalse(NetUtil.isWifiDataEnable(c));
		apn(null);
		// An empty APN cursor falls back to _GPRS.
		assertEquals(NetUtil.Type._GPRS, NetUtil.getNetType(c));
		net(true, true);
		// With mobile also connected the type stays _GPRS, though wifi is active; on wifi alone,
		// as in the first test, it is _WIFI.
		assertEquals(NetUtil.Type._GPRS, NetUtil.getNetType(c));
		assertFalse(NetUtil.isNetworkRoaming(c));
		net(false, false);
		// Even with nothing connected the type is _GPRS, so only isConnnected tells this case
		// apart.
		assertEquals(NetUtil.Type._GPRS, NetUtil.getNetType(c));
		assertFalse(NetUtil.isConnnected(c));
	}

	@Test
	public void failedRequestsGiveFalseOrNull() throws Exception {
		net(true, false);
		assertFalse(NetUtil.checkURL(url + "/missing"));
		// A 404 gives null, and so does a 200 whose body is not JSON.
		assertNull(NetUtil.getResponseForGet(url + "/missing", c));
		assertNull(NetUtil.getResponseForGet(url + "/text", c));
		server.stop(0);
		assertFalse(NetUtil.checkURL(url + "/ok"));
		// The overload without a context also gives null when the connection is refused.
		assertNull(NetUtil.getResponseForPost(url + "/post", form));
		// A new server is needed for the offline checks below. It gets a new free port, so url is
		// rebuilt, and the field now holds it for stop() after the test.
		server = serve(Map.of("/ok", "{}".getBytes()));
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		net(false, false);
		// The server is up, yet with no network both context overloads give null, so they check
		// connectivity before sending.
		assertNull(NetUtil.getResponseForGet(url + "/ok", c));
		assertNull(NetUtil.getResponseForPost(url + "/post", form, c));
		assertFalse(NetUtil.checkSoftStage(c));
		assertEquals("检测到手机没有存储卡,请安装了内存卡后再升级。", ShadowToast.getTextOfLatestToast());
	}
}
