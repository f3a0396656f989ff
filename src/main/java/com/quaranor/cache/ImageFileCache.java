/*
 * Keeps downloaded images as files in a directory under external storage and reloads them from
 * there. The caller must supply the four lists through the setters before use. downloadBitmap
 * fetches and decodes an image over HTTP and queues its file name. saveBitmaps pairs each pending
 * bitmap with the oldest queued name, so bitmaps must join the pending list in download order.
 * loadBitmaps and listFileNames scan the directory into the shared name list that isNotCached
 * checks, and deleteExpiredFiles removes files older than twelve hours.
 */
package com.quaranor.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageFileCache {
	/**
	 * Each of these lists stays null until its setter runs, and the methods that use it need it
	 * set first.
	 */
	private ArrayList loadedBitmaps;
	private ArrayList pendingBitmaps;
	private ArrayList fileNames;
	private ArrayList extensions;
	/** File names of the downloads, in the order their bitmaps join the pending list. */
	private final List downloadedNames = Collections.synchronizedList(new ArrayList());
	private String dirName = "";
	public ImageFileCache() {
	}
	
	public void setExtensions(ArrayList extensions) {
		this.extensions = extensions;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setPendingBitmaps(ArrayList pendingBitmaps) {
		this.pendingBitmaps = pendingBitmaps;
	}

	public void setLoadedBitmaps(ArrayList loadedBitmaps) {
		this.loadedBitmaps = loadedBitmaps;
	}

	public void setFileNames(ArrayList fileNames) {
		this.fileNames = fileNames;
	}


	/**
	 * Keeps the text after the last slash, so a/b/photo.png gives photo.png, and a string with no
	 * slash is returned whole because -1 + 1 is 0.
	 */
	public String getFileName(String urlString) {
		return urlString.substring(urlString.lastIndexOf("/") + 1,
				urlString.length());
	}

	/**
	 * Returns null when the request, read or decode fails, since every exception is caught and
	 * printed. The name is queued only for a decoded bitmap.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL downUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) downUrl
					.openConnection();
			// 20 * 1000 ms gives a 20-second read timeout.
			urlConnection.setReadTimeout(20 * 1000);
			urlConnection.setRequestMethod("GET");
			InputStream inputStream = urlConnection.getInputStream();
			byte[] data = readStream(inputStream);
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				downloadedNames.add(getFileName(url));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Creates the directory if it is absent, then appends the names of plain files to the shared
	 * list without clearing it, skipping subdirectories. If storage is not mounted, the list comes
	 * back unchanged.
	 */
	public ArrayList listFileNames() {
		if (isStorageMounted()) {
			try {
				File root = Environment.getExternalStorageDirectory();
				File fileDirectory = new File(root.getPath() + "/" + dirName);
				if (!fileDirectory.exists()) {
					fileDirectory.mkdirs();
				}
				File[] files = fileDirectory.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.isFile()) {
							fileNames.add(file.getName());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fileNames;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. It
	 * returns null if reading fails.
	 */
	public byte[] readStream(InputStream inputStream) {
		byte[] buffer = new byte[1024];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			inputStream.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList loadBitmaps() {
		if (isStorageMounted()) {
			File root = Environment.getExternalStorageDirectory();
			String fileDirName = root.getPath() + "/" + dirName;
			File fileDirectory = new File(fileDirName);
			if (!fileDirectory.exists()) {
				fileDirectory.mkdirs();
			}
			File[] files = fileDirectory.listFiles();
			String fileName = "";
			// listFiles returns null when the directory can't be listed, which is treated as zero
			// files.
			int len = files == null ? 0 : files.length;
			for (int i = 0; i < len; i++) {
				fileName = files[i].getName();
				// Every entry's name is recorded, including entries that are not images.
				fileNames.add(fileName);
				int j = fileName.indexOf(".");
				if (j > -1) {
					// Takes the text after the last dot and uppercases it, so photo.thumb.jpg
					// yields JPG.
					String ended = fileName.substring(
							fileName.lastIndexOf(".") + 1, fileName.length())
							.toUpperCase();
					if (getSupportedExtensions().contains(ended)) {
						Bitmap bitmap = BitmapFactory.decodeFile(fileDirName
								+ fileName);
						if (bitmap != null) {
							loadedBitmaps.add(bitmap);
						}
					}
				}
			}
			return loadedBitmaps;
		}
		return null;
	}

	/**
	 * Appends the five uppercase extensions to the supplied list and returns that same list.
	 */
	public ArrayList getSupportedExtensions() {
		extensions.add("JPEG");
		extensions.add("JPG");
		extensions.add("PNG");
		extensions.add("GIF");
		extensions.add("BMP");
		return extensions;
	}

	/**
	 * Each pending bitmap takes the head of the name queue, so the queue must hold at least as
	 * many names as there are pending bitmaps, or remove(0) throws. The pending list is emptied
	 * afterwards.
	 */
	public void saveBitmaps() {
		if (isStorageMounted()) {
			File targetDir = Environment.getExternalStorageDirectory();
			String dirPath = targetDir.getPath() + "/" + dirName;
			int size = pendingBitmaps.size();
			for (int i = 0; i < size; i++) {
				Bitmap bitmap = (Bitmap) pendingBitmaps.get(i);
				saveBitmap(bitmap, dirPath, (String) downloadedNames.remove(0));
			}
			pendingBitmaps.clear();
		}
	}

	public void deleteExpiredFiles() {
		if (isStorageMounted()) {
			File targetDir = Environment.getExternalStorageDirectory();
			String dirPath = targetDir.getPath() + "/" + dirName;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (dir != null && dir.listFiles() != null) {
				for (File file : dir.listFiles()) {
					long lastModified = file.lastModified();
					long currentTime = System.currentTimeMillis();
					// 12 * 60 * 60 * 1000 is 43,200,000, so a file last modified more than twelve
					// hours ago is deleted.
					if (currentTime > (lastModified + 12 * 60 * 60 * 1000)) {                                             //ms
						file.delete();
					}
				}
			}
		}
	}

	private void saveBitmap(Bitmap bitmap,
			final String dirPath, final String fileName) {
		FileOutputStream fos = null;
		try {
			final File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dirPath + "/" +fileName);
			fos = new FileOutputStream(file);
			// Always encodes as PNG, whatever extension the file name carries.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reflects only what the name list holds, which is filled by listFileNames or loadBitmaps on
	 * top of whatever the setter supplied.
	 */
	public boolean isNotCached(String fileName) {
		return !fileNames.contains(fileName);
	}

	public boolean isStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
