/*
 * Reads a region hierarchy from the final_basic.db file at a fixed app data path. An instance
 * keeps one open handle for queryRegions, which hands its cursors to the caller, until close()
 * releases it; each static method opens its own handle, copies rows into Reminder objects and
 * closes it. Each Reminder carries parentId as time, selfId as title and selfName as content, with
 * enabled true when ishot is "1". A parentId of 0 marks a top-level region, and getLevel combines
 * that with ishot.
 */
package com.quaranor.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaranor.data.Reminder;

import java.util.ArrayList;

public class RegionDao {
    /**
     * Opened in the constructor and shared by every queryRegions call until close() releases it.
     */
    private SQLiteDatabase database = null;

    public RegionDao() {
        database = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null);
    }

    /**
     * tag 0 returns hot regions, 1 returns every top-level region with hot ones first and then by
     * firstLetter, and 2 returns the direct children of parentId; parentId is used only for tag 2.
     */
    public Cursor queryRegions(int tag, String parentId) {
        Cursor c = null;
        switch (tag) {
        case 0: {
            String sql = "select _id, selfName , selfId,parentId from region where ishot = '1'";
            c = database.rawQuery(sql, null);
        }
            break;
        case 1: {
            String sql = "select _id,selfName, selfId , parentId from region where (ishot=1 and parentId = 0) or (ishot=0 and parentId = 0) order by ishot desc,firstLetter";
            c = database.rawQuery(sql, null);
        }
            break;
        case 2: {
            String sql = "select _id , selfName , selfId, parentId from region where parentId = ?";
            c = database.rawQuery(sql, new String[] { parentId });
        }
            break;
        default:
            break;
        }
        // The cursor is already on its first row when returned; the caller reads it and closes it.
        c.moveToFirst();
        return c;
    }

    public void close() {
        // The isOpen check makes a second call do nothing.
        if (database.isOpen())
            database.close();
    }

    public static ArrayList searchByName(String keywords) {
        // Null or empty keywords return null without opening the database.
        if (keywords == null || keywords.equals("")) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null);

        // Matches any region whose name contains keywords; for "an" the pattern is "%an%".
        Cursor cursor = db.query("region", null, "selfName like ?", new String[] { "%" + keywords + "%" }, null, null, null);
        ArrayList targets = null;
        // When nothing matches, the list stays null rather than empty.
        if (cursor.moveToFirst()) {
            targets = new ArrayList();
            int parentIndex = cursor.getColumnIndex("parentId");
            int selfIdIndex = cursor.getColumnIndex("selfId");
            int selfNameIndex = cursor.getColumnIndex("selfName");
            do {
                Reminder item = new Reminder();
                item.setTime(cursor.getString(parentIndex));
                item.setTitle(cursor.getString(selfIdIndex));
                item.setContent(cursor.getString(selfNameIndex));
                targets.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return targets;
    }

    public static Reminder findById(String mid) {
        if (mid == null || mid.equals("")) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null);
        Cursor cursor = db.rawQuery("select selfName , selfId,parentId, ishot from region where selfId =?", new String[] { mid });
        Reminder target = null;
        if (cursor.moveToFirst()) {
            target = new Reminder();
            int parentIndex = cursor.getColumnIndex("parentId");
            int selfIdIndex = cursor.getColumnIndex("selfId");
            int selfNameIndex = cursor.getColumnIndex("selfName");
            int enabledIndex = cursor.getColumnIndex("ishot");
            // If several rows share selfId, each pass overwrites the same object, so the last row
            // wins.
            do {
                target.setTime(cursor.getString(parentIndex));
                target.setTitle(cursor.getString(selfIdIndex));
                target.setContent(cursor.getString(selfNameIndex));
                target.setEnabled(cursor.getString(enabledIndex).equals("1"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return target;
    }

    /**
     * 顶级且热门的地区返回 1，其余返回 2
     */
    public static int getLevel(String mid) {
        Reminder target = findById(mid);
        int level = 2;
        // Example: parentId "0" with ishot "1" gives 1, while parentId "5", ishot "0", or an id
        // that findById does not find (null) gives 2.
        if (target != null && target.getTime().equals("0") && target.isEnabled()) {
            level = 1;
        }
        return level;
    }

    public static ArrayList getHotRegions() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null);
        // The where clause picks top-level regions whose ishot is 0 or 1, hot ones first and then
        // ordered by firstLetter; unlike queryRegions tag 1, it also reads ishot so that enabled
        // is set.
        Cursor cursor = db.rawQuery("select _id,selfName, selfId , parentId , ishot from region where (ishot=1 and parentId = 0) or (ishot=0 and parentId = 0) order by ishot desc,firstLetter", null);
        ArrayList targets = null;
        if (cursor.moveToFirst()) {
            targets = new ArrayList();
            int parentIndex = cursor.getColumnIndex("parentId");
            int selfIdIndex = cursor.getColumnIndex("selfId");
            int selfNameIndex = cursor.getColumnIndex("selfName");
            int enabledIndex = cursor.getColumnIndex("ishot");
            do {
                Reminder item = new Reminder();
                item.setTime(cursor.getString(parentIndex));
                item.setTitle(cursor.getString(selfIdIndex));
                item.setContent(cursor.getString(selfNameIndex));
                item.setEnabled(cursor.getString(enabledIndex).equals("1"));
                targets.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return targets;
    }

    public static ArrayList getChildRegions(String parentId) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.quaranor.job1001/databases/final_basic.db", null);
        String sql = "select selfName , selfId, parentId from region where parentId = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { parentId });
        // Returns null, not an empty list, when the region has no children; ishot is not selected,
        // so setEnabled is never called.
        ArrayList targets = null;
        if (cursor.moveToFirst()) {
            targets = new ArrayList();
            int parentIndex = cursor.getColumnIndex("parentId");
            int selfIdIndex = cursor.getColumnIndex("selfId");
            int selfNameIndex = cursor.getColumnIndex("selfName");
            do {
                Reminder item = new Reminder();
                item.setTime(cursor.getString(parentIndex));
                item.setTitle(cursor.getString(selfIdIndex));
                item.setContent(cursor.getString(selfNameIndex));
                targets.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return targets;
    }
}
