/*
 * Keeps a per-user history of Profile items in the history_info table of the EgDataHelper
 * database. insert stores each Profile getter in a fixed column, and listByUser and getRecord read
 * the same columns back into the matching setters, so all three must change together. The other
 * methods check, delete or edit rows by infoId and userId, or by user and start time. Most methods
 * close their handle, but deleteRecord and updateField leave theirs open until close().
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Profile;

import java.util.ArrayList;

public class HistoryDao {
    private EgDataHelper dbHelper;

    public HistoryDao(Context ctx) {
        dbHelper = new EgDataHelper(ctx);
    }

    /**
     * Returns every row of the user as a Profile, mapped column by column in the same way as
     * getRecord.
     */
    public ArrayList listByUser(String userId) {
        ArrayList targets = new ArrayList();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Rows come newest first by addTime, which holds the value insert took from
        // getNationality.
        Cursor cursor = db.rawQuery("select * from history_info  where userId  = ? order by addTime desc", new String[] { userId });

        // An empty result skips the loop and returns an empty list rather than null.
        if (cursor.moveToFirst()) {
            // Column positions are looked up once and then reused for every row.
            int jobIdIndex = cursor.getColumnIndex("infoId");
            int companyNameIndex = cursor.getColumnIndex("type");
            int requirementIndex = cursor.getColumnIndex("title");
            int rejaIndex = cursor.getColumnIndex("companyId");
            int rejatuIndex = cursor.getColumnIndex("companyName");
            int addressIndex = cursor.getColumnIndex("address");

            int jrybIdIndex = cursor.getColumnIndex("schoolId");
            int jrybNameIndex = cursor.getColumnIndex("schoolName");

            int publishDateIndex = cursor.getColumnIndex("starttime");
            int selectedIndex = cursor.getColumnIndex("addTime");
            int expiredIndex = cursor.getColumnIndex("desc");
            int isAd = cursor.getColumnIndex("hasAdd");
            do {
                Profile item = new Profile();
                item.setName(cursor.getString(jobIdIndex));
                item.setPhone(cursor.getString(requirementIndex));
                item.setEmail(cursor.getString(publishDateIndex));

                item.setAddress(cursor.getString(rejaIndex));
                item.setCompany(cursor.getString(rejatuIndex));
                item.setSchool(cursor.getString(addressIndex));

                item.setMajor(cursor.getString(jrybIdIndex));
                item.setDegree(cursor.getString(jrybNameIndex));
                // The type column holds the int that insert took from getGraduateYear, so it is
                // read back as text and parsed.
                item.setGraduateYear(Integer.parseInt(cursor.getString(companyNameIndex)));

                item.setNationality(cursor.getString(selectedIndex));

                item.setBirthday(cursor.getString(expiredIndex));
                item.setGender(cursor.getString(isAd));
                targets.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return targets;
    }

    /**
     * 删除该用户开始时间不晚于 beforeTime 前一天的记录
     */
    public void deleteBefore(String userId, long beforeTime) {
        // The cutoff is one day (86,400,000 ms) before beforeTime. For beforeTime = 172,800,000 it
        // is DateUtil.formatMillis(86,400,000), and rows whose starttime text is less than or
        // equal to that string are removed.
        String minusTime = DateUtil.formatMillis(beforeTime - 1000L * 60L * 60L * 24L);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from history_info where userId = ? and starttime <= ?";
        db.execSQL(sql, new String[] { userId, minusTime });
        db.close();
    }

    /**
     * 是否已纪录该职位
     */
    public boolean isRecorded(String infoId, String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count(*) returns one row, so the result is true when at least one row has this infoId
        // for this user.
        String sql = "select  count(*) from history_info where infoId = ? and userId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[] { infoId, userId });

        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        db.close();

        return count != 0;
    }

    public int deleteRecord(String infoId, String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns how many rows were removed, 0 when none matched.
        return db.delete("history_info" , " infoId = ? and userId = ? ", new String[] {infoId, userId });
    }

    public void deleteByUser(String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "delete from history_info where userId = ?";
        db.execSQL(sql, new String[] { userId });
        db.close();
    }

    public void insert(Profile item, String userId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The column order here must match the argument order below; for example item.getName()
        // fills infoId and item.getGraduateYear() fills type.
        String sql = "insert into history_info(infoId,title,starttime,companyId,companyName,address,schoolId,schoolName,type,addTime,userId,desc,hasAdd) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{item.getName(), item.getPhone(), item.getEmail() , item.getAddress(), item.getCompany(), item.getSchool(), item.getMajor() , item.getDegree() ,item.getGraduateYear(), item.getNationality(), userId,item.getBirthday(),item.getGender()});
        db.close();
    }

    /**
     * fieldName is used as the column name, so it must name a history_info column; the return
     * value counts the rows updated.
     */
    public int updateField(String infoId, String userId, String value, String fieldName) {
        ContentValues values = new ContentValues();
        values.put(fieldName, value);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("history_info", values, " infoId = ? and userId = ? ", new String[] { infoId, userId });
    }

    public Profile getRecord(String infoId, String userId) {
        Profile item = null;
        // A blank user or info id returns null without opening the database.
        if (StringUtil.isBlank(userId) || StringUtil.isBlank(infoId)) {
            return item;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from history_info  where userId  = ? and infoId = ?", new String[] { userId , infoId });

        // Only the first matching row is read; null comes back when none matches.
        if (cursor.moveToFirst()) {
            int jobIdIndex = cursor.getColumnIndex("infoId");
            int companyNameIndex = cursor.getColumnIndex("type");
            int requirementIndex = cursor.getColumnIndex("title");
            int rejaIndex = cursor.getColumnIndex("companyId");
            int rejatuIndex = cursor.getColumnIndex("companyName");
            int addressIndex = cursor.getColumnIndex("address");

            int jrybIdIndex = cursor.getColumnIndex("schoolId");
            int jrybNameIndex = cursor.getColumnIndex("schoolName");

            int publishDateIndex = cursor.getColumnIndex("starttime");
            int selectedIndex = cursor.getColumnIndex("addTime");
            int expiredIndex = cursor.getColumnIndex("desc");
            int isAd = cursor.getColumnIndex("hasAdd");
            item = new Profile();
            item.setName(cursor.getString(jobIdIndex));
            item.setPhone(cursor.getString(requirementIndex));
            item.setEmail(cursor.getString(publishDateIndex));

            item.setAddress(cursor.getString(rejaIndex));
            item.setCompany(cursor.getString(rejatuIndex));
            item.setSchool(cursor.getString(addressIndex));

            item.setMajor(cursor.getString(jrybIdIndex));
            item.setDegree(cursor.getString(jrybNameIndex));
            item.setGraduateYear(Integer.parseInt(cursor.getString(companyNameIndex)));

            item.setNationality(cursor.getString(selectedIndex));

            item.setBirthday(cursor.getString(expiredIndex));
            item.setGender(cursor.getString(isAd));
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Closing the helper also closes the handle it cached for deleteRecord and updateField.
        dbHelper.close();
    }
}
