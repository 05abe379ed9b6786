package com.belvaren.ultimateshayari;

/**
 * Plain data holder. ShayarList shows the name and opens wiki_link in a browser when the row is
 * tapped.
 */
public class Shayar {
	private int shayar_id;
	private String shayar_name;
	private String wiki_link;

	public int getShayar_id() {
		return shayar_id;
	}

	public void setShayar_id(int shayar_id) {
		this.shayar_id = shayar_id;
	}

	public String getWiki_link() {
		return wiki_link;
	}

	public void setWiki_link(String wiki_link) {
		this.wiki_link = wiki_link;
	}

	public String getShayar_name() {
		return shayar_name;
	}

	public void setShayar_name(String shayar_name) {
		this.shayar_name = shayar_name;
	}
}
