/*
 * Contract for putting an image into an ImageView, from a drawable id or a Bitmap.
 */
package com.meltavex.camera.imageloader.displayer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapDisplayer {
	void display(int id,ImageView imageview);
	void display(Bitmap bitmap, ImageView imageview);
}
