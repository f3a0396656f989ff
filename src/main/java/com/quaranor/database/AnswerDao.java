/*
 * Stores and reads one answer per user and question pair in the answer_info table of the database
 * EgDataHelper opens, and each method gets its own handle and closes it before returning.
 * findAnswer looks the pair up, insertAnswer adds a row carrying all four values, and updateAnswer
 * rewrites the answer fields of the rows that match the pair.
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.data.JobInfo;

public class AnswerDao {
	private EgDataHelper dbHelper;

	public AnswerDao(Context ctx) {
		dbHelper = new EgDataHelper(ctx);
	}
	
	/**
	 * Returns null when no row matches; otherwise the first matching row's answer_id becomes the
	 * JobInfo job id and its answer_content becomes the requirement.
	 */
	public JobInfo findAnswer(String userid, String questionId) {
		JobInfo answer = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "user_id = ? and question_id = ?";
		Cursor cursor = db.query("answer_info", new String[]{"answer_id",
				"answer_content"}, sql, new String[] { userid , questionId },
				null, null,
				null);

		if (cursor.moveToFirst()) {
			answer = new JobInfo();
			answer.setJobId(cursor.getString(cursor
					.getColumnIndex("answer_id")));
			answer.setRequirement(cursor.getString(cursor
					.getColumnIndex("answer_content")));
		}
		cursor.close();
		db.close();

		return answer;
	}
	
	public long insertAnswer(String userid, String questionId,
			String answerId, String content) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("answer_id", answerId);
		values.put("answer_content", content);
		values.put("user_id", userid);
		values.put("question_id", questionId);
		// Returns the new row id, or -1 when SQLite reports an error.
		long resp = db.insert("answer_info", "_id", values);
		db.close();
		return resp;
	}
	

	/**
	 * Only answer_id and answer_content change; the returned count is the number of rows updated,
	 * so 0 means the pair had no row yet.
	 */
	public long updateAnswer(String userid, String questionId,
			String answerId, String content) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("answer_id", answerId);
		values.put("answer_content", content);
		
		long resp = db.update("answer_info", values, "user_id = ? and question_id = ?", new String[] {userid , questionId});
		db.close();
		return resp;
	}

}
