/*
 * Reads provinces and their cities from a SQLite file opened read-only at a fixed path under the
 * app's data directory. Each public method opens its own connection through getCityDB and closes
 * it before returning, so no connection is shared between calls. getAll loads every province and
 * runs one city query per province; GetCityMark looks up a single city's CityUrl by a name prefix.
 */
package com.ralretra.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretra.model.Province;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {
	private Context context;
	
	public ProvinceDao(Context context){
		this.context = context;
	}

	/**
	 * 获取城市库数据库连接
	 * @return 返回数据库连接
	 */
	private SQLiteDatabase getCityDB(){
		SQLiteDatabase cityDatabase = SQLiteDatabase.openDatabase(getDBPath(), null, SQLiteDatabase.OPEN_READONLY);
		return cityDatabase;
	}
	/**
	 * 获取数据库路径
	 * @return 返回数据库路径
	 */
	private String getDBPath(){
		File file = new File("/data/data/com.ralretra/citys.db");
		return file.getAbsolutePath();
	}
	
	/**
	 * The inner city query runs on the same connection while the outer province cursor is still
	 * open. If isOpen reports false, both loops are skipped and an empty list is returned.
	 */
	public List<Province> getAll(){
		SQLiteDatabase database=getCityDB();
		List<Province> listpro = new ArrayList<Province>();

		if (database.isOpen()) {
			String sql = "select ProName, ProSort from T_Province";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String proName = cursor.getString(cursor.getColumnIndex("ProName"));
				String proSort = cursor.getString(cursor.getColumnIndex("ProSort"));
				// The Province constructor takes the sort value first and the name second, the
				// reverse of the column order in the select.
				Province p=new Province(proSort,proName);
				
				ArrayList<String> citys = new ArrayList<String>();
				sql = "select CityName from T_City where ProID = ?";
				// A province's ProSort value is matched against T_City.ProID, so a province with
				// no matching rows gets an empty city list.
				Cursor cityCursor = database.rawQuery(sql, new String[]{proSort});
				while (cityCursor.moveToNext()) {
					String cityName = cityCursor.getString(cityCursor.getColumnIndex("CityName"));
					citys.add(cityName);
				}
				
				p.setCitys(citys);
				listpro.add(p);
				cityCursor.close();
			}
			cursor.close();
		}

		database.close();
		return listpro;
	}
	
	/**
	 * 获取对应城市的简拼
	 * @param ciytName 城市名称
	 * @return
	 */
	public String GetCityMark(String ciytName){
		SQLiteDatabase cityDB=getCityDB();
		String result="";
		try {
			String sql="select CityUrl from T_City where CityName like ?";
			// The appended % makes this a prefix match, so "Bei" matches any CityName starting
			// with "Bei", and only the first row's CityUrl is kept. If nothing matches, or if any
			// exception is thrown, the method returns an empty string.
			Cursor cs=cityDB.rawQuery(sql, new String[]{ciytName + "%"});
			if (cs.moveToFirst()) {
				result=cs.getString(0);
			}
			cs.close();
			cityDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}
}
