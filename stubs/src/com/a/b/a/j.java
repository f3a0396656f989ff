// Stand-in for the image library's obfuscated ImageWorker (class j): loads images for ImageViews
// on a background pool through the subclass's processBitmap, with a loading image, a cache, and
// pause / exit-early switches.
package com.a.b.a;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.image.bitmap.util.ImageCache;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class j {
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The URL each view waits for; a recycled view only takes its newest image. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final Object pauseLock = new Object();
	protected ImageCache imageCache;
	private int loadingImage;
	private volatile boolean exitTasksEarly = false;
	private boolean pauseWork = false;

	/** Downloads and decodes the image for url, or returns null. Runs on a background thread. */
	protected abstract Bitmap processBitmap(String url);

	/** loadImage: binds the cached image, or shows the loading image and loads it. */
	public void a(final String url, final ImageView view) {
		if (url == null) {
			return;
		}
		Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(url);
		wanted.put(view, url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(loadingImage);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (pauseWork && !exitTasksEarly) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (exitTasksEarly) {
					return;
				}
				final Bitmap bitmap = processBitmap(url);
				if (bitmap == null) {
					return;
				}
				if (imageCache != null) {
					imageCache.addBitmapToMemCache(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!exitTasksEarly && url.equals(wanted.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		// fragmentManager is ignored in this stub, unlike the library's ImageWorker, which keeps
		// the cache in a retained fragment across configuration changes.
		imageCache = new ImageCache(params);
	}

	public void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		setPauseWork(false);
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	/** Downloaded files are written whole as they arrive, so there is nothing left to flush. */
	public void flushCache() {
	}

	public void closeCache() {
		if (imageCache != null) {
			imageCache.close();
		}
	}
}
