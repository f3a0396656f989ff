/*
 * Records favored job ids in the job_faver table of the EgDataHelper database, opening and closing
 * a handle on each call and printing and swallowing any error.
 */
package com.quaranor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class JobFavorDao {
	private EgDataHelper dbHelper;

	public JobFavorDao(Context ctx) {
		dbHelper = new EgDataHelper(ctx);
	}

	/**
	 * Does not check isFavorite first, so whether repeated calls add more rows for the same zwid
	 * depends on the table's constraints.
	 */
	public void addFavorite(String zwid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String sql = "insert into job_faver(zwid) values(?)";
			db.execSQL(sql, new String[] { zwid });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	public boolean isFavorite(String zwid) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		String sql = "select * from job_faver where zwid=?";
		try {
			cursor = db.rawQuery(sql, new String[] { zwid });
			// moveToFirst succeeds only when a row exists, so any matching row gives true; no
			// match or an error gives false.
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					result = true;
				} else {
					result = false;
				}
			} else {
				result = false;
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			db.close();
		}

		return result;
	}
}
