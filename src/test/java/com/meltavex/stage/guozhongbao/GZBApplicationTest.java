/*
 * Drives the application's location listener and notification code inside Robolectric, with the
 * Geo shadow answering every reverse lookup with one fixed Hangzhou address so the city fields can
 * be checked. setUp clears the process-wide singletons through TestState before taking the
 * application, because static fields carry over from one test's application to the next. Positions
 * reach the app in two ways. lastKnown gives ShadowLocationManager a last known location, which
 * the app picks up once the main looper is idled. fix hands a BDLocation straight to the app's
 * listener and returns whatever alert dialog is latest.
 */
package com.meltavex.stage.guozhongbao;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.meltavex.stage.cordova.comm.Constants;
import com.meltavex.stage.guozhongbao.been.User;
import com.meltavex.stage.guozhongbao.sql.UserSQLManager;
import com.meltavex.stage.guozhongbao.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (locate) and 3 (notify), and the rules they rest on. */
@RunWith(AppTestRunner.class)
@Config(shadows = GZBApplicationTest.Geo.class)
public class GZBApplicationTest {
	private GZBApplication app;

	/** A geocoder that knows one address. */
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("杭州市");
			a.setSubLocality("西湖区");
			a.setAddressLine(0, "文三路1号");
			return Collections.singletonList(a);
		}
	}

	@Before
	public void setUp() {
		TestState.reset();
		app = (GZBApplication) RuntimeEnvironment.getApplication();
	}

	private void lastKnown(String provider, double lat) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(120.1);
		// The provider is enabled as well as given a position. Longitude is fixed at 120.1, so
		// tests vary only the latitude.
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setProviderEnabled(provider, true);
		lm.setLastKnownLocation(provider, l);
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving the clock, so delayed
		// tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog fix(int type, double lat) {
		BDLocation loc = new BDLocation();
		loc.setLocType(type);
		loc.setLatitude(lat);
		loc.setLongitude(120.1);
		// Calls the listener directly and bypasses LocationManager. MyLocationListener is an inner
		// class, hence app.new. The returned dialog may be one shown by an earlier call, because
		// getLatestAlertDialog keeps the last one shown.
		app.new MyLocationListener().onReceiveLocation(loc);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void mainActivityLocatesAndGetsTheCity() {
		lastKnown(LocationManager.GPS_PROVIDER, 30.2);
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// The exact latitude from lastKnown, compared with delta 0, shows that the location
		// manager path set these fields.
		assertEquals(30.2, app.mLatitude, 0);
		assertEquals(120.1, app.mLongitude, 0);
		assertEquals("西湖区", app.lngCityArea);
		assertEquals("文三路1号", app.mLngAddr);
		assertEquals("杭州市", app.lngCityName);
	}

	/** No fix is only logged; 61, 161 and 65 are fixes; other types ask to retry or cancel. */
	@Test
	public void theListenerTellsFixesFromFailures() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, app.mLatitude, 0);

		// Type 68 gives a network-failure message with the code appended. The positive button
		// retries, so the network latitude 31, set just before the click, is taken.
		AlertDialog dialog = fix(68, 1);
		assertEquals("网络连接失败，自动定位城市失败！错误号：68", shadowOf(dialog).getMessage().toString());
		lastKnown(LocationManager.NETWORK_PROVIDER, 31);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(31, app.mLatitude, 0);

		dialog = fix(66, 1);
		assertEquals("自动定位城市失败！错误号：66", shadowOf(dialog).getMessage().toString());
		// The negative button cancels. Even after 61 seconds of looper time the new GPS latitude
		// 32 is not taken, and only an explicit isrequestLocation call fetches it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		lastKnown(LocationManager.GPS_PROVIDER, 32);
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(31, app.mLatitude, 0);
		app.isrequestLocation();
		idle();
		assertEquals(32, app.mLatitude, 0);

		// A type-65 fix sets the latitude without a new dialog, so the latest dialog is still the
		// one from type 66.
		assertSame(dialog, fix(65, 33));
		assertEquals(33, app.mLatitude, 0);
		// Once MainActivity has finished, a failing type shows no dialog and the latest stays the
		// earlier one.
		main.finish();
		assertSame(dialog, fix(66, 1));
		assertEquals("服务端定位失败", app.getErrorMessage(60));
	}

	@Test
	public void tokenHelpersFollowTheSavedUser() {
		// Before any user is saved and onCreate runs, the helpers give no token, null and user id
		// 0.
		assertFalse(GZBApplication.isAccessTokenExist());
		assertNull(GZBApplication.getAccessToken());
		assertEquals(0, GZBApplication.getUserId());
		User u = new User();
		u.userId = "1001";
		u.token = "tk1001";
		UserSQLManager.preservationUser(app, u);
		SharedPreferencesUtil.saveSValue(app, "currentUserId", "1001");
		// onCreate runs again only after both the user row and the currentUserId preference are
		// saved. The token and the numeric id are checked after that.
		app.onCreate();
		assertEquals("tk1001", GZBApplication.getAccessToken());
		assertEquals(1001, GZBApplication.getUserId());
		// Clearing the token also removes the stored user row and blanks the currentUserId
		// preference.
		GZBApplication.clearAccessToken();
		assertFalse(GZBApplication.isAccessTokenExist());
		assertNull(UserSQLManager.getCurrentUser(app, "1001"));
		assertEquals("", SharedPreferencesUtil.getSValue(app, "currentUserId"));
	}

	/** Job 3: each tap broadcasts its own message, which MainActivity shows. */
	@Test
	public void notificationTapBroadcastsTheMessage() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two rounds show that each notification gets its own request code, 1 then 2. Both are
		// posted under id 0, so each round reads the one just posted.
		for (int code = 1; code <= 2; code++) {
			app.shownotification("m" + code);
			ShadowPendingIntent tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent);
			assertEquals(code, tap.getRequestCode());
			assertEquals(Constants.MESSAGE_RECEIVED_ACTION, tap.getSavedIntent().getAction());
			// Firing the content intent broadcasts MESSAGE_RECEIVED_ACTION. After idling, the
			// toast shows exactly the text passed to shownotification.
			shadowOf(nm).getNotification(0).contentIntent.send();
			idle();
			assertEquals("m" + code, ShadowToast.getTextOfLatestToast());
		}
	}
}
