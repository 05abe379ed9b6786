/*
 * Holds one e-card: an id, a GIF address and a video address, plus a category id. ImageCatList
 * parses the GIF address into a URI for display and passes the ids on to ViewECards.
 */
package com.belvaren.ultimateshayari;

public class Ecard {
private int ecard_id;

private String ecard_gif, ecard_vid;
private int cat_id;

public Ecard() {
	
}

/**
 * This constructor leaves cat_id at 0, so only setCat_id gives it a category.
 */
public Ecard(int ecard_id, String ecard_gif, String ecard_vid) {
	super();
	this.ecard_id = ecard_id;
	this.ecard_gif = ecard_gif;
	this.ecard_vid = ecard_vid;
}

public int getEcard_id() {
	return ecard_id;
}

public void setEcard_id(int ecard_id) {
	this.ecard_id = ecard_id;
}

public String getEcard_gif() {
	return ecard_gif;
}

public void setEcard_gif(String ecard_gif) {
	this.ecard_gif = ecard_gif;
}

public String getEcard_vid() {
	return ecard_vid;
}

public void setEcard_vid(String ecard_vid) {
	this.ecard_vid = ecard_vid;
}

public int getCat_id() {
	return cat_id;
}

public void setCat_id(int cat_id) {
	this.cat_id = cat_id;
}


}
