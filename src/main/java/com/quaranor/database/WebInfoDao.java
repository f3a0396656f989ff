/*
 * Stores journal page records in the SQLite table webinfo_table, keyed by qkId, through a
 * WebDataHelper. Each query method opens its own database handle from the helper and closes it
 * before returning, so no connection stays open between calls. getWebInfo reads the first matching
 * row back into a string array with a fixed order.
 */
package com.quaranor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 我的期刊信息存储
 *
 */
public class WebInfoDao {
    private WebDataHelper helper;
    //声明数据库操作辅助类对象

    //带参的构造器
    public WebInfoDao(Context context) {
        helper = new WebDataHelper(context);//创建数据库操作辅助类对象
    }

    //查询数据库表中是否存在请求的记录
    public boolean hasWebInfo(String qkId) {
        //获取一个可读的SQLiteDatabase对象
        SQLiteDatabase db = helper.getReadableDatabase();
        //执行查询：统计qkId匹配的记录数
        Cursor c = db.rawQuery("select count(*) from webinfo_table where qkId = ?", new String[]{qkId});
        // Stays 0 when the cursor has no row, so an empty result reads as not stored; any count
        // above zero, such as 2, still returns true.
        int count = 0;
        if (c.moveToFirst()) {  //游标移动到第一条记录位置
            count = c.getInt(0);   //获取查询到的第一个字段的值
        }
        c.close();  //关闭游标
        db.close(); //关闭SQLiteDatabase对象

        return count != 0;   //如果存在返回true
    }

    //插入一条网页记录
    public long saveWebInfo(String qkId, String content, String qkTitle, String nextId, String nextTitle, String preId, String preTitle, String qikan) {
        //获取一个可写的SQLiteDatabase对象
        SQLiteDatabase db = helper.getWritableDatabase();
        //创建一个ContentValues对象
        ContentValues values = new ContentValues();
        //添加一条记录
        values.put("qkId", qkId);
        values.put("content", content);  //网页内容
        values.put("qkTitle", qkTitle);
        //直接将下一条记录信息传进来
        values.put("nextId", nextId);
        values.put("nextTitle", nextTitle);
        values.put("preId", preId);
        values.put("preTitle", preTitle);
        values.put("qikan", qikan);
        //执行插入操作
        long rowid = db.insert("webinfo_table", "_id", values);
        db.close();   //关闭SQLiteDatabase对象
        return rowid;  //返回记录的行号，若失败则为-1
    }

    //获取与请求地址对应的网页内容
    public String[] getWebInfo(String qkId) {
        //获取一个可读的SQLiteDatabase对象
        SQLiteDatabase db = helper.getReadableDatabase();
        //执行查询：查询qkId匹配的记录
        Cursor c = db.rawQuery("select * from webinfo_table where qkId = ?", new String[]{qkId});

        // Every field starts null, so a qkId with no row yields an array of seven nulls rather
        // than a null array.
        String content = null;
        String qkTitle = null;
        String nextId = null;
        String nextTitle = null;
        String preId = null;
        String preTitle = null;
        String qikan = null;

        if (c.moveToFirst()) {  //游标移动到第一条记录位置
            content = c.getString(c.getColumnIndex("content"));
            qkTitle = c.getString(c.getColumnIndex("qkTitle"));
            nextId = c.getString(c.getColumnIndex("nextId"));
            nextTitle = c.getString(c.getColumnIndex("nextTitle"));
            preId = c.getString(c.getColumnIndex("preId"));
            preTitle = c.getString(c.getColumnIndex("preTitle"));
            qikan = c.getString(c.getColumnIndex("qikan"));
        }
        c.close();   //关闭游标
        db.close();  //关闭SQLiteDatabase对象

        // The order differs from the column order: index 0 is qkTitle and index 1 is content,
        // followed by nextId, nextTitle, preId, preTitle and qikan. Readers must index by these
        // positions.
        String[] info = new String[]{qkTitle, content, nextId, nextTitle, preId, preTitle, qikan};
        return info;   //返回网页内容(无记录时各项为null)
    }


    //关闭数据库帮助器
    public void close() {
        // Releases the helper itself; the query methods above already close each database handle
        // they open.
        helper.close();    //关闭数据库帮助器

    }


}
