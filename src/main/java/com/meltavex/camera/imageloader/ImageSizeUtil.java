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

		// 获取imageview的实际宽度
		int width = imageView.getWidth();
		if (width <= 0 && lp != null && lp.width > 0) {
			// 获取imageview在layout中声明的宽度
			width = lp.width;
		}
		if (width <= 0) {
			// 检查最大值
			width = imageView.getMaxWidth();
		}
		if (width <= 0 || width == Integer.MAX_VALUE) {
			width = displayMetrics.widthPixels;
		}

		int height = imageView.getHeight();
		if (height <= 0 && lp != null && lp.height > 0) {
			height = lp.height;
		}
		if (height <= 0) {
			height = imageView.getMaxHeight();
		}
		if (height <= 0 || height == Integer.MAX_VALUE) {
			height = displayMetrics.heightPixels;
		}

		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	/**
	 * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
	 */
	public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		if (width > reqWidth || height > reqHeight) {
			int widthRadio = Math.round(width * 1.0f / reqWidth);
			int heightRadio = Math.round(height * 1.0f / reqHeight);
			inSampleSize = Math.max(widthRadio, heightRadio);
		}
		return Math.max(inSampleSize, 1);
	}
}
