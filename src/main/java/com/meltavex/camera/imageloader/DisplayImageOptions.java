/*
 * Immutable set of loading options read by ImageLoader: placeholder and failure resource ids,
 * whether decoded bitmaps go into the memory cache, and the displayer that puts results on the
 * view. Builder setters return the builder for chaining, and build copies its current values.
 */
package com.meltavex.camera.imageloader;

import com.meltavex.camera.imageloader.displayer.BitmapDisplayer;

/**
 * 图片加载参数，通过 Builder 创建
 */
public class DisplayImageOptions {

	private final int imageResOnLoading;
	private final int imageResOnFail;
	private final boolean cacheInMemory;
	private final BitmapDisplayer displayer;

	private DisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResOnFail = builder.imageResOnFail;
		cacheInMemory = builder.cacheInMemory;
		displayer = builder.displayer;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public BitmapDisplayer getDisplayer() {
		return displayer;
	}

	public static class Builder {
		/**
		 * Resource id 0 means no image, and ImageLoader skips the placeholder or failure display
		 * when it sees 0.
		 */
		private int imageResOnLoading = 0;
		private int imageResOnFail = 0;
		private boolean cacheInMemory = false;
		/**
		 * Left null unless set; ImageLoader then falls back to MatrixBitmapDisplayer.
		 */
		private BitmapDisplayer displayer;

		/** 加载中显示的图片 */
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		/** 加载失败显示的图片 */
		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/** 本加载器只做内存缓存，此设置不起作用 */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			return this;
		}

		public Builder displayer(BitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
