/*
 * Static helpers over a single private SharedPreferences file named by COMM. saveSValue and
 * getSValue go through getEditor and getShare, while the cookie and state methods open the same
 * file directly through the literal name. They differ in their defaults and failure handling:
 * getSValue and the cookie getters default to an empty string, getisLoc_StateStore defaults to
 * "0", and the writers report failure as false or as a silent no-op.
 */
package com.meltavex.stage.guozhongbao.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地文件
 * 
 * 
 */
public class SharedPreferencesUtil {
	/** share文件名 */
	public static final String COMM = "guozhongbao";
	public static final String redpacket = "redPacket";
	public static final String contacts = "contacts";
	// 当前登录ID
	public static final String currentUserId = "currentUserId";

	/**
	 * 保存值
	 * 
	 * @param context
	 * @param sName
	 * @param sValue
	 */
	public static void saveSValue(Context context, String sName,// 值名
			String sValue) {// 值
		// getEditor returns null on any failure, so the save then does nothing and reports
		// nothing.
		SharedPreferences.Editor editor = getEditor(context, COMM);
		if (editor != null) {
			editor.putString(sName, sValue);

			editor.commit();
		}
	}

	/**
	 * 获取值
	 * 
	 * @param context
	 * @param sName
	 * @return
	 */
	public static String getSValue(Context context, String sName) {
		String s = "";
		try {
			SharedPreferences userInfo = getShare(context, COMM);
			// Any exception while opening the file yields the empty string.
			s = userInfo.getString(sName, "");
		} catch (Exception e) {
		}

		return s;
	}

	private static SharedPreferences.Editor getEditor(Context context,
			String sName) {
		SharedPreferences.Editor sp = null;
		try {
			SharedPreferences share = context.getSharedPreferences(sName, Context.MODE_PRIVATE); // 实例化SharedPreferences对象
																				// 参数1是存储文件的名称
																				// 参数2是使用的操作模式
			sp = share.edit(); // 获取编辑器
		} catch (Exception e) {

		}

		return sp;
	}

	/**
	 * 返回shared
	 * 
	 * @param context
	 * @param name
	 * @return
	 * @throws Exception
	 */
	private static SharedPreferences getShare(Context context, String name)
			throws Exception {
		SharedPreferences userInfo = context.getSharedPreferences(name,
				Context.MODE_PRIVATE); // 以私有模式打开名为name的文件

		return userInfo;
	}

	/**
	 * 获取保存的状态值，默认为"0"
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getisLoc_StateStore(Context context, String name) {
		// The literal equals COMM, so this reads the same file that saveSValue writes.
		String state = context.getSharedPreferences("guozhongbao", Context.MODE_PRIVATE)
				.getString(name, "0");
		return state;
	}

	/**
	 * 保存cookie
	 * 
	 * @param context
	 * @param name
	 * @param value
	 * @throws Exception
	 */
	public static boolean saveCookieStore(Context context, String name,
			String value) throws Exception {
		SharedPreferences preference;
		boolean result = false;
		try {
			// True means no exception was thrown; the boolean returned by commit is not checked.
			preference = context.getSharedPreferences("guozhongbao", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putString(name, value);
			editor.commit();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取cookie
	 * 
	 * @param context
	 * @return
	 */
	public static String getCookieStateStore(Context context, String key) {
		String cookie = context.getSharedPreferences("guozhongbao", Context.MODE_PRIVATE)
				.getString(key, "");
		return cookie;
	}

	/**
	 * 获取cookie
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getCookieStore(Context context, String key) {
		// The map always holds exactly one entry, the key mapped to its stored value or to the
		// empty string.
		Map<String, String> maps = new HashMap<String, String>();
		String cookie = context.getSharedPreferences("guozhongbao", Context.MODE_PRIVATE)
				.getString(key, "");
		maps.put(key, cookie);
		return maps;
	}

	/**
	 * 清除cookie
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean removeCookieStore(Context context, String key) {
		SharedPreferences preference;
		boolean result = false;
		try {
			preference = context.getSharedPreferences("guozhongbao", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			// Stores an empty string instead of removing the key, so getisLoc_StateStore on that
			// key then returns the empty string rather than its default "0".
			editor.putString(key, "");
			editor.commit();
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
}
