/*
 * Reads tree-shaped lookup tables from final_basic.db, whose rows carry _id, parentId, selfId and
 * selfName; some tables also have a level column. getTableName maps an integer type code to a
 * table, and every query builds its SQL from that name. Instance methods share one connection
 * opened in the constructor and return open Cursors that the caller must close; close() releases
 * that connection. The two static lookups open and close their own connection on each call.
 */
package com.quaranor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.cache.StringUtil;

public class BasicDataDao {

	private SQLiteDatabase basicDataBase;

	/**
	 * openOrCreateDatabase creates an empty file if none exists at this path, and every query on
	 * it then throws because the tables are missing.
	 */
	public BasicDataDao() {
		basicDataBase = SQLiteDatabase.openOrCreateDatabase(
				"/data/data/com.quaranor.job1001/databases/final_basic.db", null);
	}

	/**
	 * Several codes share a table: for example 0, 4, 10 and 25 all read region_choosen, and 12 and
	 * 13 both read yearsalary. An unlisted code such as 26 returns null, which callers concatenate
	 * into the SQL as the text null, and rawQuery then throws.
	 */
	private static String getTableName(int type) {
		String tablename = null;
		switch (type) {
		case 0:
		case 4:
		case 10:
		case 25:
			tablename = "region_choosen";
			break;
		case 1:
		case 11:
			tablename = "zw";
			break;
		case 2:
			tablename = "hy";
			break;
		case 3:
			tablename = "fbtime";
			break;
		case 5:
		case 21:
			tablename = "edu";
			break;
		case 6:
			tablename = "jobtype";
			break;
		case 7:
			tablename = "jobtime";
			break;
		case 8:
			tablename = "csize";
			break;
		case 9:
			tablename = "ctype";
			break;
		case 14:
			tablename = "zyname";
			break;
		case 15:
			tablename = "zcname";
			break;
		case 16:
			tablename = "marry";
			break;
		case 17:
			tablename = "zzmm";
			break;
		case 18:
			tablename = "mz";
			break;
		case 19:
			tablename = "map";
			break;
		case 20:
			tablename = "workYear";
			break;
		case 12:
		case 13:
			tablename = "yearsalary";
			break;
		case 22:
		case 23:
		case 24:
			tablename = "zy_info";
			break;
		}
		return tablename;
	}

	/**
	 * Only types 0, 1, 10, 11 and 22 (filtered by parentId) and type 2 (filtered by level) get SQL
	 * here. For type 2, queryChildren binds its parentId argument as the level. Any other type
	 * returns null SQL, which rawQuery rejects.
	 */
	private String buildChildrenSql(String tablename, int type) {
		String sql = null;
		switch (type) {
		case 0:
		case 1:
		case 10:
		case 11:
		case 22:
			sql = "select _id , parentId , selfId, selfName from " + tablename
					+ " where parentId = ?";
			break;
		case 2:
			sql = "select _id , parentId , selfId , selfName , level from "
					+ tablename + " where level = ?";
			break;
		}
		return sql;
	}

	/**
	 * Returns true only when a row with this selfId has parentId '0', i.e. a root row. The cursor
	 * is closed on both branches.
	 */
	public boolean isTopLevel(String zwid, int type) {
		boolean result = false;
		String sql = "select parentId, selfId , selfName from "
				+ getTableName(type) + " where selfId = ? and parentId = '0'";
		Cursor cur = basicDataBase.rawQuery(sql, new String[] { zwid });
		if (cur.moveToFirst()) {
			result = true;
			cur.close();
		} else {
			cur.close();
		}
		return result;
	}

	public Cursor queryChildren(String parentId, int type) {
		String sql = buildChildrenSql(
				BasicDataDao.getTableName(type), type);
		return basicDataBase.rawQuery(sql, new String[] { parentId });
	}

	/**
	 * The first select matches the row whose parentId and selfId both equal childId; the second
	 * adds the other rows under that parent. Together they cover every row with parentId equal to
	 * childId, and childId is bound to all four placeholders.
	 */
	public Cursor querySiblingsAndSelf(String childId, int type) {
		String tablename = BasicDataDao.getTableName(type);
		String sql = "select b._id , b.parentId,b.selfId,b.selfName from "
				+ tablename
				+ " b where b.parentId = ? and b.selfId = ? union all select a._id ,a.parentId,a.selfId,a.selfName from "
				+ tablename
				+ " a where a.parentId = ? and a.selfId != ?";
		return basicDataBase.rawQuery(sql, new String[] { childId, childId,
				childId, childId });
	}

	/**
	 * Same result as the second half of querySiblingsAndSelf: rows under childId, minus any row
	 * whose selfId equals childId.
	 */
	public Cursor querySiblingsExcludingSelf(String childId, int type) {
		String sql = "select _id , parentId,selfId,selfName from "
				+ BasicDataDao.getTableName(type)
				+ " where parentId = ? and selfId != ?";
		return basicDataBase.rawQuery(sql, new String[] { childId, childId });
	}

	public Cursor queryByParent(String parentId, int type) {
		String sql = "select _id , parentId,selfId,selfName from "
				+ BasicDataDao.getTableName(type)
				+ " where parentId = ?";
		return basicDataBase.rawQuery(sql, new String[] { parentId });
	}

	public Cursor queryByLevel(String level, int type) {
		String sql = "select _id , parentId, selfId,selfName from "
				+ BasicDataDao.getTableName(type) + " where level =  ?";
		return basicDataBase.rawQuery(sql, new String[] { level });
	}

	/**
	 * Same filter as queryByParent, but the level column is returned too.
	 */
	public Cursor queryChildrenWithLevel(String parentId, int type) {
		String sql = "select _id , parentId , selfId , selfName , level from "
				+ BasicDataDao.getTableName(type)
				+ " where parentId = ?";
		return basicDataBase.rawQuery(sql, new String[] { parentId });
	}

	public void close() {
		basicDataBase.close();
	}

	/**
	 * 查询父结点是parentId的所有子结点
	 */
	public Cursor queryChildNodes(String parentId, int type) {
		String sql = "select _id, parentId,selfId,selfName from "
				+ BasicDataDao.getTableName(type)
				+ " where parentId = ?";
		return basicDataBase.rawQuery(sql, new String[] { parentId });
	}

	/**
	 * 通过编号查询门类
	 */
	public Cursor queryNodeBySelfId(String selfId, int type) {
		// The parentId != '0' test excludes root rows, so a top-level selfId returns an empty
		// cursor.
		String sql = "select * from "
				+ BasicDataDao.getTableName(type)
				+ " where selfId = ? and parentId != '0'";
		return basicDataBase.rawQuery(sql, new String[] { selfId });
	}

	/**
	 * 查询父结点是parentId的所有子结点区间查询
	 */
	public Cursor queryChildrenInRange(String parentId, int type) {
		// The bounds are strict, so rows with selfId exactly 30 or 75 are excluded.
		String sql = "select _id, parentId,selfId,selfName from "
				+ BasicDataDao.getTableName(type)
				+ " where parentId = ? and selfId > 30 and selfId < 75";
		return basicDataBase.rawQuery(sql, new String[] { parentId });
	}

	/**
	 * 通过名字查找编号
	 */
	public static String findIdByName(String name, int type) {
		String id = null;
		if (!StringUtil.isBlank(name)) {
			SQLiteDatabase dbHelper = SQLiteDatabase
					.openOrCreateDatabase(
							"/data/data/com.quaranor.job1001/databases/final_basic.db",
							null);
			String sql = "select selfId from "
					+ BasicDataDao.getTableName(type)
					+ " where selfName = ?";
			Cursor cur = dbHelper.rawQuery(sql, new String[] { name });
			if (cur.moveToFirst()) {
				do {
					id = cur.getString(cur.getColumnIndex("selfId"));
				} while (cur.moveToNext());
			}
			cur.close();
			dbHelper.close();
		}
		return id;

	}

	/**
	 * 通过编号加载名字
	 */
	public static String findNameById(String id, int type) {
		String value = null;
		if (!StringUtil.isBlank(id)) {
			SQLiteDatabase dbHelper = SQLiteDatabase
					.openOrCreateDatabase(
							"/data/data/com.quaranor.job1001/databases/final_basic.db",
							null);
			String sql = "select selfName from "
					+ BasicDataDao.getTableName(type)
					+ " where selfId = ?";
			Cursor cur = dbHelper.rawQuery(sql, new String[] { id });
			if (cur.moveToFirst()) {
				int columnIndex = cur.getColumnIndex("selfName");
				do {
					value = cur.getString(columnIndex);
				} while (cur.moveToNext());
			}
			cur.close();
			dbHelper.close();
		}
		return value;

	}
}
