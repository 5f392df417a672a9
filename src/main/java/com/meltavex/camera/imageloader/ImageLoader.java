/*
 * Loads local image files into ImageViews off the main thread. loadImage tags the view with the
 * path and serves a memory-cache hit at once. Otherwise it shows the optional placeholder,
 * measures the target size and queues a decode on a two-thread pool. The decode reads the bounds
 * first and picks a sample size through ImageSizeUtil. The result is cached by path and posted
 * back to the main thread, where it is shown only if the view still carries the same path.
 */
package com.meltavex.camera.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.meltavex.camera.imageloader.displayer.BitmapDisplayer;
import com.meltavex.camera.imageloader.displayer.MatrixBitmapDisplayer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：按 ImageView 大小压缩解码，可选内存缓存
 */
public class ImageLoader {

	private static ImageLoader mInstance;

	/** 图片内存缓存 */
	private final LruCache<String, Bitmap> mLruCache;
	/** 后台解码线程 */
	private final ExecutorService mThreadPool;
	/** 主线程 Handler，用于显示结果 */
	private final Handler mUIHandler;

	private ImageLoader(Context context) {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// Cache budget in bytes, one eighth of the heap limit, for example 32 MB of a 256 MB
		// limit; sizeOf counts each bitmap's bytes, so the LRU evicts by memory and not by count.
		int cacheMemory = maxMemory / 8;
		mLruCache = new LruCache<String, Bitmap>(cacheMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(2);
		mUIHandler = new Handler(Looper.getMainLooper());
	}

	public static ImageLoader getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ImageLoader.class) {
				if (mInstance == null) {
					mInstance = new ImageLoader(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 加载本地图片到 imageView
	 */
	public void loadImage(final String path, final ImageView imageView, DisplayImageOptions options) {
		final DisplayImageOptions opts = options != null ? options : new DisplayImageOptions.Builder().build();
		final BitmapDisplayer displayer = opts.getDisplayer() != null ? opts.getDisplayer() : new MatrixBitmapDisplayer();
		// The tag records which path this view last asked for; the posted result is checked
		// against it, so a reused view does not show an older image.
		imageView.setTag(path);

		// 内存缓存命中，直接显示
		if (path != null && opts.isCacheInMemory()) {
			Bitmap cached = mLruCache.get(path);
			if (cached != null) {
				displayer.display(cached, imageView);
				return;
			}
		}

		if (opts.getImageResOnLoading() != 0) {
			displayer.display(opts.getImageResOnLoading(), imageView);
		}

		// Measured here on the calling thread, before the task is queued, because it reads the
		// view's size and layout params.
		final ImageSizeUtil.ImageSize size = ImageSizeUtil.getImageViewSize(imageView);
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeSampledBitmapFromPath(path, size.width, size.height);
				// Failed decodes are not cached, so a later call tries the file again.
				if (bitmap != null && opts.isCacheInMemory()) {
					mLruCache.put(path, bitmap);
				}
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// ImageView 已被用于加载其他图片，放弃显示
						Object tag = imageView.getTag();
						// A null path matches only a null tag; otherwise the strings must be
						// equal.
						if (path == null ? tag != null : !path.equals(tag)) {
							return;
						}
						if (bitmap != null) {
							displayer.display(bitmap, imageView);
						} else if (opts.getImageResOnFail() != 0) {
							displayer.display(opts.getImageResOnFail(), imageView);
						}
					}
				});
			}
		});
	}

	/**
	 * 根据需求的宽高压缩解码图片，文件不存在或无法解码时返回 null
	 */
	private Bitmap decodeSampledBitmapFromPath(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读取图片宽高
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels; a value of 0 or less means the file could not be read as an image.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
