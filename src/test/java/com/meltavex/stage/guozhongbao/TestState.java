/*
 * Sets the static fields holding the database helper and two SharedPreferences wrappers back to
 * null by reflection. Each test then starts with no instances tied to an earlier application.
 */
package com.meltavex.stage.guozhongbao;

import com.meltavex.stage.guozhongbao.sql.DatabaseHelper;

import java.lang.reflect.Field;

/** Test helper: clears the app's process-wide singletons, which outlive one test's application. */
public class TestState {

	public static void reset() {
		clear(DatabaseHelper.class, "databaseHelper");
		clear(com.meltavex.camera.util.SharedPreferencesCameraUtil.class, "sharedPreferences");
		clear(com.meltavex.stage.guozhongbao.util.SharedPreferencesUserUtil.class, "sharedPreferencesUser");
	}

	private static void clear(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A null receiver sets the static field. A renamed or missing field fails the test at
			// once through AssertionError.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
