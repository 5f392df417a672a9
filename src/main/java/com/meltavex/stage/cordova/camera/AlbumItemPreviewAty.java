/*
 * Shows a captured photo for confirmation and returns its path to the caller when it is accepted.
 * onCreate reads the path, an optional mask rectangle and the camera type from the intent extras,
 * then loads the image into the view. For the portrait type it decodes the file and runs
 * DetectFaceAsyncTask, which looks for at most one face on a background thread. Back on the UI
 * thread, the task shows the copied bitmap. It enables OK only when a large enough face was found
 * and, if a mask was given, all four corners of the face box lie inside that mask. pointInside,
 * isFace and mCanvas carry results from the background detection to onPostExecute.
 */
package com.meltavex.stage.cordova.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.camera.album.view.MatrixImageView;
import com.meltavex.camera.imageloader.DisplayImageOptions;
import com.meltavex.camera.imageloader.ImageLoader;
import com.meltavex.camera.imageloader.displayer.MatrixBitmapDisplayer;
import com.meltavex.camera.util.DisplayUtil;
import com.meltavex.camera.util.EventUtil;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.util.ShowToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AlbumItemPreviewAty extends Activity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {
	private LinearLayout imageLayout;
	/**
	 * Created over faceBitmap in drawFaces once a face passes checkFace; isPointPolygon draws on
	 * it, so it must be set before that call.
	 */
	private Canvas mCanvas;
	private Paint mLinePaint;
	private Paint mAreaPaint;
	private Canvas mTCanvas;
	private String currentFilePath = null;
	/**
	 * Maximum number of faces passed to FaceDetector; with 1, findFaces reports at most one face,
	 * so drawFaces handles at most one per run.
	 */
	final int N_MAX = 1;
	/** 是否检测到人脸 */
	private boolean isFace;
	/**
	 * Per-corner result for the accepted face: index 0 top-left, 1 top-right, 2 bottom-right, 3
	 * bottom-left. Entries stay false when no face passes checkFace.
	 */
	private boolean[] pointInside = new boolean[4];

	// 拍照类型
	private int camera_type;

	public static final String TAG = "AlbumItemPreviewAty";

	private MatrixImageView imageView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	private Handler mHandler;

	private View mHeaderBar;
	private View mBottomBar;
	private ImageView mBackView;
	private TextView mTitleView;
	private ImageView mCameraView;
	private Button mCancelButton;
	private Button mOKButton;
	/**
	 * Mask rectangle from the intent extras; a zero in any of the four disables both mCenterRect
	 * and the region check.
	 */
	private int mask_left, mask_top, mask_right, mask_bottom;
	private Rect mCenterRect;
	private View face_view_layout;

	private RelativeLayout bottom_layout;
	private RelativeLayout faceLayout;
	private RelativeLayout buttonLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.albumitem_preview);
		// 初始化 ui
		mHandler = new Handler();
		isFace = false;
		faceLayout = (RelativeLayout) findViewById(R.id.face_layout);
		faceLayout.setBackgroundColor(0x662277ee);
		face_view_layout = findViewById(R.id.face_view_layout);
		buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);

		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		imageView = (MatrixImageView) findViewById(R.id.image);
		imageView.setIsclickZoom(false);
		mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
		mTitleView = (TextView) findViewById(R.id.header_bar_photo_title);
		mCameraView = (ImageView) findViewById(R.id.header_bar_photo_to_camera);
		mCameraView.setVisibility(View.GONE);
		mHeaderBar = findViewById(R.id.album_item_header_bar);
		mBottomBar = findViewById(R.id.album_item_bottom_bar);
		mCancelButton = (Button) findViewById(R.id.cancel);
		mOKButton = (Button) findViewById(R.id.ok);

		mBackView.setOnClickListener(this);
		mCameraView.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mOKButton.setOnClickListener(this);
	    // 读取传入参数
		Intent data = this.getIntent();
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			currentFilePath = bundle.getString("path");

			mask_left = bundle.getInt("mask_left");
			mask_top = bundle.getInt("mask_top");
			mask_right = bundle.getInt("mask_right");
			mask_bottom = bundle.getInt("mask_bottom");

			camera_type = bundle.getInt(EventUtil.CAMERA_TYPE);

		}

		if (currentFilePath != null) {
			File file = new File(currentFilePath);
			String fileName = file.getName();
			if (fileName.indexOf(".") > 0) {
				final int end = fileName.lastIndexOf(".");
				String namePrefix = fileName.substring(0, end);
			}

		}
		// All four values must be nonzero, so a mask edge lying at x = 0 or y = 0 is treated as no
		// mask at all.
		if (mask_left != 0 && mask_top != 0 && mask_right != 0 && mask_bottom != 0) {
			mCenterRect = new Rect(mask_left, mask_top, mask_right, mask_bottom);

		}

		if (mCenterRect != null) {
			Log.i(TAG, "获取屏幕矩形坐标：" + mCenterRect.left + "," + mCenterRect.top + "," + mCenterRect.right + ","
					+ mCenterRect.bottom);
		}
		imageView.setOnSingleTapListener(this);
		mImageLoader = ImageLoader.getInstance(AlbumItemPreviewAty.this);
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisk(false).displayer(new MatrixBitmapDisplayer()).build();

		// In the portrait path, onPostExecute later replaces this image with faceBitmap.
		mImageLoader.loadImage(currentFilePath, imageView, mOptions);

		// 类型为 1 时检测人脸
		if (camera_type == EventUtil.CAMERA_TYPE_PORTRAIT) {
			imageLayout.setVisibility(View.VISIBLE);
			face_view_layout.setVisibility(View.VISIBLE);
			face_view_layout.setBackgroundColor(Color.parseColor("#606b91bc"));
			if (currentFilePath != null) {
				File file_temp = new File(currentFilePath);
				if (file_temp.exists()) {
					Uri mImageCaptureUri = Uri.fromFile(file_temp);
					// OK stays disabled until onPostExecute decides whether to enable it.
					mOKButton.setEnabled(false);
					// The bitmap is decoded here on the UI thread, and only detection runs in the
					// background. A null result makes detectFace find no face and show a bundled drawable.
					Bitmap bitmap = decodeUriAsBitmap(mImageCaptureUri);
					new DetectFaceAsyncTask(bitmap).execute();
				} else {
					// A missing file ends the activity with RESULT_CANCELED and the incoming
					// intent, without running detection.
					ShowToast.showCustom(AlbumItemPreviewAty.this, "文件不存在，请重新拍摄", Toast.LENGTH_SHORT);
					setResult(RESULT_CANCELED, getIntent());
					finish();
				}
			}
		} else {
			// Non-portrait types skip detection, and OK is never disabled on this path.
			String str_title = "证件拍照";
			mTitleView.setText(Html.fromHtml(str_title));
		}

	}

	/**
	 * Opens the URI through the content resolver, and try-with-resources closes the stream.
	 * Returns null on any IOException, including a missing file, and null when BitmapFactory
	 * cannot decode the data.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/* 使用射线法 判断一点是否在一多边形内部和外部 */
	// candidate代表多边形顶点
	// pt代表待查询点
	private boolean isPointPolygon(Point pt) {
		// Mask corners in clockwise order from top-left form the polygon for containsPoint.
		// Requires mCenterRect to be non-null.
		ArrayList<Point> candidate = new ArrayList<Point>();
		candidate.add(new Point(mCenterRect.left, mCenterRect.top));
		candidate.add(new Point(mCenterRect.right, mCenterRect.top));
		candidate.add(new Point(mCenterRect.right, mCenterRect.bottom));
		candidate.add(new Point(mCenterRect.left, mCenterRect.bottom));
		Log.i(TAG, "获取比较坐标：【" + pt.x + "," + pt.y + "】");
		// 获取背景框坐标
		for (int i = 0; i < candidate.size(); i++) {
			Point poi = candidate.get(i);
			Log.i(TAG, "获取坐标：" + (i + 1) + "【" + poi.x + "," + poi.y + "】");

			// Draws a red dot of radius 10 at each mask corner on faceBitmap through mCanvas, so
			// the shown preview marks the mask. The same four dots are redrawn for every face
			// corner tested.
			Paint paint = new Paint();
			paint.setAntiAlias(true);// 抗锯齿
			paint.setStrokeWidth(2);// 设置线宽
			paint.setStyle(Paint.Style.FILL);// 设置实心填充
			paint.setColor(Color.RED);// 设置颜色
			mCanvas.drawCircle(poi.x, poi.y, 10, paint);

		}
		boolean inside = containsPoint(pt, candidate);
		if (inside) {
			System.out.println("point 点在多边形内");
		} else {
			System.out.println("point  点在多边形外");
		}

		return inside;
	}

	/** 以屏幕中点为中心，创建矩形 * 边长为w,h的矩形，它的左上角Point为：( SCREEN_W/2-w/2 , SCREEN_H/2-h/2 ) */
	private Rect createCenterScreenRect(int w, int h) {
		int x = DisplayUtil.getScreenMetrics(this).x / 2 - w / 2;
		int y = DisplayUtil.getScreenMetrics(this).y / 2 - h / 2;
		return new Rect(x, y, x + w, y + h);
	}

	/** 射线法判断点是否在多边形内 */
	public boolean containsPoint(Point testPoint, ArrayList<Point> candidate) {
		boolean result = false;
		int cross = 0;
		for (int i = 0, count = candidate.size(); i < count; i++) {
			Point p1 = candidate.get(i);
			Point p2 = candidate.get((i + 1) % count);

			// 跳过水平边
			if (p1.y == p2.y) {
				continue;
			}

			// An edge counts only when min <= y < max, so a vertex shared by two edges is counted
			// once. For the mask this puts y equal to top inside and y equal to bottom outside.
			if (testPoint.y < Math.min(p1.y, p2.y)) {
				continue;
			}

			if (testPoint.y >= Math.max(p1.y, p2.y)) {
				continue;
			}

			// The multiply and divide run in int before widening to float. For the vertical mask
			// edges p2.x - p1.x is 0, so x is just the edge's x.
			float x = (testPoint.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;

			// Only crossings strictly right of the point count. Take mask (100,100)-(300,400):
			// point (150,200) crosses only the right edge, so cross = 1 and it is inside. A point
			// at x = 300 crosses nothing and is outside, while one at x = 100 still crosses the
			// right edge and is inside.
			if (x > testPoint.x) {
				cross++;
			}
		}
		if ((cross % 2) == 1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 
	 * 检测人脸 并画个框显示出来
	 * 
	 */
	private class DetectFaceAsyncTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * Decoded photo from onCreate; it may be null.
		 */
		private Bitmap bitmap;
		private Bitmap faceBitmap;

		private DetectFaceAsyncTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread. drawFaces here also writes isFace, pointInside and mCanvas,
			// which onPostExecute reads afterwards.
			return detectFace(bitmap);
		}

		@Override
		protected void onPostExecute(Integer resultCount) {
			super.onPostExecute(resultCount);
			faceLayout.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(faceBitmap);
			String str_title = null;
			// Passing needs a reported face and isFace, which drawFaces sets only after checkFace
			// accepts a face. A detected face with area under 10000 therefore fails.
			if (resultCount > 0 && isFace) {
				mOKButton.setEnabled(true);
				mOKButton.setVisibility(View.VISIBLE);
				face_view_layout.setVisibility(View.GONE);
				Log.d(TAG, "检测到人脸: " + resultCount);
				str_title = "检测到人脸已通过";
			} else {
				ShowToast.showCustom(getApplicationContext(), "检测不到人脸，请重新拍摄", Toast.LENGTH_SHORT);
				mOKButton.setEnabled(false);
				mOKButton.setVisibility(View.VISIBLE);
				face_view_layout.setVisibility(View.GONE);
				Log.d(TAG, "检测不到人脸，请重新拍摄");
				str_title = "<font color=red>检测不到人脸，请重新拍摄</font>";
			}

			// 检测证件拍照 是否通过
			if (mask_left != 0 && mask_top != 0 && mask_right != 0 && mask_bottom != 0) {
				// Counts the face-box corners that were found inside the mask; with no accepted
				// face this stays 0.
				int k = 0;
				for (int i = 0; i < pointInside.length; i++) {
					if (pointInside[i]) {
						k++;
					}

				}

				// The region passes only with all four corners inside. Otherwise OK is disabled
				// even after a face passed, and the title shows k.
				if (k == pointInside.length) {
					// 通过拍照区域检查
					str_title += " 通过拍照区域检查";
				} else {
					str_title += (" <font color=red>未通过拍照区域" + k + "</font>");
					mOKButton.setEnabled(false);
					mOKButton.setVisibility(View.VISIBLE);
					face_view_layout.setVisibility(View.GONE);
				}
			}
			// The title is parsed as HTML so the font color tags render.
			mTitleView.setText(Html.fromHtml(str_title));
		}

		private int detectFace(Bitmap bitmap) {
			Log.i(TAG, "Begin face detect");

			// read in bitmap to detect
			if (bitmap == null) {
				// With no decoded photo nothing is checked: the bundled drawable is only shown, so
				// faceBitmap is never null afterwards.
				faceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_male);
				return 0;
			}

			// clone the bitmap so we can draw on it
			faceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

			int w = faceBitmap.getWidth();
			int h = faceBitmap.getHeight();
			Log.i(TAG, "待检测图像: w = " + w + ", h = " + h);

			Log.i(TAG, "Start face detect");

			FaceDetector.Face[] faces = new FaceDetector.Face[N_MAX];
			// The detector is sized to the copy's width and height, and findFaces expects a bitmap
			// with those dimensions.
			FaceDetector faceDetector = new FaceDetector(w, h, N_MAX);

			int faceCount = faceDetector.findFaces(faceBitmap, faces); // must be done on bitmap of RGB_565
			Log.i(TAG, "检测到人脸：" + faceCount);
			Log.i(TAG, "Stop face detect");

			drawFaces(faces, faceCount);

			Log.i(TAG, "End face detect");
			return faceCount;
		}

		/** 检查人脸面积是否有效 */
		public boolean checkFace(Rect rect) {
			// Rejects boxes under 10000 square pixels. For the square box built in drawFaces, that
			// means a side of at least 100, i.e. an eye distance of at least 50.
			int width = rect.width();
			int height = rect.height();
			int fsize = width * height;
			Log.i(TAG, "人脸 宽w = " + width + "高h = " + height + "人脸面积 s = " + fsize);
			if (fsize < 10000) {
				Log.i(TAG, "无效人脸，舍弃.");
				return false;
			} else {
				Log.i(TAG, "有效人脸，保存.");
				return true;
			}
		}

		private void drawFaces(FaceDetector.Face[] faces, int count) {
			float eyesDistance;

			for (int i = 0; i < count; i++) {
				FaceDetector.Face face = faces[i];
				Log.d("FaceDet", "Face [" + face + "]");

				if (face != null) {
					Log.d(TAG, "Face [" + i + "] - Confidence [" + face.confidence() + "]");

					PointF eyesMP = new PointF();
					eyesDistance = face.eyesDistance();
					face.getMidPoint(eyesMP);
					Log.d(TAG, "\t Eyes distance [" + face.eyesDistance() + "] - Face midpoint [" + eyesMP.x + "&" + eyesMP.y + "]");

					Rect faceRect = new Rect();
					// Square box reaching eyesDistance, truncated to int, from the eyes' midpoint
					// on every side. For example, midpoint (200.4, 300.0) and eyesDistance 50.7
					// give left 150, right 250, top 250 and bottom 350. That is width 100 and area
					// 10000, so the face is accepted.
					faceRect.left = (int) (eyesMP.x - (int) eyesDistance);
					faceRect.right = (int) (eyesMP.x + (int) eyesDistance);
					faceRect.top = (int) (eyesMP.y - (int) eyesDistance);
					faceRect.bottom = (int) (eyesMP.y + (int) eyesDistance);

					// 去除无效人脸
					if (checkFace(faceRect)) {
						// Flips rather than sets. With N_MAX of 1, at most one face reaches here
						// per run, taking isFace from false to true.
						isFace = !isFace;
						// bitmap可编辑的bitmap对象
						mCanvas = new Canvas(faceBitmap);
						Paint p = new Paint();
						p.setAntiAlias(true);// 抗锯齿
						p.setStrokeWidth(2);// 设置线宽
						p.setStyle(Paint.Style.STROKE);// 设置空心
						p.setColor(Color.GREEN);// 设置颜色

						if (mask_left != 0 && mask_top != 0 && mask_right != 0 && mask_bottom != 0) {
							// Corners are tested in the order top-left, top-right, bottom-right,
							// bottom-left, matching the pointInside indices.
							for (int j = 0; j < pointInside.length; j++) {
								// 判断每一个点坐标是否在相机框内
								Point pt = new Point();
								if (j == 0) {
									pt.x = faceRect.left;
									pt.y = faceRect.top;

								} else if (j == 1) {
									pt.x = faceRect.right;
									pt.y = faceRect.top;

								} else if (j == 2) {
									pt.x = faceRect.right;
									pt.y = faceRect.bottom;
								} else if (j == 3) {
									pt.x = faceRect.left;
									pt.y = faceRect.bottom;
								}

								// 判断是否是相框内
								pointInside[j] = false;
								if (mCenterRect != null) {
									/* 使用射线法 判断一点是否在一多边形内部和外部 */
									boolean isPointInPolygon = isPointPolygon(pt);
									if (j == 0) {
										System.out.println("左上角：" + (j + 1) + "," + isPointInPolygon);
									} else if (j == 1) {
										System.out.println("右上角：" + (j + 1) + "," + isPointInPolygon);
									} else if (j == 2) {
										System.out.println("右下角：" + (j + 1) + "," + isPointInPolygon);
									} else if (j == 3) {
										System.out.println("左下角：" + (j + 1) + "," + isPointInPolygon);
									}
									pointInside[j] = isPointInPolygon;

								}

							}

						}

					}

				}
			}
		}

	}




	/**
	 * 触碰图片，改变切换状态
	 */
	public void onSingleTap() {
		// Fades both bars out or in over 300 ms, based only on the header's visibility; the bottom
		// bar follows the header whatever its own state.
		if (mHeaderBar.getVisibility() == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			mHeaderBar.startAnimation(animation);
			mBottomBar.startAnimation(animation);
			mHeaderBar.setVisibility(View.GONE);
			mBottomBar.setVisibility(View.GONE);
		} else {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(300);
			mHeaderBar.startAnimation(animation);
			mBottomBar.startAnimation(animation);
			mHeaderBar.setVisibility(View.VISIBLE);
			mBottomBar.setVisibility(View.VISIBLE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// All three return RESULT_OK with an empty intent. Callers tell acceptance apart by
			// the "result" extra, not by the result code.
			case R.id.header_bar_photo_back:
			case R.id.header_bar_photo_to_camera:
			case R.id.cancel:
				setResult(RESULT_OK,new Intent());
				finish();
				break;
			case R.id.ok:
				// 证件拍照不需要处理图片
				Intent data = new Intent();
				// Acceptance carries result=true, type "1" and, when known, the photo path.
				data.putExtra("result", true);
				data.putExtra("type", "1");
				if (currentFilePath != null) {
					data.putExtra("path",currentFilePath);
				}
				System.out.println("**finish camera_ok111()***");
				// When this activity is hosted inside a parent activity, the result is set on the
				// parent instead.
				if (getParent() == null) {
					setResult(RESULT_OK, data);
				} else {
					getParent().setResult(RESULT_OK, data);
				}
				finish();
				System.out.println("**finish camera_ok222()***");
				break;
			default:
				break;
		}
	}

	public void onResume() {
		super.onResume();
		// Analytics page start is paired with the page end in onPause.
		MobclickAgent.onPageStart("AlbumItemPreviewAty");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AlbumItemPreviewAty");
		MobclickAgent.onPause(this);
	}
}
