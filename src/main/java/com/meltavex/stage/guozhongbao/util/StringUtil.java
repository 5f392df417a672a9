/*
 * Tells whether a string parses as an int, as a number written with a decimal point, or as either.
 */
package com.meltavex.stage.guozhongbao.util;

/**
 * 
 * 字符串帮组类
 * 
 */
public class StringUtil {
	public static boolean isInteger(String str) {
		boolean flage = true;
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException e) {
			flage = false;
		}
		return flage;
	}

	// 是否为带小数点的数字
	public static boolean isDouble(String str) {
		boolean flage = false;
		try {
			Double.parseDouble(str);
			// Parsing alone is not enough; "1e5" parses but has no dot and gives false, while
			// "3.0" gives true.
			if (str.contains(".")) {
				flage = true;
			}
		} catch (NumberFormatException e) {
			flage = false;
		}
		return flage;
	}

	public static boolean isNumber(String str) {
		return isInteger(str) || isDouble(str);
	}
}
