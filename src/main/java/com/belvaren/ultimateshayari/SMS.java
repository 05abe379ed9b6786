/*
 * Plain data holder for one text entry: its id, language and category ids, the text itself, and
 * integer favourite and bookmark flags.
 */
package com.belvaren.ultimateshayari;

public class SMS {
	private int sms_id;
	private int lang_id;
	private int cat_id;
	private String sms;
	private int fav;
	/**
	 * SMSList treats a value of 1 here as bookmarked when choosing the first row to scroll to.
	 */
	private int bookmark;

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public int getBookmark() {
		return bookmark;
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public int getSms_id() {
		return sms_id;
	}

	public void setSms_id(int sms_id) {
		this.sms_id = sms_id;
	}

	public int getLang_id() {
		return lang_id;
	}

	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

}
