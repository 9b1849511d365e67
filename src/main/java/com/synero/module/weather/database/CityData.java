/*
 * Stores and queries the city catalogue in a local SQLite table managed by DatabaseHelper.
 * saveCitys bulk-inserts a list in one transaction. Lookups find an id by exact name, search by
 * substring across name, pinyin and first letter, or return every row, and hasCitys tells whether
 * the table holds anything yet. Each method opens the database itself and closes it before
 * returning, so the calls need no setup or ordering.
 */
package com.synero.module.weather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synero.module.weather.model.CityModel;

import java.util.ArrayList;
import java.util.List;

public class CityData {

    private DatabaseHelper mCityDb;

    public CityData(Context context) {
        mCityDb = new DatabaseHelper(context);
    }

    public void saveCitys(List<CityModel> cityList) {
        // Every insert shares one transaction: if any step throws, the exception is printed and
        // endTransaction runs without setTransactionSuccessful, which rolls back the whole batch.
        SQLiteDatabase db = mCityDb.getWritableDatabase();
        db.beginTransaction();
        try {
            for (CityModel cityModel : cityList) {
                ContentValues cValues = new ContentValues();
                cValues.put(DatabaseHelper.CITY_ID, cityModel.getCityid());
                cValues.put(DatabaseHelper.CITY_NAME, cityModel.getCityname());
                cValues.put(DatabaseHelper.CITY_PINGYIN, cityModel.getPinyin());
                cValues.put(DatabaseHelper.CITY_FIRSTLETTER, cityModel.getFirstletter());
                // The table has no unique constraint on city_id, so saving the same list twice
                // stores each city twice.
                db.insert(DatabaseHelper.CITY_TABLE, null, cValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * @description: 根据cityname返回cityid
     */
    public String getCityId(String cityname) {
        // Returns the empty string when no row matches; if several rows share the name, the loop
        // keeps the id of the last one read.
        String cityid = "";
        SQLiteDatabase db = mCityDb.getReadableDatabase();
        String sqlStr = "SELECT city_id FROM citytable WHERE city_name = ?";
        Cursor cursor = db.rawQuery(sqlStr, new String[] { cityname });
        while (cursor.moveToNext()) {
            cityid = cursor.getString(cursor.getColumnIndex(DatabaseHelper.CITY_ID));
        }
        cursor.close();
        db.close();
        return cityid;
    }

    public ArrayList<CityModel> getCitys(String like) {
        ArrayList<CityModel> dataList = new ArrayList<CityModel>();
        SQLiteDatabase db = mCityDb.getReadableDatabase();
        String sqlStr = "SELECT * FROM citytable WHERE city_name like ? or pinyin like ? or firstletter like ?";
        // The same term, wrapped in % wildcards, is bound to all three placeholders, so "bei"
        // matches any city whose name, pinyin or first letter contains "bei". An empty term
        // matches every row.
        Cursor cursor = db.rawQuery(sqlStr, new String[] { "%" + like + "%", "%" + like + "%", "%" + like + "%" });
        while (cursor.moveToNext()) {
            CityModel cityModel = new CityModel();
            // Only id and name are copied into the result; pinyin and first letter stay unset,
            // here and in getCitys().
            cityModel.setCityid(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CITY_ID)));
            cityModel.setCityname(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CITY_NAME)));
            dataList.add(cityModel);
        }
        cursor.close();
        db.close();
        return dataList;
    }

    public ArrayList<CityModel> getCitys() {
        ArrayList<CityModel> dataList = new ArrayList<CityModel>();
        SQLiteDatabase db = mCityDb.getReadableDatabase();
        String sqlStr = "SELECT * FROM citytable";
        Cursor cursor = db.rawQuery(sqlStr, null);
        while (cursor.moveToNext()) {
            CityModel cityModel = new CityModel();
            cityModel.setCityid(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CITY_ID)));
            cityModel.setCityname(cursor.getString(cursor.getColumnIndex(DatabaseHelper.CITY_NAME)));
            dataList.add(cityModel);
        }
        cursor.close();
        db.close();
        return dataList;
    }

    public boolean hasCitys() {
        SQLiteDatabase db = mCityDb.getReadableDatabase();
        String sqlStr = "SELECT * FROM citytable";
        Cursor cursor = db.rawQuery(sqlStr, new String[] {});
        // The count comes from fetching every row, and the method returns true once at least one
        // row exists.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }

}
