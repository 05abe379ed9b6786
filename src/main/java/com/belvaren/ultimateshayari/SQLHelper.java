/*
 * Supplies the app's SQLite database from a prebuilt copy: on the first construction with no
 * database file on the device, the file of the same name is copied from the assets and opened
 * once. onCreate stays empty because the tables come with the copied file. onUpgrade checks
 * category_table for an on_top column and, when it is absent, adds on_top and clicks to
 * category_table and fav to sms_table, filling each with 0.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLHelper extends SQLiteOpenHelper {

	public static final String FAVOURITE_TABLE = "fav_table";
	public static final String QUOTE_TABLE = "quote_table";
	public static final String COLUMN_QUOTES = "fav_quotes";
	public static final String COLUMN_author = "author_id";
	public static final String COLUMN_ID = "_id";
	public static final String Q_ID = "q_id";
	private static final String DATABASE_NAME = "shayaricollection.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file; a file holding
	 * a lower number makes it call onUpgrade when the database is opened.
	 */
	private static final int DATABASE_VERSION = 2;

	private Context context;
	File dbfile;
	private static boolean isTop = false;
	boolean status = false;
	private static int OLDER_DATABASE;

	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// Resolves to the path where SQLiteOpenHelper itself opens DATABASE_NAME, so the copied
		// asset becomes the file the helper uses.
		dbfile = context.getDatabasePath(DATABASE_NAME);
		status = dbfile.exists();
		System.out.println(status);
		try {
			// Copy the bundled database out of the assets on first run
			if (!status) {
				close();
				File dir = dbfile.getParentFile();
				dir.mkdirs();
				String outFileName = dbfile.getPath();
				try (InputStream input = context.getAssets().open(DATABASE_NAME);
						OutputStream output = new FileOutputStream(outFileName)) {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = input.read(buffer)) > 0)
						output.write(buffer, 0, length);
					output.flush();
				}
				// Opening once right after the copy makes SQLiteOpenHelper run onCreate or
				// onUpgrade now, against the copied file, rather than at the first query.
				SQLiteDatabase database = getWritableDatabase();
				database.close();
			}
		} catch (Exception e) {
			// Any failure is printed and the helper is still constructed. A copy that failed part
			// way is removed, so the next start copies the asset again.
			e.printStackTrace();
			if (!status)
				dbfile.delete();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		System.out.println("On upgrade called ");
		System.out.println("Newer Version : " + newVersion);
		System.out.println("Older Version : " + oldVersion);
		SQLHelper.OLDER_DATABASE = oldVersion;
		try {
			String table = "category_table";
			String column = "on_top";
			Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			if (c.moveToFirst()) {

				while (!c.isAfterLast()) {
					System.out.println("Row name " + c.getString(1));
					if (column.equals(c.getString(1))) {
						isTop = true;
					}
					c.moveToNext();
				}

			}
			c.close();
			if (!isTop) {
				db.execSQL("ALTER TABLE category_table ADD COLUMN on_top INTEGER;");
				db.execSQL("update category_table set on_top=0");
				db.execSQL("ALTER TABLE sms_table ADD COLUMN fav INTEGER;");
				db.execSQL("update sms_table set fav=0");
				db.execSQL("ALTER TABLE category_table ADD COLUMN clicks INTEGER;");
				db.execSQL("update category_table set clicks=0");

			}
		} catch (Exception e) {
			// Thrown on, so the upgrade is rolled back and the version stays old until it succeeds.
			e.printStackTrace();
			throw e;
		}

	}

}
