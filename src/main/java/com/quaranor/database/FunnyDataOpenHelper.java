/*
 * Creates the egfunny_data.db schema at version 1: onCreate builds funnyinfo_table, keyed by
 * testId with a lastTime, and history_table, which holds recordId and recordType pairs.
 */
package com.quaranor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FunnyDataOpenHelper extends SQLiteOpenHelper {

	public FunnyDataOpenHelper(Context context) {
		super(context, "egfunny_data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFunnyInfoTable(db);
		createHistoryTable(db);
	}

	/**
	 * Empty, so raising the version number passed to super changes no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 创建搞笑列表测试数据表
	 */
	private void createFunnyInfoTable(SQLiteDatabase db) {
		// A failure is printed and swallowed, so onCreate still tries the second table even if
		// this one is not created.
		try {
			db.execSQL("create table funnyinfo_table(_id integer PRIMARY KEY AUTOINCREMENT, " +
					"testId TEXT , lastTime DATETIME)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建搞笑历史记录表
	 */
	private void createHistoryTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table history_table(_id integer PRIMARY KEY AUTOINCREMENT, " +
					"recordId TEXT , recordType Integer)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
