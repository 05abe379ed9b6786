/*
 * Wraps an SQLite database, reached through SQLHelper, with insert, query, update and delete
 * helpers over sms_table, category_table, fav_table, shayar_table and user_sms. Callers must call
 * openDatabse before anything else, because the other methods read the database field and only
 * openDatabse assigns it. Query methods move a cursor from the first row until it is past the
 * last, turning each row into an SMS, Category, Favourites, Bookmarks or Shayar through a private
 * mapper. Flags such as bookmark, fav, hide and on_top are stored as integers. The view_type
 * preference picks how getAllCategory sorts.
 */
package com.belvaren.ultimateshayari;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitor {

	/**
	 * The helper is created here but no database is opened yet; the preferences are kept for
	 * getAllCategory to read later.
	 */
	public ConnectionMonitor(Context context) {
		dbhelper = new SQLHelper(context);
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

	}

	private SQLHelper dbhelper;
	/**
	 * Stays null until openDatabse runs.
	 */
	private SQLiteDatabase database;
	SharedPreferences preferences;
	Context context;
	/**
	 * view_type and type are overwritten on every getAllCategory call and hold the last sort
	 * choice that was read.
	 */
	String view_type;
	int type;

	/**
	 * Must run before any query or update, since it is what sets the database field.
	 */
	public void openDatabse() throws SQLException {
		database = dbhelper.getWritableDatabase();
	}

	public void closeDatabse() throws SQLException {
		dbhelper.close();

	}

	/**
	 * An aggregate query always returns exactly one row, so moveToFirst succeeds even when the
	 * table is empty and max is NULL.
	 */
	public int getLastSMS() {
		int lindex = 0;
		Cursor cursor = database.rawQuery(
				"select max(sms_id) from sms_table", null);

		cursor.moveToFirst();
		lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;

	}

	/**
	 * Same single-row aggregate as getLastSMS, but over category ids.
	 */
	public int getLastCategory() {
		int lindex = 0;
		Cursor cursor = database.rawQuery(
				"select max(cat_id) from category_table", null);

		cursor.moveToFirst();
		lindex = cursor.getInt(0);
		cursor.close();
		System.out.println(lindex);
		return lindex;

	}

	/**
	 * Stores the text itself in fav_table next to its ids. added is false only when insert throws;
	 * the row id that insert returns is not inspected.
	 */
	public boolean addtoFavourites(String fav, int sms_id, int lang,
			int cat_id, String category) {
		ContentValues values = new ContentValues();
		values.put("fav_lang", lang);
		values.put("fav_sms", fav);
		values.put("sms_id", sms_id);
		values.put("cat_id", cat_id);
		values.put("category", category);
		boolean added = false;
		try {
			database.insert("fav_table", null, values);
			added = true;
		} catch (Exception e) {

		}
		return added;
	}

	/**
	 * New rows start with bookmark and fav set to 0, and the caller supplies sms_id.
	 */
	public boolean addtoSMS(int lang_id, String sms, int cat_id, int sms_id) {
		boolean added = false;
		ContentValues values = new ContentValues();
		values.put("lang_id", lang_id);
		values.put("cat_id", cat_id);
		values.put("sms", sms);
		values.put("bookmark", 0);
		values.put("fav", 0);
		values.put("sms_id", sms_id);
		try {
			database.insert("sms_table", null, values);
			added = true;
		} catch (Exception e) {

		}
		return added;
	}

	/**
	 * With no matching row, moveToFirst fails and getInt throws; the catch then leaves the default
	 * 0. Try-with-resources closes the cursor on both paths.
	 */
	public int checkBoomark(int sms_id) {
		int bookmark = 0;
		String sql = "select bookmark from sms_table where sms_id="
				+ sms_id;
		try (Cursor cursor = database.rawQuery(sql, null)) {
			cursor.moveToFirst();
			bookmark = cursor.getInt(0);

		} catch (Exception e) {
		}

		return bookmark;
	}

	/**
	 * Same pattern as checkBoomark: 0 comes back both for an unflagged row and for a missing one.
	 */
	public int checkFav(int sms_id) {
		int fav = 0;
		String sql = "select fav from sms_table where sms_id=" + sms_id;
		try (Cursor cursor = database.rawQuery(sql, null)) {
			cursor.moveToFirst();
			fav = cursor.getInt(0);

		} catch (Exception e) {
		}

		return fav;
	}

	/**
	 * flag becomes true whenever update does not throw, even if no row has that sms_id, because
	 * the affected-row count is discarded.
	 */
	public boolean addFav(int sms_id) {
		boolean flag = false;
		try {
			ContentValues values = new ContentValues();
			values.put("fav", 1);
			database.update("sms_table", values,
					"sms_id=" + sms_id, null);
			flag = true;
		} catch (Exception e) {

		}

		return flag;

	}
	/**
	 * Mirror of addFav that sets fav back to 0.
	 */
	public boolean delFav(int sms_id) {
		boolean flag = false;
		try {
			ContentValues values = new ContentValues();
			values.put("fav", 0);
			database.update("sms_table", values,
					"sms_id=" + sms_id, null);
			flag = true;
		} catch (Exception e) {

		}
		return flag;
	}

	/**
	 * Wraps s in % so LIKE matches it anywhere. For example, "love" becomes "%love%". A row
	 * matches if its text contains the pattern or its category's name does. Both values are bound
	 * as arguments, but any % or _ inside s still acts as a wildcard.
	 */
	public List<SMS> getSearch(String s) {
		List<SMS> searchlist = new ArrayList<SMS>();
		String pattern = "%" + s + "%";
		Cursor cursor = database.rawQuery("select * from sms_table where "
				+ "sms like ? or cat_id in (select cat_id from "
				+ "category_table where category like ?)",
				new String[] { pattern, pattern });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SMS quote = cursorToSMS(cursor);
			searchlist.add(quote);
			cursor.moveToNext();
		}
		cursor.close();
		return searchlist;
	}

	/**
	 * New categories are created visible (hide 0).
	 */
	public boolean addtoCategory(int lang_id, String catname, int cat_id,
			int on_top) {
		boolean added = false;
		ContentValues values = new ContentValues();
		values.put("lang_id", lang_id);
		values.put("hide", 0);
		values.put("category", catname);
		values.put("cat_id", cat_id);
		values.put("on_top", on_top);
		try {
			database.insert("category_table", null, values);
			added = true;
		} catch (Exception e) {

		}
		return added;
	}

	public List<Favourites> getAllFavourites() {
		List<Favourites> favlist = new ArrayList<Favourites>();
		Cursor cursor = database.rawQuery("select * from fav_table", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Favourites fav = cursorToFavourites(cursor);
			favlist.add(fav);
			cursor.moveToNext();
		}
		cursor.close();
		return favlist;

	}

	/**
	 * The preference defaults to "2". 2 puts pinned categories first and then newer ids, 1 sorts
	 * by clicks, and 3 sorts by newest id. Only visible rows of the given language are returned.
	 */
	public List<Category> getAllCategory(int lang_id) {
		view_type = preferences.getString("view_type", "2");
		type = Integer.parseInt(view_type);
		List<Category> catlist = new ArrayList<Category>();
		Cursor cursor = null;

		if (type == 2) {
			System.out.println("Order by on_top");
			cursor = database.rawQuery("select * from category_table where lang_id="
					+ lang_id + " and hide=0 ORDER BY on_top desc,cat_id desc", null);
		} else if (type == 1) {
			System.out.println("Order by clicks");
			cursor = database.rawQuery("select * from category_table where lang_id="
					+ lang_id + " and hide=0 ORDER BY clicks desc", null);
		} else if (type == 3) {
			System.out.println("Order by newest");
			cursor = database.rawQuery("select * from category_table where lang_id="
					+ lang_id + " and hide=0 ORDER BY cat_id desc", null);
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Category cat = cursorToCategory(cursor);
			catlist.add(cat);
			cursor.moveToNext();
		}

		cursor.close();
		return catlist;

	}

	/**
	 * Newest first, by descending sms_id.
	 */
	public List<SMS> getAllSms(int cat_id) {
		List<SMS> smslist = new ArrayList<SMS>();
		Cursor cursor = database.rawQuery("select * from sms_table where cat_id="
				+ cat_id + " order by sms_id desc", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SMS sms = cursorToSMS(cursor);
			smslist.add(sms);
			cursor.moveToNext();
		}

		cursor.close();
		return smslist;
	}

	public List<SMS> getAllSms() {
		List<SMS> smslist = new ArrayList<SMS>();
		Cursor cursor = database.rawQuery("select * from sms_table", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			SMS sms = cursorToSMS(cursor);
			smslist.add(sms);
			cursor.moveToNext();
		}
		cursor.close();
		return smslist;

	}

	/**
	 * Assumes a row exists; cursorToSMS reads whatever row the cursor is on after moveToFirst.
	 */
	public SMS getSMS(int sms_id) {
		SMS rsms;

		Cursor cursor = database.rawQuery("select * from sms_table where sms_id="
				+ sms_id, null);

		cursor.moveToFirst();
		rsms = cursorToSMS(cursor);
		cursor.close();
		return rsms;
	}

	/**
	 * Counts rows with lang_id 1; returns 0 if the query throws.
	 */
	public int countEng() {
		int count = 0;
		String query = "select count(sms_id) from sms_table where lang_id=1";
		try (Cursor cursor = database.rawQuery(query, null)) {
			cursor.moveToFirst();
			count = cursor.getInt(0);

		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Same as countEng, but for lang_id 2.
	 */
	public int countHindi() {
		int count = 0;
		String query = "select count(sms_id) from sms_table where lang_id=2";
		try (Cursor cursor = database.rawQuery(query, null)) {
			cursor.moveToFirst();
			count = cursor.getInt(0);

		} catch (Exception e) {
		}
		return count;

	}

	/**
	 * Per-category count, with 0 on failure as well as for an empty category.
	 */
	public int countCat(int cat_id) {
		int count = 0;
		String query = "select count(sms_id) from sms_table where cat_id="
				+ cat_id;
		try (Cursor cursor = database.rawQuery(query, null)) {
			cursor.moveToFirst();
			count = cursor.getInt(0);

		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Deletes rather than checks: first the category row, then every sms row in it. Errors are
	 * only printed.
	 */
	public void checkCategory(int cat_id) {
		try {
			database.delete("category_table",
					"cat_id=" + cat_id, null);
			database.delete("sms_table", "cat_id="
					+ cat_id, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * delete returns the number of rows removed, so the printed flag is 0 when the id did not
	 * exist.
	 */
	public void checkSMS(int sms_id) {
		try {
			int flag = database.delete("sms_table", "sms_id="
					+ sms_id, null);
			System.out.println("SMS Flag " + flag);

		} catch (Exception e) {
			System.out.println("Cannot find sms_id " + sms_id);
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when no category has that id.
	 */
	public String getCat(int cat_id) {
		String catname = null;
		Cursor cursor = database.rawQuery("select category from category_table where cat_id="
				+ cat_id, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			catname = cursor.getString(0);
		}
		cursor.close();
		return catname;
	}

	/**
	 * Clearing before setting matters. For example, if category 5 has sms 10 bookmarked,
	 * addBookmark(12, 5) first zeroes every row in category 5 and then sets sms 12 to 1. Done the
	 * other way round, the clear would wipe the new bookmark.
	 */
	public boolean addBookmark(int sms_id, int cat_id) {
		ContentValues values = new ContentValues();
		values.put("bookmark", 1);

		// Only one bookmark per category: clear the others first
		ContentValues values2 = new ContentValues();
		values2.put("bookmark", 0);
		database.update("sms_table", values2, "cat_id="
				+ cat_id, null);

		database.update("sms_table", values, "sms_id="
				+ sms_id, null);

		return true;

	}

	/**
	 * Touches only the given row; other bookmarks stay as they are.
	 */
	public boolean delBookmark(int sms_id) {
		ContentValues values = new ContentValues();
		values.put("bookmark", 0);
		database.update("sms_table", values, "sms_id="
				+ sms_id, null);

		return true;

	}

	/**
	 * The implicit join drops bookmarked rows whose cat_id has no category row. On an exception
	 * the list built so far is returned.
	 */
	public List<Bookmarks> getBookamrks() {
		List<Bookmarks> bookList = new ArrayList<Bookmarks>();

		try {
			String sql = "select s.bookmark,s.lang_id,s.sms_id,s.cat_id,s.sms,c.category"
					+ " from sms_table s, category_table c"
					+ " where s.bookmark=1 and s.cat_id=c.cat_id";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Bookmarks bookmark = cursorToBookmarks(cursor);
				bookList.add(bookmark);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bookList;
	}

	/**
	 * Same join and columns as getBookamrks but filters on fav, so favourites come back as
	 * Bookmarks objects.
	 */
	public List<Bookmarks> getFavs() {

		List<Bookmarks> bookList = new ArrayList<Bookmarks>();

		try {
			String sql = "select s.bookmark,s.lang_id,s.sms_id,s.cat_id,s.sms,c.category"
					+ " from sms_table s, category_table c"
					+ " where s.fav=1 and s.cat_id=c.cat_id";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Bookmarks bookmark = cursorToBookmarks(cursor);
				bookList.add(bookmark);
				cursor.moveToNext();
			}

			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bookList;

	}

	/**
	 * Unlike getAllCategory, this includes hidden categories and all languages, grouped by
	 * lang_id.
	 */
	public List<Category> getDefaultCategory() {
		List<Category> catlist = new ArrayList<Category>();
		Cursor cursor = database.rawQuery("select * from category_table ORDER BY lang_id",
				null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Category cat = cursorToCategory(cursor);
			catlist.add(cat);
			cursor.moveToNext();
		}

		cursor.close();
		return catlist;
	}

	public List<Shayar> getShayar() {
		List<Shayar> shayarlist = new ArrayList<Shayar>();
		Cursor cursor = database.rawQuery("select * from shayar_table", null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Shayar shayar = cursortoShayar(cursor);
			shayarlist.add(shayar);
			cursor.moveToNext();
		}

		cursor.close();
		return shayarlist;
	}

	/**
	 * The value is stored as given; getAllCategory lists only rows where hide is exactly 0.
	 */
	public boolean hideCategory(int cat_id, int hide) {

		ContentValues values = new ContentValues();
		values.put("hide", hide);
		database.update("category_table", values, "cat_id="
				+ cat_id, null);

		return true;
	}

	/**
	 * Returns the number of rows updated, or 0 if update throws. getTopCat selects on_top 1, and
	 * type 2 ordering sorts on_top descending.
	 */
	public long updateOnTop(int cat_id, int on_top) {
		long rows;
		ContentValues values = new ContentValues();
		values.put("on_top", on_top);

		try {
			rows = database.update("category_table", values,
					"cat_id=" + cat_id, null);
			System.out.println("Category " + cat_id + " updated");

		} catch (Exception e) {
			System.out.println("Cannot update category table");
			rows = 0;
		}
		return rows;
	}

	/**
	 * Collects ids whose on_top is exactly 1, in table order.
	 */
	public List<Integer> getTopCat() {
		List<Integer> catlist = new ArrayList<Integer>();
		try {

			String sql = "select cat_id from category_table where on_top=1";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int cat = cursor.getInt(0);
				catlist.add(Integer.valueOf(cat));
				cursor.moveToNext();
			}

			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catlist;

	}

	/**
	 * Stores the caller's total, not an increment, and returns the affected-row count.
	 */
	public int updateClicks(int cat_id, long clicks) {
		ContentValues values = new ContentValues();
		values.put("clicks", clicks);
		int updated = database.update("category_table", values,
				"cat_id=" + cat_id, null);
		return updated;
	}

	/**
	 * Columns are looked up by name, so column order does not matter, but the result must contain
	 * all six columns, which select * on sms_table provides.
	 */
	private SMS cursorToSMS(Cursor cursor) {

		SMS sms = new SMS();
		sms.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		sms.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		sms.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		sms.setSms(cursor.getString(cursor.getColumnIndex("sms")));
		sms.setBookmark(cursor.getInt(cursor.getColumnIndex("bookmark")));
		sms.setFav(cursor.getInt(cursor.getColumnIndex("fav")));
		return sms;
	}

	/**
	 * The selected bookmark column is not copied; only ids, text and category name are.
	 */
	private Bookmarks cursorToBookmarks(Cursor cursor) {

		Bookmarks bookmark = new Bookmarks();
		bookmark.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		bookmark.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		bookmark.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		bookmark.setSms(cursor.getString(cursor.getColumnIndex("sms")));
		bookmark.setCategory(cursor.getString(cursor
				.getColumnIndex("category")));

		return bookmark;
	}

	/**
	 * on_top and clicks are not mapped, though queries sort by them.
	 */
	private Category cursorToCategory(Cursor cursor) {
		Category cat = new Category();
		cat.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		cat.setCategory(cursor.getString(cursor
				.getColumnIndex("category")));
		cat.setLang_id(cursor.getInt(cursor.getColumnIndex("lang_id")));
		cat.setHide(cursor.getInt(cursor.getColumnIndex("hide")));
		return cat;
	}

	/**
	 * Reads fav_id, so the query must return that column, as select * on fav_table does.
	 */
	private Favourites cursorToFavourites(Cursor cursor) {
		Favourites fav = new Favourites();
		fav.setLang(cursor.getInt(cursor.getColumnIndex("fav_lang")));
		fav.setFav_id(cursor.getInt(cursor.getColumnIndex("fav_id")));
		fav.setFav_sms(cursor.getString(cursor
				.getColumnIndex("fav_sms")));
		fav.setSms_id(cursor.getInt(cursor.getColumnIndex("sms_id")));
		fav.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		fav.setCategory(cursor.getString(cursor
				.getColumnIndex("category")));
		return fav;
	}

	/**
	 * Maps the id, name and link columns of a shayar_table row.
	 */
	private Shayar cursortoShayar(Cursor cursor) {
		Shayar shayar = new Shayar();
		shayar.setShayar_id(cursor.getInt(cursor
				.getColumnIndex("shayar_id")));
		shayar.setShayar_name(cursor.getString(cursor
				.getColumnIndex("shayar_name")));
		shayar.setWiki_link(cursor.getString(cursor
				.getColumnIndex("wiki_link")));
		return shayar;
	}

	/**
	 * Matches on sms_id, not fav_id, so every favourite row pointing at that sms is removed.
	 */
	public boolean deleteFavourite(Integer index) {

		database.delete("fav_table", "sms_id ="
				+ index, null);
		return true;
	}

	/**
	 * Deletes from user_sms by sms_id.
	 */
	public boolean deleteUserSMS(int index) {
		database.delete("user_sms","sms_id="+index,null);
		return true;
	}

	/**
	 * Does the same deletes as checkCategory but without a catch, so exceptions reach the caller.
	 */
	public boolean deleteCategory(Integer index) {

		database.delete("category_table", "cat_id="
				+ index, null);

		database.delete("sms_table", "cat_id=" + index,
				null);

		return true;
	}

}
