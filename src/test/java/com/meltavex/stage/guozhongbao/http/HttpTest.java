/*
 * Sends requests through CustomerHttpClientManager to an AppServer that TestServer starts fresh
 * for each test, and checks the replies that come back to a Handler on the main looper. The
 * handler copies each reply into replies. await() waits for one and removes the oldest, so each
 * test sends a request and awaits it before sending the next. A reply to an indexed request
 * carries that index in arg1, and in obj the reply text, or CustomerHttpClient.httpError once the
 * server is down. The last test feeds strings straight to XMLParse and WithholdingJson to pin how
 * each reply shape is read.
 */
package com.meltavex.stage.guozhongbao.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.stage.guozhongbao.TestServer;
import com.meltavex.stage.guozhongbao.been.PayCard;
import com.meltavex.stage.guozhongbao.http.json.WithholdingJson;
import com.meltavex.stage.guozhongbao.http.json.XMLParse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.stage.guozhongbao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 11: requests through CustomerHttpClientManager reach the server and come back to the handler. */
@RunWith(AppTestRunner.class)
public class HttpTest {
	private AppServer server;
	private final List<Message> replies = new ArrayList<Message>();
	/**
	 * Runs on the main looper and appends replies in the order they arrive, which is the order
	 * await hands them out.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The looper recycles a Message once handleMessage returns and clears its fields, so a
			// copy is kept instead of msg itself.
			replies.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits through TestServer.waitUntil until at least one reply is in, then takes the oldest, so
	 * two replies pending at once would come out first-in, first-out.
	 */
	private Message await() throws InterruptedException {
		TestServer.waitUntil(() -> !replies.isEmpty());
		return replies.remove(0);
	}

	/**
	 * With the AppServer, token "tk1001" passes the check for uid 1001, while any other token,
	 * such as "wrong" in the second test, is refused.
	 */
	private static ArrayList<NameValuePair> user(String token) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", "1001"));
		params.add(new BasicNameValuePair("token", token));
		return params;
	}

	@Test
	public void eachRequestFormReachesTheServerAndHandsTheReplyWithItsIndex() throws Exception {
		// The index 7 given here must come back unchanged as arg1, and the card list for uid 1001
		// must parse to two entries even with a null context.
		CustomerHttpClientManager.postRequest(Url.getPayCard(), user("tk1001"), 7, handler);
		Message msg = await();
		assertEquals(7, msg.arg1);
		assertEquals(2, WithholdingJson.getInstance(null).parsePayCard(msg.obj.toString()).size());

		// Same flow through the overload with three more int arguments; data.name must match the
		// profile of uid 1001.
		CustomerHttpClientManager.postRequest(Url.getUserInfo(), user("tk1001"), 8, handler, 5000, 5000, 5000);
		msg = await();
		assertEquals(8, msg.arg1);
		assertEquals("王明", new JSONObject(msg.obj.toString()).getJSONObject("data").getString("name"));

		List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
		query.add(new BasicNameValuePair("uid", "1001"));
		query.add(new BasicNameValuePair("appid", "dev_v1_1001"));
		// The server's push/client path only checks that the uid exists, so no token is sent. The
		// appid must arrive intact, and exactly once, because the server is new for this test.
		CustomerHttpClientManager.getRequest(Url.getUpload_push(), query, Url.nGetPushClient, handler);
		assertEquals(Url.nGetPushClient, await().arg1);
		assertEquals(Collections.singletonList("dev_v1_1001"), server.pushClients());

		File image = File.createTempFile("upload", ".png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		// The server reports the length of the whole request body as size. The 3 checked below
		// therefore means the file's three bytes are sent as the body with nothing around them.
		CustomerHttpClientManager.uploadImg(Url.HOST + "upload", image.getPath(), handler);
		JSONObject uploaded = new JSONObject(await().obj.toString()).getJSONObject("data");
		assertEquals(3, uploaded.getInt("size"));

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("uid", "1001");
		headers.put("token", "tk1001");
		// For DELETE the server reads uid and token from the request headers, not from a form. A
		// success reply with code 0 makes getError return "".
		CustomerHttpClientManager.deleteRequest(Url.HOST + "upload/" + uploaded.getString("id"), headers, 9, false, handler);
		msg = await();
		assertEquals(9, msg.arg1);
		assertEquals("", XMLParse.getError(msg.obj.toString()));
		// Deleting the same id again fails, because the first delete removed it from the server's
		// uploads.
		CustomerHttpClientManager.deleteRequest(Url.HOST + "upload/" + uploaded.getString("id"), headers, 9, false, handler);
		assertEquals("文件不存在", XMLParse.getError(await().obj.toString()));
	}

	@Test
	public void aRefusedUserGetsTheServersMessageAndADownServerGivesHttpError() throws Exception {
		// A refused user gets code 401, and getError hands back the server's msg text.
		CustomerHttpClientManager.postRequest(Url.getPayCard(), user("wrong"), 1, handler);
		assertEquals("用户验证失败", XMLParse.getError(await().obj.toString()));

		// From here on the connection is refused. The request's index still comes back in arg1,
		// with httpError in place of a reply body.
		server.stop();
		CustomerHttpClientManager.postRequest(Url.getPayCard(), user("tk1001"), 2, handler);
		Message msg = await();
		assertEquals(2, msg.arg1);
		assertEquals(CustomerHttpClient.httpError, msg.obj);
		// The file is absent and the server is down, so either cause alone must also give
		// httpError.
		CustomerHttpClientManager.uploadImg(Url.HOST + "upload", "/no/such/file.png", handler);
		assertEquals(CustomerHttpClient.httpError, await().obj);
	}

	@Test
	public void repliesAreParsedByTheirShape() {
		// getError returns "" for code 0, the msg for any other code, and a fixed parse-error text
		// for input that is not JSON.
		assertEquals("", XMLParse.getError("{\"code\":0,\"msg\":\"成功\"}"));
		assertEquals("验证码错误", XMLParse.getError("{\"code\":3,\"msg\":\"验证码错误\"}"));
		assertEquals("数据解析错误", XMLParse.getError("<html>"));

		WithholdingJson json = WithholdingJson.getInstance(RuntimeEnvironment.getApplication());
		PayCard card = json.parsePayCard("{\"code\":0,\"data\":[{\"id\":3,\"card\":\"6789\",\"bankname\":\"招商银行\","
				+ "\"usr_pay_agreement_id\":\"A1\"}]}").get(0);
		assertEquals("招商银行", card.bankname);
		assertEquals("A1", card.usr_pay_agreement_id);
		// An empty data array gives an empty list, but a data object where an array is expected
		// gives null.
		assertEquals(0, json.parsePayCard("{\"code\":0,\"data\":[]}").size());
		assertNull(json.parsePayCard("{\"code\":0,\"data\":{}}"));
		// parsetaskid reads data.trade_no and gives null when either trade_no or data itself is
		// missing.
		assertEquals("T1", json.parsetaskid("{\"code\":0,\"data\":{\"trade_no\":\"T1\"}}"));
		assertNull(json.parsetaskid("{\"code\":0,\"data\":{}}"));
		assertNull(json.parsetaskid("{\"code\":0}"));
	}
}
