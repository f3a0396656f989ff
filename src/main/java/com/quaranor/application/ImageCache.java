/*
 * Stores each image once. A handler from wrap copies the first response for a URL into a file
 * named by the URL's MD5, then serves that file to the inner handler through a file URL
 * connection. Without init, and with a null dir, nothing is cached. createHandler pairs with wrap
 * to fill the cache without decoding anything.
 */
package com.quaranor.application;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * File cache for downloaded images. init picks the directory; wrap puts a handler behind the
 * cache, so each URL is downloaded once into a file and the handler reads that file afterwards.
 */
public class ImageCache {

	/**
	 * Null until init runs; every handler wrapped with a null dir shares it.
	 */
	private static File cacheDir;

	public static void init(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * Returns a handler that stores each response in dir (null means the directory init chose)
	 * before handing the stored file to handler. Without a directory it is handler itself.
	 */
	public static ContentHandler wrap(final ContentHandler handler, final File dir) {
		return new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				// The directory is chosen on each call, so a handler made before init starts
				// caching once init has run.
				File target = dir != null ? dir : cacheDir;
				if (target == null) {
					return handler.getContent(connection);
				}
				File file = new File(target, keyOf(connection.getURL().toString()));
				// A file that is already present is never downloaded again or checked for
				// staleness.
				if (!file.exists()) {
					store(connection, target, file);
				}
				return handler.getContent(file.toURI().toURL().openConnection());
			}
		};
	}

	/** A handler that only reads the response to its end, so a wrapped one just fills the cache. */
	public static ContentHandler createHandler() {
		return new ContentHandler() {
			@Override
			public Object getContent(URLConnection connection) throws IOException {
				InputStream in = connection.getInputStream();
				try {
					byte[] buffer = new byte[8192];
					while (in.read(buffer) != -1) {
					}
				} finally {
					in.close();
				}
				return null;
			}
		};
	}

	private static void store(URLConnection connection, File dir, File file) throws IOException {
		dir.mkdirs();
		// Writing to a temp file in the same directory means the keyed file only appears once it
		// is complete.
		File temp = File.createTempFile("download", ".tmp", dir);
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			// If another download stored the same key first, the rename fails but the file exists,
			// and that counts as success.
			if (!file.exists()) {
				throw new IOException("Could not store " + file);
			}
		}
	}

	private static String keyOf(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x pads to 32 hex digits, so a digest that starts with zero bytes still gives a
			// 32-character name.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
