/*
 * Reads the current display metrics and returns the screen size in pixels as a Point, with width
 * in x and height in y.
 */
package com.meltavex.camera.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/**
	 * 获取屏幕宽高（像素），x 为宽，y 为高
	 */
	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}
}
