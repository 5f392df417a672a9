package com.meltavex.camera.view;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Camera controls exposed by the view. The Camera callbacks passed to takePicture go with a
 * TakePictureListener from CameraContainer, and flash modes use the CameraView.FlashMode type.
 */
public interface CameraOperation {
	/**
	 * 拍照
	 * 
	 * @param shutterCallback
	 *            快门触发时回调
	 * @param rawCallback
	 *            原图回调
	 * @param takePicListener
	 *            拍照监听
	 */
	public void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback,
			final CameraContainer.TakePictureListener takePicListener);

	public void startGoogleFaceDetect();

	public void stopGoogleFaceDetect();
	
	/**
	 * 切换摄像头
	 */
	public void switchCamera();
	
	/**
	 * 设置闪光灯模式
	 */
	public void setFlashMode(CameraView.FlashMode mode);
	
	/**
	 * 获取闪光灯模式
	 */
	public CameraView.FlashMode getFlashMode();
	
	public int getMaxZoom();
	
	public void setZoom(int zoom);
	
	public int getZoom();
	
	/**
	 * 开始录像
	 *
	 * @return 录像是否已经准备好开始录制
	 */
	public boolean startRecord();

	/**
	 * 停止录像
	 *
	 * @return 录制得到的视频缩略图
	 */
	public Bitmap stopRecord();
}
