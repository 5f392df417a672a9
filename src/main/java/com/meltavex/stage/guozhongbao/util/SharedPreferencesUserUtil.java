/*
 * Keeps a single uid and token pair in a private SharedPreferences file. getInstance creates the
 * shared instance, save overwrites both values, and getDataUser reads them back into a map.
 */
package com.meltavex.stage.guozhongbao.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 用户登录
 * 
 * 
 */
public class SharedPreferencesUserUtil {

	private static final String RENREN_USERINFO = "renren_user";
	private Context context;
	private static SharedPreferencesUserUtil sharedPreferencesUser;

	public SharedPreferencesUserUtil() {
	}

	public SharedPreferencesUserUtil(Context mContext) {
		context = mContext;
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored, and creation
	 * is not synchronized.
	 */
	public static SharedPreferencesUserUtil getInstance(Context mContext) {
		if (sharedPreferencesUser == null) {
			sharedPreferencesUser = new SharedPreferencesUserUtil(mContext);
		}
		return sharedPreferencesUser;
	}

	public void save(String uid, String token) {
		SharedPreferences sp = context.getSharedPreferences(RENREN_USERINFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(SUID, uid);
		edit.putString(STOKEN, token);
		edit.commit();
	}

	private static String SUID = "uid";
	private static String STOKEN = "token";

	/**
	 * 获取登陆之后的用户数据
	 * @return uid token
	 */
	public HashMap getDataUser() {
		// Missing values come back as empty strings under the keys "uid" and "token", never as
		// null.
		HashMap user = new HashMap();
		SharedPreferences sp = context.getSharedPreferences(RENREN_USERINFO,
				Context.MODE_PRIVATE); 
		String uid = sp.getString(SUID, "");
		String token = sp.getString(STOKEN, "");

		user.put(SUID, uid);
		user.put(STOKEN, token);
		return user;
	}
}
