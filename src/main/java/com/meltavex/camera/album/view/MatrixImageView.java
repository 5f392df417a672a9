/*
 * Shows one drawable scaled to fit and centred inside the view, using an image matrix instead of a
 * fixed scale type. The fit is recomputed when a new drawable or resource is set and when layout
 * changes the view's bounds, and each fit clears the zoomed flag. Every touch goes to a
 * GestureDetector. A confirmed single tap calls the registered listener, and a double tap switches
 * between the fitted matrix and a 2x zoom around the tap point.
 */
package com.meltavex.camera.album.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 用矩阵显示图片：图片居中适配控件，单击回调，双击在适配大小与2倍之间切换
 */
public class MatrixImageView extends ImageView {

	/** 单击监听 */
	public interface OnSingleTapListener {
		void onSingleTap();
	}

	private GestureDetector mGestureDetector;
	private Matrix mMatrix;
	private OnSingleTapListener mSingleTapListener;
	/** 是否允许双击缩放 */
	private boolean mIsClickZoom = true;
	/** 当前是否处于放大状态 */
	private boolean mIsZoomed = false;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMatrix = new Matrix();
		// MATRIX scale type is what makes setImageMatrix take effect; with any other scale type
		// the view computes its own matrix.
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mSingleTapListener != null) {
					mSingleTapListener.onSingleTap();
				}
				// Returns true so the tap counts as handled even when no listener is set.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!mIsClickZoom || getDrawable() == null) {
					return false;
				}
				if (mIsZoomed) {
					fitImage();
				} else {
					// 以点击位置为中心放大2倍
					mMatrix.postScale(2f, 2f, e.getX(), e.getY());
					// postScale builds on the fitted matrix, so a 0.27 fit becomes 0.54 while the
					// tapped point stays put on screen.
					setImageMatrix(mMatrix);
					mIsZoomed = true;
				}
				return true;
			}
		});
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		mSingleTapListener = listener;
	}

	/** 设置是否允许双击缩放 */
	public void setIsclickZoom(boolean isClickZoom) {
		mIsClickZoom = isClickZoom;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The first fit returns early while width or height is still 0, so a bounds change is
		// where the image is first fitted; layouts that change nothing keep any current zoom.
		if (changed) {
			fitImage();
		}
	}

	/** 把图片按比例缩放后居中显示在控件内 */
	private void fitImage() {
		// 父类构造时可能已调用 setImageDrawable，此时矩阵尚未创建
		if (mMatrix == null) {
			return;
		}
		Drawable d = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// The smaller ratio keeps the whole image visible. For example, a 4000x3000 image in a
		// 1080x1920 view gives min(0.27, 0.64) = 0.27, so it is drawn at 1080x810 and shifted down
		// by (1920 - 810) / 2 = 555.
		float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
		setImageMatrix(mMatrix);
		mIsZoomed = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Always true, so the detector receives the rest of every gesture; a double tap needs the
		// later down and up events to arrive here.
		return true;
	}
}
