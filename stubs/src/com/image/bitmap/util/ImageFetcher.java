// Stand-in for the image library's ImageFetcher: downloads an image URL into the cache directory
// and decodes it scaled down to about the requested size.
package com.image.bitmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.b.a.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageFetcher extends j {
	private final int imageSize;

	public ImageFetcher(Context context, int imageSize) {
		this.imageSize = imageSize;
	}

	@Override
	protected Bitmap processBitmap(String url) {
		File file = imageCache == null ? null : imageCache.getDiskFile(url);
		boolean temporary = file == null;
		try {
			if (temporary) {
				file = File.createTempFile("image", null);
			}
			if (temporary || !file.exists()) {
				download(url, file);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int sample = 1;
			while (imageSize > 0 && options.outWidth / (sample * 2) >= imageSize
					&& options.outHeight / (sample * 2) >= imageSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (IOException e) {
			return null;
		} finally {
			if (temporary && file != null) {
				file.delete();
			}
		}
	}

	private static void download(String url, File file) throws IOException {
		File temp = new File(file.getPath() + ".part");
		InputStream in = new URL(url).openStream();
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
			throw new IOException("Could not store " + file);
		}
	}
}
