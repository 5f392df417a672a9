/*
 * Default BitmapDisplayer used by ImageLoader; it hands a resource id or a decoded bitmap straight
 * to the ImageView, with no animation or transformation.
 */
package com.meltavex.camera.imageloader.displayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 直接把资源图或位图设置到 ImageView 上
 */
public class MatrixBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(int id, ImageView imageview) {
		imageview.setImageResource(id);
	}

	@Override
	public void display(Bitmap bitmap, ImageView imageview) {
		imageview.setImageBitmap(bitmap);
	}
}
