/*
 * Stores saved cities in one SQLite table, "cities", with an id, a name and a country, inside the
 * "citiesManager" database. onCreate builds the table. An upgrade drops and rebuilds it, so every
 * stored city is lost. addCity writes one row, getAllCities reads every row back as City_List
 * objects, and getContactsCount returns the number of rows.
 */
package com.ralreTra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    //Database version
    private static final int DATABASE_VERSION = 1;

    //Database name
    private static final String DATABASE_NAME = "citiesManager";

    //Cities table name
    private static final String TABLE_NAME = "cities";

    //Cities table columns name
    private static final String CITY_ID = "cityId";
    private static final String CITY_NAME = "cityName";
    private static final String CITY_COUNTRY = "cityCountry";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cityId is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid, and two cities cannot
        // share an id.
        String CREATE_CITY_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + CITY_ID + " INTEGER PRIMARY KEY,"
                + CITY_NAME + " TEXT,"
                + CITY_COUNTRY + " TEXT"+")";
        db.execSQL(CREATE_CITY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //On upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    void addCity(City_List city_list) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CITY_ID, city_list.getCityId());
        values.put(CITY_NAME, city_list.getCityName());
        values.put(CITY_COUNTRY, city_list.getCityCountry());

        // On a duplicate id, SQLiteDatabase.insert returns -1 instead of throwing. That result is
        // not checked, so the second city is silently dropped. The database is closed after every
        // insert.
        database.insert(TABLE_NAME, null, values);
        database.close();
    }

    public List<City_List> getAllCities() {
        List<City_List> city_lists = new ArrayList<>();
        String selectQuery = "select * from cities";

        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(selectQuery, null);

        // Columns are read by index after "select *", so 0, 1 and 2 depend on the column order in
        // CREATE TABLE. An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                City_List cityList = new City_List();
                cityList.setCityId(Integer.parseInt(cursor.getString(0)));
                cityList.setCityName(cursor.getString(1));
                cityList.setCityCountry(cursor.getString(2));
                city_lists.add(cityList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return city_lists;
    }

    public int getContactsCount() {
        // The count comes from fetching every row and asking the cursor for its size, rather than
        // from a COUNT query.
        String countQuery = "select * from cities";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
