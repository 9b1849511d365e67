/*
 * Records which comments and list threads have been stored locally, using the two tables from
 * ShaiBarDatabaseHelper. Each method takes a database from the helper, runs one insert or query,
 * and closes it again, so no connection stays open between calls and the helper reopens one on the
 * next call. Inserts do not check for existing rows, so callers that need each id only once should
 * call the matching find method first.
 */
package com.synero.module.shaibar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 晒吧列表帖子和评论更新使用工具类
 */
public class ShaiBarDBUtil {
    /**
     * Public, so callers can reach the helper directly; every method here opens its database
     * through it.
     */
    public ShaiBarDatabaseHelper sqLiteOpenHelper;

    public ShaiBarDBUtil(Context context) {
        sqLiteOpenHelper = new ShaiBarDatabaseHelper(context);
    }

    /**
     * 增加一条评论的数据
     *
     * @param comment_id
     *            评论id
     * @param top_pid
     *            一级评论id
     * @param pid
     *            评论列表中评论的id
     */
    public long addData(String comment_id, String top_pid, String pid, String content) {
        // Only non-null arguments become columns, and skipped ones are stored as NULL.
        SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (comment_id != null) {
            contentValues.put("comment_id", comment_id);
        }
        if (top_pid != null) {
            contentValues.put("top_pid", top_pid);
        }
        if (pid != null) {
            contentValues.put("pid", pid);
        }
        if (content != null) {
            contentValues.put("content", content);
        }
        // Returns the new _id, or -1 on failure; if all four arguments are null the ContentValues
        // is empty, and with no null-column hack the insert fails and yields -1.
        long id = database.insert(ShaiBarDatabaseHelper.TABLE_COMMENT, null, contentValues);
        database.close();
        return id;
    }

    /**
     * 增加一条列表的数据
     *
     * @param thread_id
     *            列表的id
     */
    public long addListData(String thread_id) {
        SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (thread_id != null) {
            contentValues.put("thread_id", thread_id);
        }
        // With thread_id null the values are empty, so the insert fails and returns -1 instead of
        // adding a row.
        long id = database.insert(ShaiBarDatabaseHelper.TABLE_LIST, null, contentValues);
        database.close();
        return id;
    }

    /**
     * 查询评论表是否有这个数据
     *
     * @param comment_id
     *            评论id
     */
    public boolean findByComent_id(String comment_id) {
        // A null id returns false without opening the database, because a "?" binding would not
        // match NULL anyway.
        if (comment_id == null) {
            return false;
        }
        SQLiteDatabase database = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = database.query(ShaiBarDatabaseHelper.TABLE_COMMENT, null, "comment_id=?",
                new String[] { comment_id }, null, null, null);
        // A fresh cursor sits before the first row, so moveToNext is true exactly when at least
        // one row matches; duplicate rows still give true.
        boolean isFindResult = cursor.moveToNext();
        cursor.close();
        database.close();
        return isFindResult;
    }

    /**
     * 查询列表表是否有这个数据
     *
     * @param thread_id
     *            晒吧多多列表中帖子的id
     */
    public boolean findByThread_id(String thread_id) {
        if (thread_id == null) {
            return false;
        }
        SQLiteDatabase database = sqLiteOpenHelper.getReadableDatabase();
        Cursor cursor = database.query(ShaiBarDatabaseHelper.TABLE_LIST, null, "thread_id=?",
                new String[] { thread_id }, null, null, null);
        boolean isFindResult = cursor.moveToNext();
        cursor.close();
        database.close();
        return isFindResult;
    }

}
