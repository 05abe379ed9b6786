/*
 * Holds app-wide values: the schema version, the file names and directory of the two SQLite
 * databases, a developer-mode switch, intent extra keys, and static lists shared by any class.
 */
package com.belvaren.ultimateshayari;

import java.util.ArrayList;

public final class Constants { 

	public static final int DATABASE_VERSION = 2;
	public static String SMSDB="sms.db";
	public static String  IMAGEDB="images.db";
	public static String DATABASE_PATH = "/data/data/com.belvaren.ultimateshayari/databases";
	
    public static class Config {

        public static final boolean DEVELOPER_MODE = false;

    }
    
    public static class Extra {

        public static final String IMAGES = "com.nostra13.example.universalImageLoader.getInstance().IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalImageLoader.getInstance().IMAGE_POSITION";
    }
    
    /**
     * These static lists live for the whole process, so their contents carry across screens until
     * a caller replaces or clears them.
     */
    public static ArrayList<OnlineImages> list=new ArrayList<OnlineImages>();
    public static ArrayList<CategoryImages> cat_list=new ArrayList<CategoryImages>();
    public static ArrayList<String> delList=new ArrayList<String>();
    public static ArrayList<Favourites> fav_list=new ArrayList<Favourites>();
    
    public static int lastid=312;
}
