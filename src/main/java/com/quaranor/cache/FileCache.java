/*
 * Caches response strings as files in a fixed folder on external storage, each keyed by an MD5 of
 * url, post parameters and token. readCache treats a file as valid for ten minutes after its last
 * modification and deletes it once it is older. writeCache overwrites the file for a key, and
 * deleteCache removes it. All three build the path the same way, so a key from buildCacheKey that
 * writeCache stored is found again by readCache.
 */
package com.quaranor.cache;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.http.util.EncodingUtils;

public class FileCache {

	/**
	 * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
	 */
	private static int timeoutMillis = 1000*60*10;

	private static String appFolder = "careerapp";

	private static boolean isStorageMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	private static File getAppDir(String appDir) {
		// The argument is appended straight onto the storage root path, so it must start with a
		// separator, as the callers' "/careerapp/dataCache/" does.
		File dir = new File(Environment.getExternalStorageDirectory() + appDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String buildCacheKey(String url, String postParam, String token) {
		StringBuilder sb = new StringBuilder();
		sb.append(url).append(postParam).append(token);
		// StringBuilder appends a null argument as the text "null", so null parts still produce a
		// key.
		return StringUtil.md5(sb.toString());
	}

	public static String readCache(String key) {
		String ret = null;
		if (!StringUtil.isBlank(key) && isStorageMounted()) {
			File dir = getAppDir("/" + appFolder + "/dataCache/");
			File file = new File(dir.getAbsolutePath() + "/" + key);
			if (file.exists() && file.isFile()) {
				long curTimeMillis = System.currentTimeMillis();
				long fileTimeMillis = file.lastModified();
				// 缓存过期或修改时间异常时删除缓存文件
				if (curTimeMillis - fileTimeMillis < 0 || curTimeMillis - fileTimeMillis > timeoutMillis) {
					file.delete();
				} else {
					ret = readFile(file);
				}
			}
		}
		return ret;
	}

	public static boolean deleteCache(String key) {
		boolean ret = false;
		if (!StringUtil.isBlank(key) && isStorageMounted()) {
			File dir = getAppDir("/" + appFolder + "/dataCache/");
			File file = new File(dir.getAbsolutePath() + "/" + key);
			if (file.exists() && file.isFile()) {
				ret = file.delete();
			}
		}
		return ret;
	}

	public static boolean writeCache(String data, String key) {
		File dir = getAppDir("/" + appFolder + "/dataCache/");
		File file = new File(dir.getAbsolutePath() + "/" + key);
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(file);
			pw.write(data);
			pw.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		return false;
	}

	private static String readFile(File file) {
		FileInputStream fin = null;
		String ret = null;
		try {
			fin = new FileInputStream(file);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			fin.close();
			ret = EncodingUtils.getString(buffer, "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

}
