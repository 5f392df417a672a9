package com.meltavex.stage.guozhongbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here: Robolectric creates GZBApplication and launches the
 * manifest's launcher activity as a device would. Run by the README's start command.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		WebView webView = AppHost.webView(activity);
		System.out.println("application: " + context.getClass().getName());
		System.out.println("activity in front: " + activity.getClass().getName());
		System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
		System.out.println("MainActivity.isForeground: " + MainActivity.isForeground);
	}
}
