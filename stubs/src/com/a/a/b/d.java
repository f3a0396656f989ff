// Stand-in for the obfuscated image-loader library's loader (class d): fetches images by URL through
// java.net.URL and a ContentHandler on a small thread pool, keeps them in a memory cache and binds
// them to ImageViews on the main thread.
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URL;
import java.net.URLStreamHandlerFactory;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class d {
	/** Default memory cache size in bytes. */
	public static final long a = 4L * 1024 * 1024;

	/** Result of one load; both methods run on the main thread with the ImageView passed in. */
	public interface c {
		void a(ImageView view, String url, Bitmap bitmap);

		void a(ImageView view, String url, Throwable error);
	}

	private final ExecutorService executor;
	private final URLStreamHandlerFactory streamFactory;
	private final ContentHandler bitmapHandler;
	private final LruCache<String, Bitmap> cache;
	private final Set<String> adapterLoads = Collections.synchronizedSet(new HashSet<String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public d(int taskLimit, URLStreamHandlerFactory streamFactory, ContentHandler bitmapHandler,
			ContentHandler prefetchHandler, long cacheSize) {
		// prefetchHandler is ignored in this stub, unlike the library's loader, which uses it to
		// prefetch images.
		this.executor = Executors.newFixedThreadPool(taskLimit, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "image-loader");
				t.setDaemon(true);
				return t;
			}
		});
		this.streamFactory = streamFactory;
		this.bitmapHandler = bitmapHandler;
		this.cache = new LruCache<String, Bitmap>((int) Math.min(cacheSize, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** The loader the application publishes as the "com.google.android.imageloader" service. */
	public static d a(Context context) {
		d loader = (d) context.getApplicationContext().getSystemService("com.google.android.imageloader");
		if (loader == null) {
			throw new IllegalStateException("ImageLoader not available");
		}
		return loader;
	}

	/** Loads url and reports to callback; shows defaultRes meanwhile unless it is -1. */
	public void a(final ImageView view, final String url, final c callback, int defaultRes) {
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			callback.a(view, url, cached);
			return;
		}
		if (defaultRes != -1) {
			view.setImageResource(defaultRes);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = fetch(url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.a(view, url, bitmap);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.a(view, url, e);
						}
					});
				}
			}
		});
	}

	/**
	 * Binds url's image to view if it is cached. Otherwise shows defaultRes and loads it; once it is
	 * cached the adapter is told to bind again.
	 */
	public void a(final BaseAdapter adapter, ImageView view, final String url, int defaultRes) {
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (defaultRes != -1) {
			view.setImageResource(defaultRes);
		}
		if (url == null || url.length() == 0 || !adapterLoads.add(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(url);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// The placeholder stays.
				} finally {
					adapterLoads.remove(url);
				}
			}
		});
	}

	private Bitmap fetch(String url) throws IOException {
		URL target = new URL(null, url, streamFactory == null ? null
				: streamFactory.createURLStreamHandler(url.substring(0, Math.max(0, url.indexOf(':')))));
		Object content = bitmapHandler.getContent(target.openConnection());
		if (!(content instanceof Bitmap)) {
			throw new IOException("Not an image: " + url);
		}
		Bitmap bitmap = (Bitmap) content;
		cache.put(url, bitmap);
		return bitmap;
	}
}
