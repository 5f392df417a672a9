package com.meltavex.camera.view;

/** Holds the FlashMode type that CameraOperation names. */
public class CameraView {

	/**
	 * 闪光灯模式
	 */
	public enum FlashMode {
		ON, OFF, AUTO, TORCH
	}
}
