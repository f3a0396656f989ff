/*
 * Creates and versions egdata.db, which holds six tables: favor_info, history_info, search_info,
 * answer_info, applyed_info and job_faver. SQLiteOpenHelper calls onCreate on a new database and
 * onUpgrade when the stored version is below the one passed to super. Each table has its own
 * create method that prints and swallows failures instead of throwing them.
 */
package com.quaranor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class EgDataHelper extends SQLiteOpenHelper {

	public EgDataHelper(Context context) {
		// onUpgrade acts only when newVersion equals 5, so raising this number to 6 would rebuild
		// no tables.
		super(context, "egdata.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFavorInfoTable(db);
		createHistoryInfoTable(db);
		createSearchInfoTable(db);
		createAnswerInfoTable(db);
		createApplyedInfoTable(db);
		createJobFavorTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped and then recreated empty, so an upgrade from 4 to 5 discards all
		// stored rows. Each drop must come before its create, because create table fails if the
		// table already exists.
		if (newVersion == 5 && newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS search_info");
			createSearchInfoTable(db);
			db.execSQL("DROP TABLE IF EXISTS favor_info");
			createFavorInfoTable(db);
			db.execSQL("DROP TABLE IF EXISTS history_info");
			createHistoryInfoTable(db);
			db.execSQL("DROP TABLE IF EXISTS answer_info");
			createAnswerInfoTable(db);
			db.execSQL("DROP TABLE IF EXISTS applyed_info");
			createApplyedInfoTable(db);
			db.execSQL("DROP TABLE IF EXISTS job_faver");
			createJobFavorTable(db);
		}
	}

	/**
	 * A failed create is only printed, so the table stays missing and later statements on it
	 * throw.
	 */
	private void createJobFavorTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table job_faver"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
					+ "zwid TEXT" + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createApplyedInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table applyed_info"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "zwid TEXT,userId TEXT)");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createSearchInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table search_info"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "keywords TEXT , keytype TEXT, keytypename TEXT , zwid TEXT, zwname TEXT, zwlevel TEXT , "
					+ "hyid TEXT, hypid TEXT, hyname TEXT ,hylevel TEXT,"
					+ "regionid TEXT , regionname TEXT ,fbtime TEXT, fbname TEXT,"
					+ "addtime DATETIME,result INTEGER DEFAULT 0,zyid TEXT, zyname TEXT,maprange INTEGER DEFAULT 3,seachtype INTEGER DEFAULT 0)");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createFavorInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table favor_info"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT," + "infoId TEXT, "
					+ "title TEXT , starttime TEXT , companyId TEXT , "
					+ "companyName TEXT , type TEXT , address TEXT , "
					+ "schoolId TEXT , schoolName TEXT," + " userId TEXT,eventId TEXT,desc TEXT,hasAdd TEXT DEFAULT '0')");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	private void createHistoryInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table history_info"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "infoId TEXT , title TEXT , starttime TEXT , companyId TEXT , "
					+ "companyName TEXT , type TEXT , address TEXT , "
					+ "schoolId TEXT , schoolName TEXT," + " userId TEXT,addTime TEXT,desc TEXT,hasAdd TEXT DEFAULT '0')");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	private void createAnswerInfoTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table answer_info"
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, "
					+ "answer_id TEXT , answer_content TEXT, user_id TEXT , "
					+ "question_id TEXT)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
