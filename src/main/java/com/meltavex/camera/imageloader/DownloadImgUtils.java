/*
 * Fetches images over HTTP with HttpURLConnection, either copying the raw bytes to a file or
 * decoding a bitmap scaled to fit an ImageView. The decoding path reads the response once for
 * dimensions, rewinds, and decodes again with a sample size from ImageSizeUtil. Both methods print
 * and swallow exceptions, close their streams in finally, and report failure only by return value.
 */
package com.meltavex.camera.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {
	/**
	 * Returns true only after every byte has been copied and flushed; any exception yields false
	 * and may leave a partly written file behind.
	 */
	public static boolean downloadImgByUrl(String urlStr, File file) {
		FileOutputStream fos = null;
		InputStream is = null;
		URL url = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			// Copies in 512-byte chunks; read returns -1 at end of stream, and len can be smaller
			// than the buffer on any read.
			byte[] buffer = new byte[512];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}
	
	/**
	 * 根据imageview显示的大小获得bitmap
	 */
	public static Bitmap downloadImgByUrl(String urlStr, ImageView imageview) {
		InputStream bufferedInStream = null;
		FileOutputStream fos = null;
		boolean isCloseFos = false;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			bufferedInStream = new BufferedInputStream(conn.getInputStream());
			// Marks the start so the stream can be rewound after the bounds pass; the buffer may
			// grow to hold the whole image until reset.
			bufferedInStream.mark(Integer.MAX_VALUE);
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
			// and outHeight for the sample-size calculation.
			ops.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bufferedInStream,null,ops);
			
			ImageSizeUtil.ImageSize imageViewSize = ImageSizeUtil.getImageViewSize(imageview);
			
			int sampleSize = ImageSizeUtil.caculateInSampleSize(ops, imageViewSize.width, imageViewSize.height);
			ops.inSampleSize = sampleSize;
			ops.inJustDecodeBounds = false;
			
			// Rewinds to the mark so the real decode starts again from the first byte.
			bufferedInStream.reset();
			Bitmap bitmap = BitmapFactory.decodeStream(bufferedInStream, null, ops);
			conn.disconnect();
			
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedInStream != null) {
					bufferedInStream.close();
				}
			} catch (IOException e) {
			}
			try {
				if (isCloseFos) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		// Reached on any exception, so callers must handle a null bitmap.
		return null;
	}
}
