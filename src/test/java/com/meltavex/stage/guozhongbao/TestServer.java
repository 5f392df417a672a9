package com.meltavex.stage.guozhongbao;

import android.os.Looper;

import com.meltavex.stage.guozhongbao.http.Url;

import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in on a free loopback port with the README's users, and waiting for replies. */
public class TestServer {

	/** Starts the stand-in and points Url.HOST at it. */
	public static AppServer start() throws Exception {
		AppServer server = new AppServer(0, "stubs/server/users.json");
		Url.HOST = "http://localhost:" + server.port() + "/";
		return server;
	}

	/** Runs the main looper until the condition holds: HTTP replies come from worker threads. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
