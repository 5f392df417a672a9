/*
 * Full-screen photo activity built in code from a camera preview SurfaceView, a MaskView whose
 * centre frame is sized by the cameraType extra, and a shutter button. The camera is held only
 * between onResume and onPause. Preview runs only when both the camera and the surface exist,
 * which startPreview checks. A shot is turned to match the preview, scaled to the screen size,
 * saved as JPEG, and sent with the frame rectangle to AlbumItemPreviewAty. A positive answer from
 * there is passed back with code 200 and closes this activity; anything else resumes preview for a
 * retake.
 */
package com.meltavex.stage.cordova.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meltavex.camera.util.DisplayUtil;
import com.meltavex.camera.util.EventUtil;
import com.meltavex.camera.util.SharedPreferencesCameraUtil;
import com.meltavex.camera.view.MaskView;
import com.meltavex.stage.cordova.comm.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面：cameraType 为 1 时拍头像，为 2 时拍证件
 */
public class CameraAty extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "CameraAty";
	/**
	 * Request code that lets onActivityResult recognise the return from AlbumItemPreviewAty.
	 */
	private static final int REQUEST_PREVIEW = 100;

	private Camera mCamera;
	private int mCameraId;
	private int mCameraType;
	private SurfaceHolder mHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed; startPreview needs it because
	 * setPreviewDisplay needs a live surface.
	 */
	private boolean mSurfaceReady = false;
	private Button mShutterButton;
	private Rect mCenterRect;
	/**
	 * Turns the raw JPEG into what the preview showed; rebuilt in setDisplayOrientation each time
	 * the camera opens.
	 */
	private final Matrix mUpright = new Matrix();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mCameraType = getIntent().getIntExtra(EventUtil.CAMERA_TYPE, EventUtil.CAMERA_TYPE_PORTRAIT);
		// Only a stored Boolean true selects the front camera; a missing or different value
		// selects the back one.
		Object front = SharedPreferencesCameraUtil.getInstance(this).getData().get(EventUtil.ISFRONT_CAMERA);
		mCameraId = findCameraId(Boolean.TRUE.equals(front) ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK);

		FrameLayout root = new FrameLayout(this);
		SurfaceView surfaceView = new SurfaceView(this);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// 中间取景框：头像为屏宽2/3的正方形，证件为身份证比例
		Point screen = DisplayUtil.getScreenMetrics(this);
		int w, h;
		// On a 1080x1920 screen, papers give a 972x612 frame at (54, 654), and portrait gives a
		// 720x720 frame at (180, 600).
		if (mCameraType == EventUtil.CAMERA_TYPE_PAPERS) {
			w = screen.x * 9 / 10;
			h = (int) (w * 0.63f);
		} else {
			w = screen.x * 2 / 3;
			h = w;
		}
		int left = (screen.x - w) / 2;
		int top = (screen.y - h) / 2;
		mCenterRect = new Rect(left, top, left + w, top + h);
		MaskView maskView = new MaskView(this, null);
		maskView.setCenterRect(mCenterRect);
		root.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		mShutterButton = new Button(this);
		mShutterButton.setText("拍照");
		// 预览开始后才允许拍照
		mShutterButton.setEnabled(false);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
		mShutterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCamera != null) {
					// Disabled before takePicture, so a second tap cannot start another capture
					// before jpegCallback runs; startPreview enables it again.
					mShutterButton.setEnabled(false);
					mCamera.takePicture(null, null, jpegCallback);
				}
			}
		});
		root.addView(mShutterButton, lp);
		setContentView(root);
	}

	/** 查找指定朝向的摄像头，找不到时用 0 号摄像头 */
	private int findCameraId(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Returns the first camera with the wanted facing; 0 is the fallback, including when the
		// loop finds no cameras at all.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// If opening fails, mCamera stays null, and startPreview, the shutter, onPause and the
			// surface callbacks all skip their camera calls.
			mCamera = Camera.open(mCameraId);
		} catch (Exception e) {
			Log.e(TAG, "打开相机失败", e);
			mCamera = null;
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		setDisplayOrientation();
		// If the surface already exists, preview starts here; otherwise surfaceChanged starts it
		// once the surface appears.
		if (mSurfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disabled first, so no capture can be requested on the camera being released.
		mShutterButton.setEnabled(false);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 让预览方向与屏幕方向一致 */
	private void setDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = rotation * 90; // Surface.ROTATION_0..270 为 0..3
		// A back camera with sensor orientation 90 at screen rotation 0 gives (90 - 0 + 360) % 360
		// = 90. A front camera at 270 gives (360 - 270) % 360 = 90.
		int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (info.orientation + degrees) % 360) % 360
				: (info.orientation - degrees + 360) % 360;
		mCamera.setDisplayOrientation(result);
		// 照片不随 setDisplayOrientation 转动：按预览所见转正，前置摄像头的预览是镜像的
		mUpright.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
		// Scale first, then rotate: for a front camera with result 90, x is flipped and the image
		// is then turned 90 degrees.
		mUpright.postRotate(result);
	}

	private void startPreview() {
		// Called from onResume, surfaceChanged, a failed save and a retake; it does nothing until
		// both the camera and the surface are ready.
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
			// The shutter is enabled only once preview is running, because takePicture needs an
			// active preview.
			mShutterButton.setEnabled(true);
		} catch (IOException e) {
			Log.e(TAG, "开始预览失败", e);
		}
	}

	private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			File dir = new File(Constants.PHOTO_DIR);
			// If the folder cannot be created, opening the stream throws FileNotFoundException,
			// which is an IOException, and the save-failure branch runs.
			dir.mkdirs();
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			try (FileOutputStream fos = new FileOutputStream(file)) {
				upright(data).compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} catch (IOException e) {
				Log.e(TAG, "保存照片失败", e);
				Toast.makeText(CameraAty.this, "保存照片失败", Toast.LENGTH_SHORT).show();
				// takePicture leaves preview stopped, so preview is restarted here to allow
				// another shot.
				startPreview();
				return;
			}
			Intent intent = new Intent(CameraAty.this, AlbumItemPreviewAty.class);
			intent.putExtra("path", file.getAbsolutePath());
			// The frame goes as four ints in screen pixels; because upright scales the photo to
			// the screen size, the same numbers mark the frame inside the saved image.
			intent.putExtra("mask_left", mCenterRect.left);
			intent.putExtra("mask_top", mCenterRect.top);
			intent.putExtra("mask_right", mCenterRect.right);
			intent.putExtra("mask_bottom", mCenterRect.bottom);
			intent.putExtra("cameraType", mCameraType);
			startActivityForResult(intent, REQUEST_PREVIEW);
		}
	};

	/** 照片按预览所见转正，缩放到取景框 mCenterRect 所在的屏幕大小 */
	private Bitmap upright(byte[] data) {
		Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
		// Applies mUpright with filtering; the new bitmap has the turned dimensions, so 4000x3000
		// rotated 90 degrees becomes 3000x4000.
		Bitmap turned = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), mUpright, true);
		Point screen = DisplayUtil.getScreenMetrics(this);
		// Scaled to exactly the screen size whatever its aspect ratio, so a 3000x4000 photo on a
		// 1080x1920 screen becomes 1080x1920.
		return Bitmap.createScaledBitmap(turned, screen.x, screen.y, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PREVIEW) {
			return;
		}
		if (data != null && data.getBooleanExtra("result", false)) {
			// The preview's Intent, with its extras, goes back to the caller under result code
			// 200.
			setResult(200, data);
			finish();
		} else {
			// 重新拍摄
			startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Preview is not started here; surfaceChanged always follows surfaceCreated and starts it.
		mSurfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 尺寸变化后重新开始预览
		if (mCamera != null) {
			// Preview is stopped before startPreview applies the surface and starts it again.
			mCamera.stopPreview();
		}
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first, so startPreview refuses to run against a surface that is going away.
		mSurfaceReady = false;
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}
}
