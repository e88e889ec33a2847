/*
 * Copies the city database shipped in the app's assets to a fixed file path, byte for byte. The
 * copy lives in onUpgrade, which callers invoke directly, while onCreate creates nothing, so the
 * helper never builds tables itself.
 */
package com.ralretra.data.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled city database (assets/citys.db) where ProvinceDao reads it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/** ProvinceDao 读取城市库的固定路径 */
	public static final String DB_PATH = "/data/data/com.ralretra/citys.db";
	private Context context;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Copies assets/citys.db over the file at DB_PATH; db is not used (callers pass null).
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		File file = new File(DB_PATH);
		// Creates the folder above DB_PATH if it is missing, so FileOutputStream can create the
		// file.
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open("citys.db");
			OutputStream out = new FileOutputStream(file);
			// Reads and writes in 8 KB chunks until read returns -1, overwriting any earlier copy.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
