// Stand-in for the image library's ImageCache: a memory cache of bitmaps in front of a directory of
// downloaded image files.
package com.image.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class ImageCache {
	private LruCache<String, Bitmap> memoryCache;
	private File diskDir;

	public ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		diskDir = params.diskCacheDir;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/** The file an image is downloaded to, or null once the cache is closed. */
	public synchronized File getDiskFile(String key) {
		if (diskDir == null) {
			return null;
		}
		diskDir.mkdirs();
		return new File(diskDir, String.valueOf(key.hashCode()));
	}

	public synchronized void close() {
		// This only stops getDiskFile from naming files; the memory cache and the files stay,
		// unlike the library's ImageCache, which closes its disk cache.
		diskDir = null;
	}

	public static class ImageCacheParams {
		int memCacheSize = 5 * 1024 * 1024;
		File diskCacheDir;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/** Memory cache size as a share (0.05 to 0.8) of the VM's maximum memory. */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.05f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.05 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}
}
