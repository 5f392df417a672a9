/*
 * Works out how large a local image should be decoded for a given ImageView and turns that into a
 * BitmapFactory sample size. ImageLoader calls getImageViewSize on the calling thread, then
 * caculateInSampleSize with the bounds read from the file.
 */
package com.meltavex.camera.imageloader;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeUtil {

	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * 根据ImageView获得适当的压缩的宽和高
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		// 实际大小，否则layout中声明的大小，否则最大值，都没有时用屏幕大小
		int width = size(imageView.getWidth(), lp != null ? lp.width : 0, imageView.getMaxWidth(),
				displayMetrics.widthPixels);
		int height = size(imageView.getHeight(), lp != null ? lp.height : 0, imageView.getMaxHeight(),
				displayMetrics.heightPixels);

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	private static int size(int actual, int declared, int max, int screen) {
		// Takes the first positive value of measured, declared and maximum size. match_parent and
		// wrap_content are negative, and an unset maximum is Integer.MAX_VALUE, so those fall back
		// to the screen: an unmeasured match_parent view on a 1080-pixel-wide screen gets 1080.
		int size = actual > 0 ? actual : declared > 0 ? declared : max;
		return size <= 0 || size == Integer.MAX_VALUE ? screen : size;
	}

	/**
	 * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		// A zero or negative request decodes at full size.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (width > reqWidth || height > reqHeight) {
			int widthRatio = Math.round(width * 1.0f / reqWidth);
			int heightRatio = Math.round(height * 1.0f / reqHeight);
			// The larger ratio wins so both sides fit: 4000x3000 into 1080x1920 gives round(3.70)
			// = 4 and round(1.56) = 2, so 4.
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		return Math.max(inSampleSize, 1);
	}
}
