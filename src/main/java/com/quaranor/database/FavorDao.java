/*
 * Stores a user's favorites in favor_info and keeps them in step with calendar events. Each row
 * carries an eventId, and both reads delete any row whose event calendarHelper does not report as
 * existing. Rows map to and from Profile through setters that hold unrelated columns, for example
 * setName holds infoId and setEmail holds starttime. insertFavor and the two readers must
 * therefore keep the same column-to-field pairing. Every method except queryEventIds and close
 * opens the database and closes it before returning; queryEventIds returns an open Cursor.
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.cache.NumberParser;
import com.quaranor.calendar.CalendarEventHelper;
import com.quaranor.data.Profile;

import java.util.ArrayList;
import java.util.Calendar;

public class FavorDao {
	private EgDataHelper dbHelper;

	private CalendarEventHelper calendarHelper;

	public FavorDao(Context context, CalendarEventHelper calendarHelper) {
		dbHelper = new EgDataHelper(context);
		this.calendarHelper = calendarHelper;
	}

	/**
	 * Scans rows in starttime order and stops at the first row whose event exists. Rows before it
	 * with missing events are deleted along the way. Trace: if A has a missing event, B's event
	 * exists with a past start, and C is in the future, then A is removed and B is returned
	 * without email, hometown, birthday or gender set. C is never read. The method returns null
	 * when no row has an existing event.
	 */
	public Profile getFirstValidFavor(String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.rawQuery("select * from favor_info"
				+ " where userId =  ? order by starttime", new String[] { userId });
		Profile detail = null;
		if (cur.moveToFirst()) {
			int idIndex = cur.getColumnIndex("infoId");
			int postYearIndex = cur.getColumnIndex("type");
			int stageIndex = cur.getColumnIndex("title");
			int companyIdIndex = cur.getColumnIndex("companyId");
			int companyNameIndex = cur.getColumnIndex("companyName");
			int cityIndex = cur.getColumnIndex("address");
			int schoolIdIndex = cur.getColumnIndex("schoolId");
			int schoolNameIndex = cur.getColumnIndex("schoolName");
			int starttimeIndex = cur.getColumnIndex("starttime");
			int eventIdIndex = cur.getColumnIndex("eventId");
			int descIndex = cur.getColumnIndex("desc");
			int hasAddIndex = cur.getColumnIndex("hasAdd");
			do {
				String zwid = cur.getString(idIndex);
				String eventId = cur.getString(eventIdIndex);
				// eventId is converted with -1 passed as the fallback value.
				if (calendarHelper.eventExists(NumberParser.parseIntOrDefault(
						eventId, -1))) {
					detail = new Profile();
					detail.setName(zwid);
					detail.setGraduateYear(cur.getInt(postYearIndex));
					detail.setPhone(cur.getString(stageIndex));
					detail.setAddress(cur.getString(companyIdIndex));
					detail.setCompany(cur.getString(companyNameIndex));
					detail.setSchool(cur.getString(cityIndex));
					detail.setMajor(cur.getString(schoolIdIndex));
					detail.setDegree(cur.getString(schoolNameIndex));
					String startTime = cur.getString(starttimeIndex);
					Calendar calendar = Calendar.getInstance();
					Long curTime = calendar.getTimeInMillis();
					// starttime is read by fixed positions in the form yyyy-MM-dd HH:mm:ss. A
					// value without a space, or with shorter parts, throws an index exception.
					String year = startTime.split(" ")[0].substring(0, 4);
					String month = startTime.split(" ")[0].substring(5, 7);
					String date = startTime.split(" ")[0].substring(8, 10);
					String hour = startTime.split(" ")[1].substring(0, 2);
					String minute = startTime.split(" ")[1].substring(3, 5);
					String second = startTime.split(" ")[1].substring(6, 8);
					Calendar temp = Calendar.getInstance();
					// The month is reduced by 1 because Calendar months start at 0. Milliseconds
					// are not reset, so temp keeps the current millisecond value.
					temp.set(Integer.valueOf(year), Integer.valueOf(month) - 1,
							Integer.valueOf(date), Integer.valueOf(hour),
							Integer.valueOf(minute), Integer.valueOf(second));
					// The comparison is >=, so a start equal to the current time counts as
					// upcoming.
					if (Long.valueOf(temp.getTimeInMillis()) >= curTime) {
						detail.setEmail(startTime);
						detail.setHometown(eventId);
						detail.setBirthday(cur.getString(descIndex));
						detail.setGender(cur.getString(hasAddIndex));
					}
				} else {
					// Rows whose calendar event is gone are deleted as they are met, so this read
					// also prunes the table.
					removeFavor(userId, zwid);
				}
			} while (cur.moveToNext() && detail == null);
		}
		cur.close();
		db.close();
		return detail;
	}

	/**
	 * Returns every row whose event exists, in starttime text order, with no filter on time. Other
	 * rows are deleted, and the list is empty when no row qualifies.
	 */
	public ArrayList getFavorList(String userId) {
		ArrayList infoList = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from favor_info"
				+ " where userId =  ? order by starttime";
		Cursor cur = db.rawQuery(sql, new String[] { userId });
		if (cur.moveToFirst()) {
			int idIndex = cur.getColumnIndex("infoId");
			int postYearIndex = cur.getColumnIndex("type");
			int stageIndex = cur.getColumnIndex("title");
			int companyIdIndex = cur.getColumnIndex("companyId");
			int companyNameIndex = cur.getColumnIndex("companyName");
			int cityIndex = cur.getColumnIndex("address");
			int schoolIdIndex = cur.getColumnIndex("schoolId");
			int schoolNameIndex = cur.getColumnIndex("schoolName");
			int starttimeIndex = cur.getColumnIndex("starttime");
			int eventIdIndex = cur.getColumnIndex("eventId");
			int desc = cur.getColumnIndex("desc");
			int hasAdd = cur.getColumnIndex("hasAdd");
			do {
				String zwid = cur.getString(idIndex);
				String eventId = cur.getString(eventIdIndex);
				if (calendarHelper.eventExists(NumberParser.parseIntOrDefault(
						eventId, -1))) {
					Profile detail = new Profile();
					detail.setName(zwid);
					detail.setGraduateYear(cur.getInt(postYearIndex));
					detail.setPhone(cur.getString(stageIndex));
					detail.setAddress(cur.getString(companyIdIndex));
					detail.setCompany(cur.getString(companyNameIndex));
					detail.setSchool(cur.getString(cityIndex));
					detail.setMajor(cur.getString(schoolIdIndex));
					detail.setDegree(cur.getString(schoolNameIndex));
					detail.setEmail(cur.getString(starttimeIndex));
					detail.setHometown(eventId);
					detail.setBirthday(cur.getString(desc));
					detail.setGender(cur.getString(hasAdd));
					infoList.add(detail);
				} else {
					removeFavor(userId, zwid);
				}
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return infoList;
	}

	/**
	 * Deletes every row matching both ids, including duplicates.
	 */
	public void removeFavor(String userId, String zwid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from favor_info"
				+ " where userId = ? and infoId = ?";
		db.execSQL(sql, new String[] { userId, zwid });
		db.close();
	}

	public void removeAllFavors(String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "delete from favor_info"
				+ " where userId = ?";
		db.execSQL(sql, new String[] { userId });
		db.close();
	}

	/**
	 * The database is left open and the cursor is returned live, so the caller must close the
	 * cursor.
	 */
	public Cursor queryEventIds(String userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select eventId from favor_info"
				+ " where userId =  ?";
		return db.rawQuery(sql, new String[] { userId });
	}

	/**
	 * Returns the first matching eventId, or null when the user has no row with that infoId.
	 */
	public String getEventId(String userId, String zwid) {
		String eventId = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cur = db.query("favor_info",
				new String[] { "eventId" }, " infoId = ? and userId = ?",
				new String[] { zwid, userId }, null, null, null);
		if (cur.moveToFirst()) {
			int eventIdIndex = cur.getColumnIndex("eventId");
			eventId = cur.getString(eventIdIndex);
		}
		cur.close();
		db.close();
		return eventId;
	}

	/**
	 * Existing rows are not checked, so saving the same item twice stores two rows. graduateYear
	 * is written to the type column, which getFavorList reads back with getInt.
	 */
	public void insertFavor(Profile detail, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into favor_info"
				+ "(infoId,title,starttime,companyId,companyName,address,schoolId,schoolName,type,userId,eventId,desc,hasAdd)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { detail.getName(), detail.getPhone(),
						detail.getEmail(),
						detail.getAddress(), resolveCompanyName(detail),
						detail.getSchool(), detail.getMajor(),
						detail.getDegree(), detail.getGraduateYear(), userId, detail.getHometown(), detail.getBirthday(), detail.getGender() });
		db.close();
	}

	/**
	 * Falls back to the title value when company is null. For example, if company is null and
	 * phone is X, companyName is stored as X.
	 */
	private String resolveCompanyName(Profile detail) {
		return detail.getCompany() == null ? detail.getPhone() : detail
				.getCompany();
	}

	/**
	 * columnName is used as the column key, so it must name an existing favor_info column or the
	 * update throws.
	 */
	public void updateFavorField(String columnName, String value, String userId, String infoId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(columnName, value);
		db.update("favor_info", values, " userId = ? and infoId = ? ", new String[] {userId, infoId});
		db.close();
	}

	public void close() {
		dbHelper.close();
	}
}
