/*
 * Seeds a saved user, that user's old latitude and mounted external storage, then runs the
 * application's onCreate by hand. It checks what onCreate restored and computed, and that
 * MainActivity is in the foreground and loads its start page.
 */
package com.meltavex.stage.guozhongbao;

import android.os.Environment;

import com.meltavex.stage.cordova.comm.Constants;
import com.meltavex.stage.guozhongbao.been.User;
import com.meltavex.stage.guozhongbao.sql.UserSQLManager;
import com.meltavex.stage.guozhongbao.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start. */
@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void startRestoresTheSavedUserMakesTheFoldersAndOpensThePage() {
		TestState.reset();
		GZBApplication app = (GZBApplication) RuntimeEnvironment.getApplication();
		User user = new User();
		user.userId = "42";
		user.token = "t42";
		UserSQLManager.preservationUser(app, user);
		SharedPreferencesUtil.saveSValue(app, "currentUserId", "42");
		// The preference key ends with the saved user's id, and the value is read back as the
		// double 31.5.
		SharedPreferencesUtil.saveSValue(app, "mOldLatitude_42", "31.5");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		app.onCreate();

		assertEquals("t42", GZBApplication.getAccessToken());
		assertEquals(31.5, app.mOldLatitude, 0);
		assertTrue(Constants.P_WIDTH > 0);
		// The scale factors are screen size divided by a 480 by 854 reference, so a 960 px wide
		// screen would give a width scale of 2.
		assertEquals(Constants.P_WIDTH / 480f, Constants.P_SSCALE_WIDTH, 1e-6);
		assertEquals(Constants.P_HEIGHT / 854f, Constants.P_SSCALE_HEIGHT, 1e-6);
		assertEquals(Constants.FILE_PATH + "/ConCode", Constants.CON_CODE);
		assertTrue(new File(Constants.PHOTO_DIR).isDirectory());
		// onCreate creates the photo folder under the external storage root, which is why storage
		// is set to mounted first.
		assertTrue(Constants.PHOTO_DIR.startsWith(Environment.getExternalStorageDirectory().getPath()));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MainActivity.isForeground);
		assertEquals("https://localhost/index.html", shadowOf(AppHost.webView(activity)).getLastLoadedUrl());
	}
}
