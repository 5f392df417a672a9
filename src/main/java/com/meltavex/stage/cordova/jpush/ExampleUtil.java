/*
 * Small helpers used around push messaging: a blank-string check, a tag and alias check, a device
 * id lookup with a fallback, and thin wrappers for version name, connectivity and short toasts.
 */
package com.meltavex.stage.cordova.jpush;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.meltavex.stage.guozhongbao.util.NetUtil;

import java.util.regex.Pattern;

/**
 * 推送相关工具
 */
public class ExampleUtil {
	/** 标签和别名：字母、数字、下划线、汉字和@!#$&*+=.| */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty, as does null.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isValidTagAndAlias(String s) {
		// The + in the pattern needs at least one allowed character, so an empty string is
		// rejected.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}

	/**
	 * 设备IMEI，取不到时返回imei
	 */
	public static String getImei(Context context, String imei) {
		// Any exception from the lookup, including a missing telephony service, is logged and the
		// fallback returned; a blank id also falls back.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			if (!isEmpty(deviceId)) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	public static String GetVersion(Context context) {
		return NetUtil.getCurrentVersionName(context);
	}

	public static boolean isConnected(Context context) {
		return NetUtil.isConnnected(context);
	}

	public static void showToast(String toast, Context context) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
}
