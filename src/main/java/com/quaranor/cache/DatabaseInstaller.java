/*
 * Installs a bundled read-only SQLite database by copying a raw resource into the app's databases
 * folder. isDatabaseReady checks whether final_basic.db can be opened and also deletes two older
 * database files. copyDatabase writes the resource to that same path, so a caller can run it
 * whenever the check returns false.
 */
package com.quaranor.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.quaranor.job1001.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库安装程序
 *
 */
public class DatabaseInstaller {
	
	private Context context;
	
	public DatabaseInstaller(Context context) {
		this.context = context;
	}

	/**
	 * 判断数据库是否存在
	 */
	public boolean isDatabaseReady() {
		SQLiteDatabase db = null;
		try {//open database file.
			// If the open fails, the SQLiteException is swallowed, db stays null and the method
			// returns false.
			db = SQLiteDatabase.openDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		//remove old db
		File dbFile = context.getDatabasePath("basic.db");
		if (dbFile.exists()) {
			dbFile.delete();
		}
		dbFile = context.getDatabasePath("eg_basic.db");
		if (dbFile.exists()) {
			dbFile.delete();
		}
		if (db != null) {
			db.close();
		}
		// db has already been closed here, so this only reports whether the open succeeded.
		return (db != null);
	}

	/**
	 * 复制数据库
	 */
	public void copyDatabase() {
		//检查文件夹是否存在,不存在新建
		File file = new File("/data/data/com.quaranor.job1001/databases/");
		if (!file.exists()) {
			file.mkdirs();
		}
		
		FileOutputStream outStream = null;
		try {
			// Opening the stream creates or truncates the target file; if that fails, the method
			// returns before the resource is opened.
			outStream = new FileOutputStream("/data/data/com.quaranor.job1001/databases/final_basic.db");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		InputStream inStream = context.getResources().openRawResource(R.raw.data);
		
		byte [] buffer = new byte[8192];
		int count = 0;
		try {
			// The loop ends when read returns -1 at end of stream; the finally block closes both
			// streams either way.
			while ((count = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, count);
				outStream.flush();
			}
		} catch (IOException e) {
		} finally {
			try {
				inStream.close();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
