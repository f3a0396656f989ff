/*
 * Records which job ids each user has applied to, in the applyed_info table of the database opened
 * through EgDataHelper. Each method opens the database, runs its statements and closes it before
 * returning, so no connection stays open between calls.
 */
package com.quaranor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class ApplyedJobDao {
	private EgDataHelper myDBHelper;

	public ApplyedJobDao(Context context) {
		myDBHelper = new EgDataHelper(context);
	}

	public boolean isApplied(String zwid, String userId) {
		boolean result = false;
		// A null userId returns false without touching the database.
		if (userId != null) {
			SQLiteDatabase db = myDBHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from applyed_info where zwid =  ? and userId = ?",
					new String[] { zwid, userId });
			// This is true if at least one row matches, so duplicate rows still count as a single
			// applied job.
			result = cursor.moveToFirst();
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * Existing rows are not checked, so repeating a call adds a duplicate row.
	 */
	public void insertApplied(String zwid, String userId) {
		SQLiteDatabase db = myDBHelper.getWritableDatabase();
		db.execSQL("insert into applyed_info(zwid,userId) values(?,?)",
				new String[] { zwid, userId });
		db.close();
	}

	public void insertAllApplied(ArrayList zwids, String userId) {
		if (userId != null) {
			SQLiteDatabase db = myDBHelper.getWritableDatabase();
			// Each id gets its own insert and there is no enclosing transaction, so a failure
			// partway through leaves the earlier rows written.
			Iterator td = zwids.iterator();
			while (td.hasNext()) {
				String zwid = (String) td.next();
				db.execSQL("insert into applyed_info(zwid,userId) values(?,?)",
						new String[] { zwid, userId });
			}
			db.close();
		}
	}
}
