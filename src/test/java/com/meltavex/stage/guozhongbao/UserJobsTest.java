/*
 * Runs UserInfoPlugin, the profile screen and the stored-user code through a fresh MainActivity
 * per test, with state cleared first by TestState. Plugin calls go through AppHost.exec, and the
 * user helper strips the length prefix so replies can be compared from the status on. Profile and
 * server tests start the HTTP server from TestServer and poll with waitUntil, because replies
 * arrive on worker threads. The restart test resets the singletons and reruns onCreate, so only
 * what reached the database or preferences can be read back.
 */
package com.meltavex.stage.guozhongbao;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.camera.util.EventUtil;
import com.meltavex.camera.util.SharedPreferencesCameraUtil;
import com.meltavex.stage.guozhongbao.been.User;
import com.meltavex.stage.guozhongbao.been.UserInfo;
import com.meltavex.stage.guozhongbao.http.json.UserInfoJson;
import com.meltavex.stage.guozhongbao.sql.DatabaseHelper;
import com.meltavex.stage.guozhongbao.sql.UserSQLManager;
import com.meltavex.stage.guozhongbao.util.SharedPreferencesUserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 (UserInfoPlugin), 6 userinfo (the profile screen), 13 (storage) and the rules they rest on. */
@RunWith(AppTestRunner.class)
public class UserJobsTest {
	private MainActivity main;
	/**
	 * Taken when the test object is built, before setUp resets state. It is the same application
	 * MainActivity runs in.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestState.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String user(String action, String args) throws Exception {
		String queued = AppHost.exec(main, "UserInfoPlugin", action, args);
		// Drops everything up to the first space, so "13 S01 cb1 sdone" becomes "S01 cb1 sdone".
		return queued.substring(queued.indexOf(' ') + 1);
	}

	private String put(String uid, String token) throws Exception {
		// Always sends phone 138, which tests read back to show that a later update leaves fields
		// it does not name untouched.
		return user("put", "[{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"phone\":\"138\"}]");
	}

	private static User stored(Context c, String uid) {
		return UserSQLManager.getCurrentUser(c, uid);
	}

	@Test
	public void userInfoPluginPutsGetsUpdatesAndDeletesTheCurrentUser() throws Exception {
		assertTrue(put("1001", "t1").startsWith("S01 cb1 {"));
		assertEquals("S01 cb1 {\"uid\":\"1001\",\"token\":\"t1\"}", user("get", "[]"));
		// The update changes both the in-memory token and the stored row, while the phone from put
		// stays.
		user("update", "[{\"uid\":\"1001\",\"token\":\"t2\"}]");
		assertEquals("t2", GZBApplication.getAccessToken());
		assertEquals("t2", stored(app, "1001").token);
		assertEquals("138", stored(app, "1001").phone);
		assertEquals("S01 cb1 s删除成功", user("del", "[]"));
		assertNull(GZBApplication.LoginUser);
		assertNull(stored(app, "1001"));
		// After del, get fails with status 09 and a not-logged-in message.
		assertEquals("F09 cb1 s该用户未登录", user("get", "[]"));
	}

	@Test
	public void userInfoPluginRefusesWhatItCannotDo() throws Exception {
		String update = "[{\"uid\":\"1001\",\"token\":\"t3\"}]";
		// Update fails before any put. After two puts for the same uid only one GZB_USER row
		// exists, and the second token wins.
		assertEquals("F09 cb1 s未登录,更新失败", user("update", update));
		put("1001", "t1");
		put("1001", "t2");
		assertEquals(1, DatabaseHelper.getIntance(app).select("GZB_USER", null, null).getCount());
		assertEquals("t2", GZBApplication.getAccessToken());
		assertEquals("F09 cb1 s未找到该账号,更新失败", user("update", update.replace("1001", "9")));
		// A put whose array holds a bare string instead of an object is refused as a badly formed
		// request. An unknown action also fails with 09.
		assertEquals("F09 cb1 s请求格式有问题", user("put", "[\"1001\"]"));
		assertEquals("F09 cb1 sInvalid Action", user("login", "[]"));
	}

	private UserInfoActivity openProfile() throws Exception {
		// plugin_intent with action userinfo starts UserInfoActivity. The captured intent is then
		// used to build that screen, because Robolectric does not launch started activities.
		AppHost.exec(main, "plugin_intent", "userinfo", "[\"\"]");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
	}

	private static String shown(UserInfoActivity a) {
		// Expects the content's first child to be a container whose first child is the one text
		// view holding the whole profile.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) scroll.getChildAt(0)).getText().toString();
	}

	private static void awaitToast(String text) throws InterruptedException {
		TestServer.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void userinfoShowsTheLoggedInUsersProfileFromTheServer() throws Exception {
		AppServer server = TestServer.start();
		try {
			put("1001", "tk1001");
			UserInfoActivity profile = openProfile();
			// The profile is fetched on a worker thread, so the looper is idled until the name
			// appears.
			TestServer.waitUntil(() -> shown(profile).contains("王明"));
			assertTrue(shown(profile).contains("性别：男"));
			assertTrue(shown(profile).contains("常用地址：上海市浦东新区世纪大道100号 13800000001"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void theProfileScreenToastsWhenLoggedOutRefusedOrUnreachable() throws Exception {
		openProfile();
		// With no logged-in user, opening the profile only toasts the no_login string; this is
		// checked before any server is started.
		assertEquals(main.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		AppServer server = TestServer.start();
		// A wrong token gets a verification-failure toast from the server. After the server stops,
		// the same call toasts the network error.
		put("1001", "wrong");
		openProfile();
		awaitToast("用户验证失败");
		server.stop();
		openProfile();
		awaitToast("网络异常,请检查网络");
	}

	@Test
	public void whatTheJobsStoreOutlivesARestart() throws Exception {
		put("1001", "t1");
		// The portrait action runs before the restart. Afterwards the camera preferences hold
		// ISFRONT_CAMERA as true.
		AppHost.exec(main, "plugin_intent", "portrait", "[\"\"]");
		SharedPreferencesUserUtil.getInstance(main).save("1001", "t1");

		TestState.reset();
		((GZBApplication) app).onCreate();

		assertEquals("138", GZBApplication.LoginUser.phone);
		assertEquals(true, SharedPreferencesCameraUtil.getInstance(app).getData().get(EventUtil.ISFRONT_CAMERA));
		assertEquals("t1", SharedPreferencesUserUtil.getInstance(app).getDataUser().get("token"));
	}

	@Test
	public void userRowsAreFoundUpdatedAndDeletedByUid() {
		for (String uid : new String[] { "7", "8" }) {
			User u = new User();
			u.userId = uid;
			u.token = "t" + uid;
			u.phone = "p" + uid;
			UserSQLManager.preservationUser(app, u);
		}
		// An unknown uid and an empty uid both give null.
		assertNull(stored(app, "9"));
		assertNull(stored(app, ""));
		User seven = stored(app, "7");
		seven.token = "u7";
		UserSQLManager.preservationUpdateUser(app, "userId", "7", seven);
		assertEquals("u7", stored(app, "7").token);
		// updataUser changes one column and returns the number of rows changed, 1 here, leaving
		// the phone as it was.
		assertEquals(1, UserSQLManager.updataUser(app, "userId", "8", "token", "u8"));
		assertEquals("u8", stored(app, "8").token);
		assertEquals("p8", stored(app, "8").phone);
		assertEquals(1, UserSQLManager.delUser(app, "userId", "7"));
		assertNull(stored(app, "7"));
	}

	@Test
	public void userInfoJsonReadsTheProfileWithAndWithoutAddresses() {
		UserInfoJson json = UserInfoJson.getInstance(app);
		// The sample nests one address. uid and type are numbers, and created_at is read into
		// create_at.
		UserInfo info = json.paseUserInfo("{\"code\":0,\"data\":{\"uid\":5,\"name\":\"王明\",\"sex\":1,"
				+ "\"created_at\":\"c\",\"address\":[{\"id\":3,\"address\":\"上海\",\"tel\":\"139\",\"type\":2}]}}");
		assertEquals(5, info.uid);
		assertEquals("王明", info.name);
		assertEquals("c", info.create_at);
		assertEquals(1, info.addresses.size());
		assertEquals("上海", info.addresses.get(0).address);
		assertEquals(2, info.addresses.get(0).type);
		// An empty address array and a missing one both leave addresses null, and a missing qq
		// reads as an empty string.
		assertNull(json.paseUserInfo("{\"data\":{\"uid\":6,\"address\":[]}}").addresses);
		UserInfo bare = json.paseUserInfo("{\"data\":{\"uid\":6}}");
		assertNull(bare.addresses);
		assertEquals("", bare.qq);
		// Text that is not JSON gives null, and so does a reply without a data object.
		assertNull(json.paseUserInfo("not json"));
		assertNull(json.paseUserInfo("{\"code\":1,\"msg\":\"x\"}"));
	}
}
