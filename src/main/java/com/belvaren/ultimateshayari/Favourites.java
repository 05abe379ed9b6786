/*
 * Holds one favourite message: its text and a category name, ids for the favourite, the message
 * and its category, and a language number. The only constructor sets nothing, so ints start at 0
 * and strings at null until their setters run.
 */
package com.belvaren.ultimateshayari;

public class Favourites {
	private int fav_id;
	private int cat_id,sms_id,lang;
private String fav_sms,category;
public Favourites(){
	
}
public int getLang() {
	return lang;
}
public void setLang(int lang) {
	this.lang = lang;
}
public String getCategory() {
	return category;
}
public void setCategory(String category) {
	this.category = category;
}
public int getFav_id() {
	return fav_id;
}
public void setFav_id(int fav_id) {
	this.fav_id = fav_id;
}
public String getFav_sms() {
	return fav_sms;
}
public int getCat_id() {
	return cat_id;
}
public void setCat_id(int cat_id) {
	this.cat_id = cat_id;
}

public int getSms_id() {
	return sms_id;
}
public void setSms_id(int sms_id) {
	this.sms_id = sms_id;
}
public void setFav_sms(String fav_sms) {
	this.fav_sms = fav_sms;
}

}
