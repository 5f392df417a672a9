/*
 * Stores and reads the front-camera flag in a private SharedPreferences file, usually through a
 * lazily created shared instance. save writes the flag, and getData returns it in a map under the
 * same key.
 */
package com.meltavex.camera.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 此SharedPreferences为保存相机相关信息的文件
 */
public class SharedPreferencesCameraUtil {
	
	private Context context;
	/**
	 * Leaves context null, while save and getData both need a context, so use the other
	 * constructor or getInstance.
	 */
	public SharedPreferencesCameraUtil() {	
	}
	
	public SharedPreferencesCameraUtil(Context mContext) {
		this.context = mContext;
	}
	private static SharedPreferencesCameraUtil sharedPreferences;
	/**
	 * Not synchronized; the first call's context is kept and contexts passed later are ignored.
	 */
	public static SharedPreferencesCameraUtil getInstance(Context mContext) {
		if (sharedPreferences == null) {
			sharedPreferences = new SharedPreferencesCameraUtil(mContext);
		}
		return sharedPreferences;
	}
	
	public void save(boolean isFrontCamera) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("renren_camera", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(EventUtil.ISFRONT_CAMERA, isFrontCamera);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HashMap getData() {
        HashMap data = new HashMap();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renren_camera", Context.MODE_PRIVATE);
        /* read */
        boolean isFrontCamera = sharedPreferences.getBoolean(EventUtil.ISFRONT_CAMERA, false);     
        data.put(EventUtil.ISFRONT_CAMERA, isFrontCamera);
		return data;
	}
}
