/*
 * Defines the city table's schema and opens the SQLite file that holds it. The file name is
 * prefixed with the configured city id, so each configured id gets its own database. On first
 * creation the table is built; on an upgrade the table is dropped and rebuilt, which discards
 * every stored city.
 */
package com.synero.module.weather.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synero.module.framework.utils.AppCenter;

/**
 * @description: 数据库状态控制器
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String ID = "_id";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_PINGYIN = "pinyin";
    public static final String CITY_FIRSTLETTER = "firstletter";

    /**
     * Computed once when the class loads; a configured city id of "101", for example, gives the
     * file "101city.db".
     */
    public static final String DATABASE_NAME = AppCenter.INSTANCE.appConfig().getCityId() + "city.db";
    public static final String CITY_TABLE = "citytable";

    public static final int DATABASE_VERSION = 1;
    // create database sql
    private static final String DATABASE_CREATE = "create table if not exists " + CITY_TABLE + "( " + "_id integer primary key autoincrement, " + CITY_ID + " text not null, " + CITY_NAME + " text not null, " + CITY_PINGYIN + " text,"+CITY_FIRSTLETTER+" text not null );";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Description: 创建更新数据表等操作
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop happens before the table is recreated, so data from the old version is lost
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + CITY_TABLE);
        onCreate(db);
    }

}
