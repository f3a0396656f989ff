/*
 * Tracks test ids with the time each was last seen, in funnyinfo_table of egfunny_data.db. exists,
 * delete and getLastTime close their handle, while updateLastTime and insert leave theirs open
 * until close() closes the helper. Both write paths stamp lastTime with DateUtil.formatMillis of
 * the current time.
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.cache.DateUtil;

public class FunnyInfoDao {
	private FunnyDataOpenHelper dbHelper;

	public FunnyInfoDao(Context ctx) {
		dbHelper = new FunnyDataOpenHelper(ctx);
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * 是否已存在该记录
	 */
	public boolean exists(String recordId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select  count(*) from funnyinfo_table where testId = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { recordId });

		int count = 0;
		// count(*) always yields one row, so count stays 0 only when no row matches.
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		db.close();

		return count != 0;
	}

    /**
     * 删除该记录
     */
    public void delete(String testId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from funnyinfo_table where testId = ?";
        db.execSQL(sql, new String[] { testId });
        db.close();
    }

	/**
	 * 返回该记录的 lastTime
	 */
	public String getLastTime(String recordId) {
		String lastTime = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The schema sets no unique rule on testId, so if insert has added the same id twice this
		// reads whichever matching row comes first; it returns null when none matches.
		Cursor cursor = db.rawQuery("select * from funnyinfo_table where testId = ?", new String[] { recordId });
		if (cursor.moveToFirst()) {
			lastTime = cursor.getString(cursor.getColumnIndex("lastTime"));
		}
		cursor.close();
		db.close();
		return lastTime;
	}

	/**
	 * 将 lastTime 更新为当前时间
	 */
	public int updateLastTime(String recordId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lastTime", DateUtil.formatMillis(System.currentTimeMillis()));
		// Returns the number of rows changed, so 0 means the id was never inserted.
		return db.update("funnyinfo_table", values, "testId = ?", new String[] { recordId });
	}

	/**
	 * 插入新的记录
	 */
	public long insert(String recordId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("testId", recordId);
		values.put("lastTime", DateUtil.formatMillis(System.currentTimeMillis()));
		// Does not check exists, so calling it for an id already present adds a second row.
		return db.insert("funnyinfo_table", "_id", values);
	}
}
