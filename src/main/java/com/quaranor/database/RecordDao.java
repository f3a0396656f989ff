/*
 * Remembers which record ids of which type have been seen, in history_table of egfunny_data.db.
 * exists checks for a pair, and insert adds one without checking and leaves its handle open until
 * close().
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录历史纪录
 */
public class RecordDao {
	private FunnyDataOpenHelper dbHelper;

	public RecordDao(Context ctx) {
		dbHelper = new FunnyDataOpenHelper(ctx);
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * 是否曾经纪录过
	 */
	public boolean exists(String recordId, int recordType) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select  count(*) from history_table where recordId = ? and recordType = ?";
		// recordType is bound as text, and because the column is declared Integer, SQLite converts
		// that text to a number before comparing, so "3" matches a stored 3.
		Cursor cursor = db.rawQuery(sql, new String[] { recordId, String.valueOf(recordType) });

		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		db.close();

		return count != 0;
	}

	/**
	 * 插入新的记录
	 */
	public long insert(String recordId, int recordType) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("recordId", recordId);
		values.put("recordType", recordType);
		return db.insert("history_table", "_id", values);
	}
}
