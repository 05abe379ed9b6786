/*
 * Creates the image database's three tables, image, category and ecards, the first time the
 * database is opened, and takes the file name and schema version from Constants.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the image database, which LoadContent fills from the server.
 */
public class SQLHelperImages extends SQLiteOpenHelper {

	public SQLHelperImages(Context context) {
		super(context, Constants.IMAGEDB, null, Constants.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table is keyed on an integer primary key; image and ecards rows carry the cat_id
		// of their category, and image and category rows carry a lang_id for the language.
		db.execSQL("create table image (img_id integer primary key, cat_id integer, pre_path text,"
				+ " img_path text, uni_path text, server_id integer, download integer,"
				+ " rating integer, lang_id integer)");
		db.execSQL("create table category (cat_id integer primary key, cat_name text,"
				+ " lang_id integer, on_top integer, cat_type integer)");
		db.execSQL("create table ecards (e_id integer primary key, cat_id integer,"
				+ " gif_path text, vid_path text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
