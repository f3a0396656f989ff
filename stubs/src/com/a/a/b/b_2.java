// Stand-in for the obfuscated image-loader library's bitmap ContentHandler (decodes a URL's stream into a Bitmap).
package com.a.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;

public class b_2 extends ContentHandler {
	@Override
	public Bitmap getContent(URLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Image could not be decoded: " + connection.getURL());
			}
			return bitmap;
		} finally {
			in.close();
		}
	}
}
