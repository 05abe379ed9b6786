/*
 * Wraps the SQLite database from SQLHelperImages with insert, query, update and delete calls on
 * the image, category, recommand, favourite and ecards tables. openDatabse must run first, because
 * every data method uses the database field it sets. Each read runs raw SQL, walks the cursor from
 * the first row to the last, maps each row through a private cursor* method into an OnlineImages,
 * CategoryImages or Ecard, and closes the cursor before returning the list. Ids and filters are
 * joined into the SQL text as integers. addFav and deteleFav show toasts through the stored
 * Context.
 */
package com.belvaren.ultimateshayari;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ConnectionMonitorImages {

	Context context;
	SQLHelperImages dbhelper;
	/**
	 * Null until openDatabse runs; every query, insert, update and delete below dereferences it.
	 */
	SQLiteDatabase database;
	private String img_cols[] = { "cat_id",
			"cat_name",
			"img_path",
			"priority",
			"img_id" };

	public ConnectionMonitorImages(Context context) {
		dbhelper = new SQLHelperImages(context);
		this.context = context;
	}

	public void openDatabse() throws SQLException {
		// Reads and writes below all go through this one writable handle.
		database = dbhelper.getWritableDatabase();
	}

	public void closeDatabse() throws SQLException {
		// Closing the helper closes the handle above, but the database field still holds it, so
		// openDatabse must run again before any further call.
		dbhelper.close();
	}

	public ArrayList<OnlineImages> getImages(int cat_id) {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// Newest first: rows with img_id 7, 9 and 8 come back as 9, 8, 7.
		String query = "select * from image " + "where cat_id=" + cat_id
				+ " order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop runs
		// zero times and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages images = cursorImages(cursor);
			list.add(images);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<OnlineImages> getAllImages() {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// Keeps only rows with a positive priority, sorted by ascending cat_id and then highest
		// priority first. For example, (cat 1, pr 2), (cat 2, pr 1) and (cat 1, pr 5) come back as
		// pr 5, pr 2, then the cat 2 row.
		String query = "select * from images"
				+ " where priority"
				+ " >0 order by cat_id,"
				+ "priority desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages images = cursorImages(cursor);
			list.add(images);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public void addImage(int img_id, int cat_id, String preview, String img_path, String uni_path, int server_id,int lang_id) {
		ContentValues cv = new ContentValues();
		cv.put("img_id", img_id);
		cv.put("cat_id", cat_id);
		cv.put("pre_path", preview);
		cv.put("img_path", img_path);
		cv.put("uni_path", uni_path);
		cv.put("server_id", server_id);
		// New images always start with zero downloads and a zero rating.
		cv.put("download", 0);
		cv.put("rating", 0);
		cv.put("lang_id", lang_id);

		// SQLiteDatabase.insert returns -1 instead of throwing when a row fails, and that value is
		// not passed back to the caller.
		database.insert("image", null, cv);
	}

	public void addCategory(int cat_id, String cat_name, int lang_id, int on_top, int cat_type) {
		ContentValues cv = new ContentValues();
		cv.put("cat_id", cat_id);
		cv.put("cat_name", cat_name);
		cv.put("lang_id", lang_id);
		cv.put("on_top",on_top );
		cv.put("cat_type", cat_type);
		database.insert("category", null, cv);
	}

	public int getLastCat() {
		// max over an empty table yields one row holding NULL, which the Android cursor reads as
		// 0, so an empty table returns 0.
		String query = "select max(cat_id) from category";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		int cat_id = cursor.getInt(0);
		cursor.close();
		return cat_id;

	}

	public int getLastImage() {
		String query = "select max(img_id) from image";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		int img_id = cursor.getInt(0);
		cursor.close();
		return img_id;

	}
	
	public int getLastECard(){
		// Sorting descending with limit 1 picks the largest e_id. An empty table gives no rows, so
		// e_id keeps its starting 0.
		String sql="select e_id from ecards order by e_id desc limit 1";
		int e_id=0;
		
		// try-with-resources closes the cursor even if reading throws. Any exception is printed,
		// and 0 is returned.
		try(Cursor cursor=database.rawQuery(sql, null)){
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				e_id=cursor.getInt(0);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		return e_id;
	}

	public int getCount() {
		int i = 0;
		String query = "select count(img_id) from image";
		// Any failure while counting is reported as 0 rather than thrown.
		try {
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			i = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			i=0;
		}
		return i;

	}

	public ArrayList<CategoryImages> getCategory(int lang_id,int cat_type) {
		ArrayList<CategoryImages> catlist = new ArrayList<CategoryImages>();
		// Categories with the higher on_top value sort first, then the newest cat_id. For example,
		// (id 4, on_top 1) comes before (id 9, on_top 0).
		String query = "select * from category"
				+ " where lang_id=" + lang_id
				+" and cat_type= "+cat_type
				+ " order by on_top desc,"
				+ "cat_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CategoryImages c = cursorCategory(cursor);
			catlist.add(c);
			cursor.moveToNext();
		}
		cursor.close();
		return catlist;
	}

	public String getCategoryName(int cat_id) {
		String sql = "select cat_name from category where cat_id=" + cat_id;
		Cursor cursor = database.rawQuery(sql, null);
		// Precondition: a category with this id must exist. With no row, getString throws
		// CursorIndexOutOfBoundsException.
		cursor.moveToFirst();
		String cat_name = cursor.getString(0);
		cursor.close();
		return cat_name;
	}

	public ArrayList<String> getCatPreview(int cat_id) {
		ArrayList<String> list = new ArrayList<String>();
		// Returns only the preview path of each image in the category, not full rows.
		String query = "select pre_path from image " + "where cat_id="
				+ cat_id + " order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String pre = cursor.getString(0);
			list.add(pre);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<String> getPreview(int lang_id) {
		ArrayList<String> list = new ArrayList<String>();
		// At most three preview paths for the language, newest img_id first.
		String query = "select pre_path from image " + "where lang_id="
				+ lang_id + " order by img_id desc limit 3";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String img = cursor.getString(0);
			list.add(img);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public List<OnlineImages> langPreview(int lang_id) {
		List<OnlineImages> list = new ArrayList<OnlineImages>();
		// Full image rows for the language, newest first, with no limit.
		String query = "select * from image where lang_id=" + lang_id+" order by img_id desc";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages i = cursorImages(cursor);
			list.add(i);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public ArrayList<OnlineImages> getCatImages(int cat_id) {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// Same rows as getImages but capped at the three newest. Moving to the next row before
		// adding does not change i, which was already read.
		String query = "select * from image " + "where cat_id=" + cat_id
				+ " order by img_id desc limit 3";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			OnlineImages i = cursorImages(cursor);
			cursor.moveToNext();
			list.add(i);
		}
		cursor.close();
		return list;
	}
	
	public void addReccommendImages(int img_id,int server_id,String pre_path,String img_path,String uni_path){
		ContentValues cv=new ContentValues();
		cv.put("img_id", img_id);
		cv.put("server_id", server_id);
		cv.put("img_path", img_path);
		cv.put("pre_path", pre_path);
		cv.put("uni_path", uni_path);
		
		// The recommand rows hold only these five columns, which is why cursorReccommendImage
		// reads no others.
		database.insert("recommand", null		, cv);
	}
	
	public ArrayList<OnlineImages> getReccommend(){
		ArrayList<OnlineImages> list=new ArrayList<OnlineImages>();
		String query="select * from recommand"+
				" order by img_id desc";
		Cursor cursor=database.rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			OnlineImages c=cursorReccommendImage(cursor);
			list.add(c);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	public List<String> getReccPreview() {

		List<String> reccommend_pre_list = new ArrayList<String>();
		String query = "select pre_path"
				+ " from recommand"
				+ " order by img_id desc"; 
		Cursor c = database.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String i = c.getString(0);
			reccommend_pre_list.add(i);
			c.moveToNext();
		}
		c.close();

		return reccommend_pre_list;
	}
	
	public int getReccomendedCount(){
		int i = 0;
		// Counts recommendations and returns 0 on any failure, as getCount does.
		String sql="select count(img_id)"
				+" from recommand";
		
		try{
			Cursor c=database.rawQuery(sql, null);
			c.moveToFirst();
			i=c.getInt(0);
			c.close();
		}catch(Exception e){
			i=0;
		}
		return i;
	}
	
	public int clearReccommend(){
		// A null where clause removes every row, and delete returns how many rows were removed.
		int flag=database.delete("recommand", null, null);
		return flag;
	}
	
	public long addFav(int server_id,int img_id,String pre_path,String img_path,String uni_path){
		ContentValues cv=new ContentValues();
		cv.put("server_id", server_id);
		cv.put("img_id",img_id);
		cv.put("pre_path", pre_path);
		cv.put("img_path", img_path);
		cv.put("uni_path", uni_path);
		long flag = 0 ;

		// flag is the new row id, or -1 when insert reports a failed row, or 0 when an exception
		// is thrown and the toast appears.
		try {
			flag=database.insert("favourite", null, cv);
		} catch (Exception e) {
			Toast.makeText(context, "Already in favourite", Toast.LENGTH_SHORT)
					.show();
		}

		return flag;
	}
	
	
	public ArrayList<OnlineImages> getFav(){
		ArrayList<OnlineImages> list=new ArrayList<OnlineImages>();
		String query="select * from favourite"
				+ " order by server_id desc";
		Cursor cursor=database.rawQuery(query, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			OnlineImages c=cursorFav(cursor);
			list.add(c);
			cursor.moveToNext();
		}
		cursor.close();
		
		return list;
	}
	
	public void deteleFav(int server_id){

		// Removes every favourite with this server_id, then shows the toast whether or not any row
		// matched.
		database.delete("favourite", "server_id="+server_id,	null);
		Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_LONG).show();
	}
	
	
	public void addECard(int e_id,int cat_id,String gif_path,String vid_path){
		ContentValues cv=new ContentValues();
		cv.put("e_id", e_id);
		cv.put("cat_id", cat_id);
		cv.put("gif_path", gif_path);
		cv.put("vid_path", vid_path);
		// A failed insert is printed rather than passed to the caller.
		try{
		database.insert("ecards", null, cv);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public List<Ecard> getLangPreview(int lang_id){
		List<Ecard> list=new ArrayList<Ecard>();
		// Joins each e-card to its category and keeps rows whose category has cat_type 3, on_top 1
		// and the given language. At most three rows come back, and no order is given.
		String sql="select e.e_id"+
				",e.cat_id"+
				",e.gif_path"+
				",e.vid_path"+
				" from ecards e, category c "+
				"where e.cat_id=c.cat_id"+
				" and c.cat_type=3"+
				" and c.on_top=1"+
				" and c.lang_id="+lang_id+
				" limit 3";
		
		// Query errors are printed, not thrown, and the list returned so far may be empty or only
		// partly filled.
		try(Cursor cursor=database.rawQuery(sql, null)){
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					Ecard e=cursorECards(cursor);
					list.add(e);
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return list;
	}
	
	/**
	 * Package-private, unlike the other queries. It returns all e-cards of one category, newest
	 * e_id first.
	 */
	List<Ecard> getECards(int cat_id){
		List<Ecard> list=new ArrayList<Ecard>(); 
		String sql="select * from ecards"
				+" where cat_id="+cat_id+" order by "+
				"e_id desc";
		try(Cursor cursor=database.rawQuery(sql, null)){
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					Ecard e=cursorECards(cursor);
					list.add(e);
					cursor.moveToNext();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		return list;
	}
	
	public void updateTop(int on_top,int cat_id){
		ContentValues cv=new ContentValues();
		cv.put("on_top", on_top);
		// Changes only on_top, which moves the category in getCategory's on_top-first ordering.
		database.update("category", cv, "cat_id="+cat_id, null);
	}

	/**
	 * Expects an image-table row. Only img_id is looked up with getColumnIndexOrThrow, so a
	 * missing img_id column fails here by name.
	 */
	private OnlineImages cursorImages(Cursor cursor) {
		OnlineImages i = new OnlineImages();
		i.setImg_id(cursor.getInt(cursor
				.getColumnIndexOrThrow("img_id")));
		i.setCat_id(cursor.getInt(cursor
				.getColumnIndex("cat_id")));
		i.setImage(cursor.getString(cursor
				.getColumnIndex("img_path")));
		i.setDownload(cursor.getInt(cursor
				.getColumnIndex("download")));
		i.setRating(cursor.getInt(cursor
				.getColumnIndex("rating")));
		i.setPreview(cursor.getString(cursor
				.getColumnIndex("pre_path")));
		i.setUni_image(cursor.getString(cursor
				.getColumnIndex("uni_path")));
		i.setLang_id(cursor.getInt(cursor
				.getColumnIndex("lang_id")));
		i.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		return i;
	}

	/**
	 * Reads only id, name and language. on_top and cat_type are not copied into the object.
	 */
	private CategoryImages cursorCategory(Cursor cursor) {
		CategoryImages c = new CategoryImages();
		c.setCat_id(cursor.getInt(cursor
				.getColumnIndex("cat_id")));
		c.setCat_name(cursor.getString(cursor
				.getColumnIndex("cat_name")));
		c.setLang_id(cursor.getInt(cursor
				.getColumnIndex("lang_id")));
		
		return c;
	}
	
	/**
	 * addReccommendImages stores only these five columns, so cat_id, download, rating and lang_id
	 * are left unset on the object.
	 */
	private OnlineImages cursorReccommendImage(Cursor cursor){
		OnlineImages o=new OnlineImages();
		o.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
		o.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		o.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
		o.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
		o.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
		
		return o;
	}
	
	/**
	 * Reads the same five columns that addFav writes to favourite rows.
	 */
	private OnlineImages cursorFav(Cursor cursor){
		OnlineImages o=new OnlineImages();
		o.setImg_id(cursor.getInt(cursor.getColumnIndex("img_id")));
		o.setServer_id(cursor.getInt(cursor.getColumnIndex("server_id")));
		o.setPreview(cursor.getString(cursor.getColumnIndex("pre_path")));
		o.setImage(cursor.getString(cursor.getColumnIndex("img_path")));
		o.setUni_image(cursor.getString(cursor.getColumnIndex("uni_path")));
		
		return o;
	}
	
	/**
	 * Serves both e-card queries. SQLite names the selected e.e_id and similar columns without the
	 * alias prefix, so these lookups find them.
	 */
	private Ecard cursorECards(Cursor cursor){
		Ecard c=new Ecard();
		c.setEcard_id(cursor.getInt(cursor.getColumnIndex("e_id")));
		c.setCat_id(cursor.getInt(cursor.getColumnIndex("cat_id")));
		c.setEcard_gif(cursor.getString(cursor.getColumnIndex("gif_path")));
		c.setEcard_vid(cursor.getString(cursor.getColumnIndex("vid_path")));
		return c;
	}
}
