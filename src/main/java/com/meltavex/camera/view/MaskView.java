/*
 * Draws a translucent gray shade over the screen except a centre rectangle and outlines that
 * rectangle, before the ImageView paints its own content. Callers set either an integer Rect or a
 * float RectF with a corner radius; each setter stores it and requests a redraw, and onDraw shades
 * around and outlines each one that is non-null. Shading spans the screen size read once in the
 * constructor, not the view's own bounds.
 */
package com.meltavex.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.meltavex.camera.util.DisplayUtil;

public class MaskView extends ImageView {

	private static final String TAG = "CameraMask";

	// 阴影Paint
	private Paint mAreaPaint;
	// 方框paint
	private Paint mLinePaint;

	// 中间方框大小
	private Rect mCenterRect = null;

	// 中间方框大小
	private RectF mCenterRectF = null;
	
	/**
	 * Corner radius in pixels for the rounded RectF outline; replaced on each setCenterRectF call.
	 */
	private int rectAngle = 10;
	
	private Context mContext;
	//屏幕宽度
	int widthScreen;
	//屏幕高度
	int heightScreen;

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		mContext = context;
		// Screen size is read only here, so the shaded extents stay as measured when the view was
		// built.
		Point p = DisplayUtil.getScreenMetrics(mContext);
		widthScreen = p.x;
		heightScreen = p.y;
	}

	private void initPaint() {
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.BLACK);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(3);
		// setAlpha follows setColor because setColor also sets alpha from the colour; in the other
		// order the line would be fully opaque black.
		mLinePaint.setAlpha(20);

		mAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAreaPaint.setColor(Color.GRAY);
		mAreaPaint.setStyle(Paint.Style.FILL);
		mAreaPaint.setAlpha(110);
	}

	public void setCenterRect(Rect rect) {
		Log.i(TAG, "setCenterRect...");
		mCenterRect = rect;
		// postInvalidate schedules onDraw and can be called off the UI thread.
		postInvalidate();
	}

	public void setCenterRectF(RectF rectf,int angle) {
		Log.i(TAG, "setCenterRectf...");
		mCenterRectF = rectf;
		rectAngle = angle;
		postInvalidate();
	}

	/**
	 * The argument is not used; only the integer rect is cleared, so a RectF set earlier keeps
	 * being drawn.
	 */
	public void clearCenterRect(Rect rect) {
		mCenterRect = null;
		postInvalidate();
	}

	public Rect getmCenterRect() {
		return mCenterRect;
	}

	public RectF getmCenterRectf() {
		return mCenterRectF;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Log.i(TAG, "onDraw...");
		// Both branches can run in one pass when both rects are set.
		if (mCenterRect != null) {
			/*
			 * 
			 * (0,0) --------------------------------------- | | | ______
			 * mCenterRect.top | | | |Rect | |
			 * |_____________|__mCenterRect.bottom____| | | mCenterRect.left |
			 * | mCenterRect.right | |
			 * ---------------------------------------(screen.right,screen.buttom)
			 * 
			 *
			 * 如上图所示：
			 * 
			 * | | 表示四块阴影区域，分别为：
			 * 
			 * 第一块： 从(0, 0)到(screen.right, mCenterRect.top)
			 * 
			 * 第二块： 从(0,mCenterRect.bottom)到(screen.right, screen.buttom)
			 * 
			 * 第三块： 从(mCenterRect.left,mCenterRect.top)到(0, mCenterRect.bottom)
			 * 
			 * 第四块： 从(mCenterRect.right,mCenterRect.top)到(screen.right,
			 * mCenterRect.bottom)
			 */
			// 画四周阴影区域
			canvas.drawRect(0, 0, widthScreen, mCenterRect.top,
					mAreaPaint);
			// With top 100, bottom 300, left 50 and right 250 on a 720x1280 screen, the four bands
			// are (0,0)-(720,100), (0,301)-(720,1280), (0,100)-(49,301) and (251,100)-(720,301),
			// so the rect itself stays unshaded.
			canvas.drawRect(0, mCenterRect.bottom + 1, widthScreen,
					heightScreen, mAreaPaint);
			canvas.drawRect(0, mCenterRect.top, mCenterRect.left - 1,
					mCenterRect.bottom + 1, mAreaPaint);
			canvas.drawRect(mCenterRect.right + 1, mCenterRect.top,
					widthScreen, mCenterRect.bottom + 1, mAreaPaint);

			// 画方框
			canvas.drawRect(mCenterRect, mLinePaint);
		}

		if (mCenterRectF != null) {
			/*
			 * 
			 * (0,0) --------------------------------------- | | | ______
			 * mCenterRectf.top | | | |Rect | |
			 * |_____________|__mCenterRectf.bottom____| | | mCenterRectf.left
			 * | mCenterRectf.right | |
			 * ---------------------------------------(screen.right,screen.buttom)
			 * 
			 *
			 * 如上图所示：
			 * 
			 * | | 表示四块阴影区域，分别为：
			 * 
			 * 第一块： 从(0, 0)到(screen.right, mCenterRectf.top)
			 * 
			 * 第二块： 从(0,mCenterRectf.bottom)到(screen.right, screen.buttom)
			 * 
			 * 第三块： 从(mCenterRectf.left,mCenterRectf.top)到(0,
			 * mCenterRectf.bottom)
			 * 
			 * 第四块： 从(mCenterRectf.right,mCenterRectf.top)到(screen.right,
			 * mCenterRectf.bottom)
			 */
			// 画四周阴影区域
			canvas.drawRect(0, 0, widthScreen, mCenterRectF.top,
					mAreaPaint);
			// Same four bands as for the Rect, using float edges; the outline below uses rectAngle
			// as both corner radii.
			canvas.drawRect(0, mCenterRectF.bottom + 1, widthScreen,
					heightScreen, mAreaPaint);
			canvas.drawRect(0, mCenterRectF.top, mCenterRectF.left - 1,
					mCenterRectF.bottom + 1, mAreaPaint);
			canvas.drawRect(mCenterRectF.right + 1, mCenterRectF.top,
					widthScreen, mCenterRectF.bottom + 1, mAreaPaint);

			// 画方框
			canvas.drawRoundRect(mCenterRectF, rectAngle, rectAngle, mLinePaint);
		}

		// Called last, so the ImageView's drawable is painted over the shade and outline.
		super.onDraw(canvas);
	}
}
