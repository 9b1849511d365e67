/*
 * SQLite helper for the local "shaibar.db" file, which holds a comment table and a thread-id
 * table, each keyed by an autoincrement _id. The tables are created lazily the first time a
 * readable or writable database is requested on a new file, not in the constructor, so the
 * instance fields holding the CREATE statements are already set by then.
 */
package com.synero.module.shaibar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库助手类
 */
public class ShaiBarDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "shaibar.db";// 数据库名
    private static final int DATABASE_VERSION = 1;// 版本号

    private final String TAG = ShaiBarDatabaseHelper.class.getSimpleName();

    public static final String TABLE_COMMENT = "comment_table";// 评论表名
    public static final String TABLE_LIST = "list_table";// 晒吧列表帖子的表名

    /**
     * Lets a caller choose another file name, cursor factory or version; the same onCreate and
     * onUpgrade logic applies.
     */
    public ShaiBarDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public ShaiBarDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 建表语句
    private final String CREATE_COMMENT_TABLE_SQL = " CREATE TABLE IF NOT EXISTS "
            + TABLE_COMMENT
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + "comment_id TEXT, "
            + "top_pid TEXT, "
            + "pid TEXT,"
            + "content TEXT)";

    private final String CREATE_LIST_TABLE_SQL = " CREATE TABLE IF NOT EXISTS "
            + TABLE_LIST
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + "thread_id TEXT)";

    /**
     * Called only when the file has no schema version yet; dropping first means any leftover
     * tables are replaced by empty ones before both CREATE statements run.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        deleteTable(db);// 先删除已存在的表再重新建表
        db.execSQL(CREATE_COMMENT_TABLE_SQL);
        db.execSQL(CREATE_LIST_TABLE_SQL);
        Log.e(TAG, "onCreate");
    }

    /**
     * Raising DATABASE_VERSION reaches this method, which only logs, so existing tables and rows
     * stay unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onUpgrade");
    }

    private void deleteTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST);
    }

}
