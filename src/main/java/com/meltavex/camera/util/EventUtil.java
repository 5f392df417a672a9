/*
 * Holds shared int codes and string keys for camera state, camera mode and preference storage.
 */
package com.meltavex.camera.util;

public class EventUtil {

	/** 表示camera状态 当前camera已打开预览 */
	public static final int CAMERA_HAS_STARTED_PREVIEW = 1;
	/** 表示camera状态 当前执行的回调 */
	public static final int CAMERA_CALLBACK = 2;
	
	/** 表示拍照界面/跟拍 */
	public static final int CAMERA_TYPE_PORTRAIT = 1;
	/** 拍证件照 */
	public static final int CAMERA_TYPE_PAPERS = 2;
	
	/**
	 * Not final, so it can be reassigned; SharedPreferencesCameraUtil uses its current value as
	 * the preference key.
	 */
	public static String ISFRONT_CAMERA = "mIsFrontCamera";
	
	public static final String CAMERA_TYPE = "cameraType";
	public static final int UPDATE_FACE_RECT = 0;
}
