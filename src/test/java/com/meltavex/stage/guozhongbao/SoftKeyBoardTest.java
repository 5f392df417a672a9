/*
 * Calls the SoftKeyBoard plugin's show, hide and isShowing actions through AppHost on a live
 * MainActivity, and checks the input method manager's state after each call.
 */
package com.meltavex.stage.guozhongbao;

import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: SoftKeyBoard through Cordova's PluginManager. */
@RunWith(AppTestRunner.class)
public class SoftKeyBoardTest {

	@Test
	public void showHideAndMeasuredState() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		InputMethodManager imm = a.getSystemService(InputMethodManager.class);
		// Each reply is a length-prefixed Cordova message: 13 is the length of "S01 cb1 sdone".
		// After the prefix come the status, the callback id and a typed value, s for a string and
		// t or f for a boolean.
		assertEquals("13 S01 cb1 sdone", AppHost.exec(a, "SoftKeyBoard", "show", "[]"));
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertEquals("11 S01 cb1 sOK", AppHost.exec(a, "SoftKeyBoard", "hide", "[]"));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals("9 S01 cb1 f", AppHost.exec(a, "SoftKeyBoard", "isShowing", "[]"));
		// the keyboard takes the lower 300 px of the window's visible frame
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(170);
		assertEquals("9 S01 cb1 t", AppHost.exec(a, "SoftKeyBoard", "isShowing", "[]"));
		// An action the plugin does not handle returns failure status 07 with the text Invalid
		// action.
		assertEquals("23 F07 cb1 sInvalid action", AppHost.exec(a, "SoftKeyBoard", "open", "[]"));
	}
}
