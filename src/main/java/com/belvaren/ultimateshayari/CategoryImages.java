/*
 * Plain holder of a category's id, name and language id, each with a getter and setter and no
 * checks; a new instance has both ids at 0 and a null name until they are set.
 */
package com.belvaren.ultimateshayari;

/**
 * One picture or e-card category of the image database.
 */
public class CategoryImages {
	private int cat_id, lang_id;
	private String cat_name;

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public int getLang_id() {
		return lang_id;
	}

	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}
}
