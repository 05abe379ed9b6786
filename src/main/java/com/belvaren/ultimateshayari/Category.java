/*
 * Holds one category row: its id, language id, an int hide value and its name, together with a
 * boolean selected flag.
 */
package com.belvaren.ultimateshayari;

public class Category {
    /**
     * Fields left unset keep Java defaults: 0 for the ints, false for selected and null for
     * category.
     */
    private int cat_id, lang_id, hide;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;
    private String category;

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public int getLang_id() {
        return lang_id;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
