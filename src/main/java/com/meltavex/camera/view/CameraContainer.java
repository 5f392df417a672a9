package com.meltavex.camera.view;

/** Holds the TakePictureListener type that CameraOperation names. */
public class CameraContainer {

	/**
	 * 拍照监听
	 */
	public interface TakePictureListener {
	}
}
