/*
 * Holds one saved text as returned by ConnectionMonitor's bookmark and favourite queries: its
 * category, text and language ids, plus the text and its category name. BookmarkList displays the
 * last two, picks the font by lang_id 1 or 2, and hands the three ids to ViewSMS.
 */
package com.belvaren.ultimateshayari;

public class Bookmarks {

    int cat_id, sms_id, lang_id;
    String sms, category;

    public int getSms_id() {
        return sms_id;
    }

    public void setSms_id(int sms_id) {
        this.sms_id = sms_id;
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

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
