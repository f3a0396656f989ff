/*
 * Saves search conditions from a Settings object as rows of search_info in the EgDataHelper
 * database. insert maps Settings getters to columns (getChannel to zwid, getOsVersion to hyid,
 * getAppName to regionid, getKeyword to zyid and so on), and findId looks up a row by the same
 * mapping. updateResult stamps a found row, and queryRecent lists the latest rows for a search
 * type. Handles stay open across calls until close() closes the helper.
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Settings;

import java.util.ArrayList;

public class SearchHistoryDao {
    private EgDataHelper dbHelper;

    public SearchHistoryDao(Context ctx) {
        dbHelper = new EgDataHelper(ctx);
    }

    /**
     * Returns the _id of the first row that matches every condition, or 0 when none does.
     */
    public int findId(Settings settings) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // values are bound as text, matching the quoted literals they replace
        ArrayList<String> args = new ArrayList<String>();
        sb.append("select  _id from search_info where ");
        // The keywords and keytype conditions are added only when the trimmed language is not
        // blank, so a blank language matches rows with any keywords.
        if (!StringUtil.isBlank(settings.getLanguage().trim())) {
            sb.append(" keywords = ? and keytype = ? and");
            args.add(settings.getLanguage().trim());
            args.add(String.valueOf(settings.getApiVersion()));
        }
        // The order of these placeholders must match the order of the args added below: zwid gets
        // getChannel, zwlevel gets getImei, and so on through seachtype with getPageCount.
        sb.append(" zwid = ? and zwlevel = ? and regionid = ? and hyid = ? and hylevel = ? and hypid = ? and fbtime= ? and zyid = ? and zyname= ? and maprange = ? and seachtype = ?");
        args.add(String.valueOf(settings.getChannel()));
        args.add(String.valueOf(settings.getImei()));
        args.add(String.valueOf(settings.getAppName()));
        args.add(String.valueOf(settings.getOsVersion()));
        args.add(String.valueOf(settings.getUserAgent()));
        args.add(String.valueOf(settings.getMac()));
        args.add(String.valueOf(settings.getCallback()));
        args.add(String.valueOf(settings.getKeyword()));
        args.add(String.valueOf(settings.getArea()));
        args.add(String.valueOf(settings.getSortType()));
        args.add(String.valueOf(settings.getPageCount()));
        Cursor cursor = db.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
        int id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return id;
    }

    public int updateResult(long id, int result) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("result", result);
        values.put("addtime", DateUtil.formatMillis(System.currentTimeMillis()));
        // Writes the result and refreshes addtime, which moves the row up in queryRecent's
        // newest-first order; returns the number of rows changed.
        return db.update("search_info", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public Cursor queryRecent(int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Returns at most three rows of this search type, newest addtime first; the caller owns
        // the cursor and closes it.
        return db.rawQuery("select * from search_info where seachtype = '" + type + "' order by addtime desc limit 3", null);
    }

    public long insert(Settings settings) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Each column group is filled only when its leading value is present; otherwise every
        // column of the group is set to an empty string, so absent conditions are stored as ""
        // rather than NULL.
        String language = settings.getLanguage();
        if (!StringUtil.isBlank(language)) {
            values.put("keywords", language);
            values.put("keytype", settings.getApiVersion());
            values.put("keytypename", settings.getExtraParams());
        } else {
            values.put("keywords", "");
            values.put("keytype", "");
            values.put("keytypename", "");
        }

        String channel = settings.getChannel();
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(channel)) {
            values.put("zwid", channel);
            values.put("zwname", settings.getDeviceModel());
            values.put("zwlevel", settings.getImei());
        } else {
            values.put("zwid", "");
            values.put("zwname", "");
            values.put("zwlevel", "");
        }
        String userAgent = settings.getOsVersion();
        if (!TextUtils.isEmpty(userAgent)) {
            values.put("hyid", userAgent);
            values.put("hypid", settings.getMac());
            values.put("hyname", settings.getIp());
            values.put("hylevel", settings.getUserAgent());
        } else {
            values.put("hyid", "");
            values.put("hypid", "");
            values.put("hyname", "");
            values.put("hylevel", "");
        }
        String appName = settings.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            values.put("regionid", appName);
            values.put("regionname", settings.getVersion());
        } else {
            values.put("regionid", "");
            values.put("regionname", "");
        }
        String callback = settings.getCallback();
        if (!TextUtils.isEmpty(callback)) {
            values.put("fbtime", callback);
            values.put("fbname", settings.getToken());
        } else {
            values.put("fbtime", "");
            values.put("fbname", "");
        }
        String keyword = settings.getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            values.put("zyid", keyword);
            values.put("zyname", settings.getArea());
        } else {
            values.put("zyid", "");
            values.put("zyname", "");
        }
        // These three are stored unconditionally, and addtime is set to now so the new row leads
        // queryRecent.
        values.put("maprange", settings.getSortType());
        values.put("seachtype", settings.getPageCount());
        values.put("addtime", DateUtil.formatMillis(System.currentTimeMillis()));
        return db.insert("search_info", "_id", values);
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
