/*
 * Creates and versions egwebdata.db, which holds a single webinfo_table. Each row stores an id,
 * title and content, plus ids and titles labelled next and pre.
 */
package com.quaranor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WebDataHelper extends SQLiteOpenHelper {

	public WebDataHelper(Context context) {
		super(context, "egwebdata.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createWebInfoTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops webinfo_table and recreates it empty, so stored rows do not
		// survive an upgrade.
		if (newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS webinfo_table");
			createWebInfoTable(db);
		}
	}

	private void createWebInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table webinfo_table"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "qkId TEXT , qkTitle TEXT,qikan Text,content TEXT,nextId TEXT, nextTitle TEXT,preId TEXT,preTitle TEXT)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
