/*
 * Robolectric tests for the camera plugin flow. A plugin_intent action starts CameraAty, a shot
 * goes to AlbumItemPreviewAty for the face and mask checks, and an accepted photo reaches the page
 * through the Cordova bridge. Two shadows replace the device: Faces reports whatever face the
 * finder returns, and Shots hands the JPEG callback a blank image. start registers a back camera
 * (id 0) and a front camera (id 1) before launching MainActivity. Activity results are passed back
 * by hand with receiveResult, one step at a time.
 */
package com.meltavex.stage.guozhongbao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.FaceDetector;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.camera.imageloader.ImageSizeUtil;
import com.meltavex.camera.view.MaskView;
import com.meltavex.stage.cordova.camera.AlbumItemPreviewAty;
import com.meltavex.stage.cordova.camera.CameraAty;
import com.meltavex.stage.cordova.comm.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 9 and 10: plugin_intent, the photo preview, the camera mask. */
@RunWith(AppTestRunner.class)
@Config(shadows = {CameraTest.Faces.class, CameraTest.Shots.class})
public class CameraTest {

	/** The device's face detector; Robolectric's finds none. face: midpoint x, y, eyes distance. */
	@Implements(FaceDetector.class)
	public static class Faces {
		/**
		 * Tests swap this lambda to choose the face found for each bitmap; the default finds none.
		 */
		static Function<Bitmap, float[]> finder = b -> null;
		static float[] face;

		@Implementation
		protected int fft_detect(Bitmap bitmap) {
			// Keeps the face so fft_get_face can copy it into the Face object; the 1 or 0 returned
			// is the face count the detector reports.
			face = finder.apply(bitmap);
			return face == null ? 0 : 1;
		}

		@Implementation
		protected void fft_get_face(FaceDetector.Face f, int i) {
			// Fills the private fields that FaceDetector.Face reads back for midpoint and eye
			// distance; only index 0 is ever asked for, since detect reports at most one face.
			ReflectionHelpers.setField(f, "mMidPointX", face[0]);
			ReflectionHelpers.setField(f, "mMidPointY", face[1]);
			ReflectionHelpers.setField(f, "mEyesDist", face[2]);
		}
	}

	/** The device's camera: a JPEG of the sensor's size, landscape, as its orientation turns it. */
	@Implements(Camera.class)
	public static class Shots extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Turned a quarter either way to 640×940 and then halved, this landscape frame becomes
			// the 320×470 photo the portrait test expects.
			Bitmap.createBitmap(940, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	private static MainActivity start() {
		TestState.reset();
		CameraInfo back = new CameraInfo(), front = new CameraInfo();
		// Back orientation 90 and front orientation 270 tell the app how far to turn each shot.
		back.orientation = 90;
		front.facing = CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms intervals, about 5 seconds, and idles the main looper
		// each round so posted results are delivered; the final assert fails if done never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static String picture(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A small 40×30 JPEG whose width the papers test later checks in the preview and in
			// the PNG sent to the page.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return path;
	}

	/** CameraAty as the plugin starts it, previewing; returns its root: surface, mask, shutter. */
	private static ViewGroup shooting(CameraAty cam) {
		ViewGroup root = (ViewGroup) ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceView surface = (SurfaceView) root.getChildAt(0);
		// Robolectric creates no real surface, so the callbacks are called by hand with a 320×470
		// size, the size that saved shots are later measured against.
		cam.surfaceCreated(surface.getHolder());
		cam.surfaceChanged(surface.getHolder(), 0, 320, 470);
		return root;
	}

	@Test
	public void portraitShotIsTurnedUprightToTheScreenTheMaskIsOn() throws Exception {
		MainActivity main = start();
		// A face in the middle of the frame. Robolectric's legacy bitmaps drop pixels through a turn, so only sizes tell.
		Faces.finder = b -> new float[] {b.getWidth() / 2f, b.getHeight() / 2f, b.getWidth() / 6f};
		// "[\"\"]" passes a single empty-string argument; the action then starts CameraAty for a
		// result.
		AppHost.exec(main, "plugin_intent", "portrait", "[\"\"]");
		CameraAty cam = Robolectric.buildActivity(CameraAty.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// Child 2 is the shutter; clicking it takes the picture through Shots and starts the
		// preview for a result with the saved path.
		shooting(cam).getChildAt(2).performClick();
		Intent shot = shadowOf(cam).getNextStartedActivityForResult().intent;
		Bitmap saved = BitmapFactory.decodeFile(shot.getStringExtra("path"));
		assertEquals(320, saved.getWidth());
		assertEquals(470, saved.getHeight());
		AlbumItemPreviewAty p = Robolectric.buildActivity(AlbumItemPreviewAty.class, shot).setup().get();
		// The title is filled in asynchronously after face detection, so the test waits until it
		// has text.
		waitFor(() -> title(p).length() > 0);
		assertEquals("检测到人脸已通过 通过拍照区域检查", title(p));
		assertTrue(p.findViewById(R.id.ok).isEnabled());
	}

	@Test
	public void papersShotReachesThePageAsBase64Png() throws Exception {
		MainActivity main = start();
		assertNull(AppHost.exec(main, "plugin_intent", "papers", "[\"\"]"));
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(2, camera.getIntExtra("cameraType", 0));
		CameraAty cam = Robolectric.buildActivity(CameraAty.class, camera).setup().get();
		ViewGroup root = shooting(cam);
		root.getChildAt(2).performClick();
		Intent shot = shadowOf(cam).getNextStartedActivityForResult().intent;
		AlbumItemPreviewAty preview = Robolectric.buildActivity(AlbumItemPreviewAty.class, shot).setup().get();
		// Cancelling the preview returns to the camera, which stays open with its shutter enabled
		// for another shot.
		preview.findViewById(R.id.cancel).performClick();
		shadowOf(cam).receiveResult(shot, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertTrue(!cam.isFinishing() && root.getChildAt(2).isEnabled());
		root.getChildAt(2).performClick();
		shot = shadowOf(cam).getNextStartedActivityForResult().intent;
		String path = shot.getStringExtra("path");
		assertTrue(path.startsWith(Constants.PHOTO_DIR) && new File(path).exists());
		// Overwrites the shot with the 40×30 picture so that the decoded sizes checked below are
		// known.
		picture(path);
		preview = Robolectric.buildActivity(AlbumItemPreviewAty.class, shot).setup().get();
		ImageView image = preview.findViewById(R.id.image);
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 40);
		preview.findViewById(R.id.ok).performClick();
		shadowOf(cam).receiveResult(shot, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertTrue(cam.isFinishing());
		// Hands the camera's result to MainActivity as the system would, then idles so the
		// plugin's callback reaches the bridge queue.
		shadowOf(main).receiveResult(camera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
		shadowOf(getMainLooper()).idle();
		String page = AppHost.results(main);
		// The queued message has the form count, space, S01, callback id cb1, then s and the
		// payload; cutting after the 10 characters of " S01 cb1 s" leaves the Base64 text.
		byte[] png = Base64.decode(page.substring(page.indexOf(" S01 cb1 s") + 10), Base64.DEFAULT);
		// Bytes 1 to 3 of every PNG file spell "PNG", right after the signature's first byte.
		assertEquals("PNG", new String(png, 1, 3));
		assertEquals(40, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void otherActions() throws Exception {
		MainActivity main = start();
		AppHost.exec(main, "plugin_intent", "portrait", "[\"\"]");
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(1, camera.getIntExtra("cameraType", 0));
		Robolectric.buildActivity(CameraAty.class, camera).setup();
		// Portrait opens camera 1, the front camera registered in start; papers opens camera 0,
		// the back camera.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		Intent ok = new Intent().putExtra("result", true).putExtra("type", "1").putExtra("path", Constants.PHOTO_DIR + "/gone.jpg");
		shadowOf(main).receiveResult(camera, 200, ok);
		// The leading count is the length of what follows: "F09 cb1 sINVALID_ACTION" is 23
		// characters, and F marks a failure reply where S marks success. Here a result flagged
		// true whose file does not exist is reported as a failure.
		assertEquals("23 F09 cb1 sINVALID_ACTION", AppHost.results(main));
		// No photo, or the camera cancelled: the page hears of it.
		for (int code : new int[] {200, Activity.RESULT_CANCELED}) {
			AppHost.exec(main, "plugin_intent", "portrait", "[\"\"]");
			shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, code, null);
			assertTrue(AppHost.results(main).endsWith("F09 cb1 s取消拍照"));
		}
		AppHost.exec(main, "plugin_intent", "papers", "[\"\"]");
		Robolectric.buildActivity(CameraAty.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// "S01 cb1 s返回结果" is 13 characters, with each Chinese character counting as one.
		assertEquals("13 S01 cb1 s返回结果", AppHost.exec(main, "plugin_intent", "intent", "[\"\"]"));
		assertEquals("23 F09 cb1 sInvalid Action", AppHost.exec(main, "plugin_intent", "photo", "[]"));
		AppHost.exec(main, "plugin_intent", "CordovaWebView", "[]");
		assertEquals(CordovaWebViewTestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		AppHost.exec(main, "plugin_intent", "go_market", "[]");
		assertEquals("market://details?id=com.meltavex.stage", shadowOf(main).getNextStartedActivity().getDataString());
		// checkActivities(true) makes startActivity fail when no activity resolves the intent, so
		// the second go_market finds no market and shows a toast.
		shadowOf(main.getApplication()).checkActivities(true);
		AppHost.exec(main, "plugin_intent", "go_market", "[]");
		assertEquals("您没有安装应用市场", ShadowToast.getTextOfLatestToast());
	}

	private static AlbumItemPreviewAty preview(float... face) throws Exception {
		return preview(picture(RuntimeEnvironment.getApplication().getCacheDir() + "/p.jpg"), face);
	}

	private static AlbumItemPreviewAty preview(String path, float... face) throws Exception {
		// Passing no face values means the detector finds none; otherwise the three values are
		// used as midpoint x, midpoint y and eye distance.
		Faces.finder = b -> face.length == 0 ? null : face;
		// The face must lie inside the mask rectangle from 10,10 to 300,300; cameraType 1 selects
		// the portrait checks.
		Intent i = new Intent().putExtra("path", path).putExtra("cameraType", 1)
				.putExtra("mask_left", 10).putExtra("mask_top", 10).putExtra("mask_right", 300).putExtra("mask_bottom", 300);
		AlbumItemPreviewAty p = Robolectric.buildActivity(AlbumItemPreviewAty.class, i).setup().get();
		waitFor(() -> ((TextView) p.findViewById(R.id.header_bar_photo_title)).length() > 0);
		return p;
	}

	private static String title(Activity p) {
		return ((TextView) p.findViewById(R.id.header_bar_photo_title)).getText().toString();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and then an up at the same spot 50 ms apart make a tap; idling for a second lets
		// any delayed click handling run.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void portraitPreviewPassesAFaceInsideTheMask() throws Exception {
		// A face at 100,100 with eye distance 50 passes both checks, while 49 below fails
		// detection, so 50 is the smallest eye distance accepted here.
		AlbumItemPreviewAty p = preview(100, 100, 50);
		assertEquals("检测到人脸已通过 通过拍照区域检查", title(p));
		assertTrue(p.findViewById(R.id.ok).isEnabled());
		View image = p.findViewById(R.id.image), header = p.findViewById(R.id.album_item_header_bar), bottom = p.findViewById(R.id.album_item_bottom_bar);
		// Each tap on the image toggles the header and bottom bars between hidden and shown.
		tap(image);
		assertEquals(View.GONE, header.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
		tap(image);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		p.findViewById(R.id.ok).performClick();
		Intent result = shadowOf(p).getResultIntent();
		assertTrue(result.getBooleanExtra("result", false));
		assertEquals("1", result.getStringExtra("type"));
		assertEquals(p.getIntent().getStringExtra("path"), result.getStringExtra("path"));
	}

	@Test
	public void faceNeedsTheSizeBoundAndAllFourCornersInsideTheMask() throws Exception {
		AlbumItemPreviewAty p = preview();
		// With no face, detection fails and the area check reports 0; the start of the title is
		// coloured red.
		assertEquals("检测不到人脸，请重新拍摄 未通过拍照区域0", title(p));
		Spanned red = (Spanned) ((TextView) p.findViewById(R.id.header_bar_photo_title)).getText();
		assertEquals(Color.RED, red.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
		assertFalse(p.findViewById(R.id.ok).isEnabled());
		p = preview(100, 100, 49);
		assertTrue(title(p).startsWith("检测不到人脸"));
		assertFalse(p.findViewById(R.id.ok).isEnabled());
		// Moving the midpoint to x 280, near the mask's right edge at 300, puts face corners
		// outside the mask, so the area check fails with 2 while detection still passes.
		p = preview(280, 100, 50);
		assertEquals("检测到人脸已通过 未通过拍照区域2", title(p));
		assertFalse(p.findViewById(R.id.ok).isEnabled());
		p.findViewById(R.id.cancel).performClick();
		assertFalse(shadowOf(p).getResultIntent().hasExtra("result"));
		// A photo that can't be decoded has no face, whatever the bundled picture shows.
		File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
		Files.write(bad.toPath(), new byte[] {1, 2, 3});
		// Makes Robolectric's decoder reject the junk bytes, so decoding fails and the face values
		// given to preview do not count.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		p = preview(bad.getPath(), 100, 100, 50);
		assertTrue(title(p).startsWith("检测不到人脸"));
		assertFalse(p.findViewById(R.id.ok).isEnabled());
		// This 300×250 frame has its corners listed clockwise from top-left. containsPoint counts
		// the left and top edges as inside and the right and bottom edges as outside, so (100,50)
		// and (399,299) are in while (400,120) and (200,300) are out.
		ArrayList<Point> frame = new ArrayList<>(Arrays.asList(new Point(100, 50), new Point(400, 50), new Point(400, 300), new Point(100, 300)));
		assertTrue(p.containsPoint(new Point(100, 50), frame));
		assertTrue(p.containsPoint(new Point(399, 299), frame));
		assertFalse(p.containsPoint(new Point(400, 120), frame));
		assertFalse(p.containsPoint(new Point(200, 300), frame));
		assertFalse(p.containsPoint(new Point(99, 120), frame));
		assertFalse(p.containsPoint(new Point(200, 49), frame));
	}

	@Test
	public void sampleSizeKeepsTheDecodedImageNearTheViewSize() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 2000;
		o.outHeight = 1600;
		// For a 2000×1600 image, a 500×400 view gets 4, decoding to exactly 500×400, and a
		// 1000×1000 view gets 2; a view of the same size, or of zero size, gets 1.
		assertEquals(4, ImageSizeUtil.caculateInSampleSize(o, 500, 400));
		assertEquals(2, ImageSizeUtil.caculateInSampleSize(o, 1000, 1000));
		assertEquals(1, ImageSizeUtil.caculateInSampleSize(o, 2000, 1600));
		assertEquals(1, ImageSizeUtil.caculateInSampleSize(o, 0, 0));
	}

	private static boolean shaded(ShadowCanvas c, float x, float y) {
		// Counts only filled rectangles, so the stroked outline around the frame does not count as
		// shading.
		for (int i = 0; i < c.getRectPaintHistoryCount(); i++)
			if (c.getDrawnRect(i).paint.getStyle() == Paint.Style.FILL && c.getDrawnRect(i).rect.contains(x, y))
				return true;
		return false;
	}

	@Test
	public void maskShadesAroundTheFrameAndOutlinesIt() {
		MaskView mask = new MaskView(RuntimeEnvironment.getApplication(), null);
		// Frame from 100,150 to 220,270 on a 320×470 canvas: points on every side of it, and the
		// far corner 319,469, are shaded, while points just inside are not.
		mask.setCenterRect(new Rect(100, 150, 220, 270));
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		mask.draw(canvas);
		ShadowCanvas c = shadowOf(canvas);
		assertTrue(shaded(c, 50, 200) && shaded(c, 300, 200) && shaded(c, 160, 100) && shaded(c, 160, 400) && shaded(c, 319, 469));
		assertFalse(shaded(c, 101, 151) || shaded(c, 219, 269));
		assertEquals(new RectF(100, 150, 220, 270), c.getLastDrawnRect().rect);
		assertEquals(Paint.Style.STROKE, c.getLastDrawnRect().paint.getStyle());
		// The plain rectangle is cleared before the rounded frame is set, and the outline drawn
		// last is then a round rect with radius 30 on both axes.
		mask.setCenterRect(null);
		mask.setCenterRectF(new RectF(40, 60, 280, 210), 30);
		canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		mask.draw(canvas);
		c = shadowOf(canvas);
		assertTrue(shaded(c, 20, 100) && shaded(c, 300, 100) && shaded(c, 100, 30) && shaded(c, 100, 300));
		assertFalse(shaded(c, 41, 61) || shaded(c, 279, 209));
		assertEquals(new RectF(40, 60, 280, 210), c.getLastDrawnRoundRect().rect);
		assertEquals(30, c.getLastDrawnRoundRect().rx, 0);
		assertEquals(30, c.getLastDrawnRoundRect().ry, 0);
	}
}
