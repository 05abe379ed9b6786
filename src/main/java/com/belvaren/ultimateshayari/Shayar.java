package com.belvaren.ultimateshayari;

/**
 * Plain data holder. ShayarList shows the name and opens wiki_lini in a browser when the row is
 * tapped.
 */
public class Shayar {
	private int shayar_id;
	private String shayar_name;
	private String wiki_lini;

	public int getShayar_id() {
		return shayar_id;
	}

	public void setShayar_id(int shayar_id) {
		this.shayar_id = shayar_id;
	}

	public String getWiki_lini() {
		return wiki_lini;
	}

	public void setWiki_lini(String wiki_lini) {
		this.wiki_lini = wiki_lini;
	}

	public String getShayar_name() {
		return shayar_name;
	}

	public void setShayar_name(String shayar_name) {
		this.shayar_name = shayar_name;
	}
}
