/*
 * Sets up process-wide services when the app starts. It initialises Fresco and builds two static
 * Ecard lists from string resources: 21 English entries and 16 Hindi entries, each numbered from
 * 1. It then starts Flurry with verbose logging and installs a default uncaught-exception handler
 * that logs and reports a crash before passing it to the handler that was installed before.
 * Finally it records the cache directory and configures Universal Image Loader. The static fields
 * filled here are meant to be read by other components once startup is done.
 */
package com.belvaren.ultimateshayari;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class UIApplication extends Application {
	/**
	 * Set from the application cache directory in onCreate; null before that.
	 */
	static File cacheDir;
	
	
	/**
	 * Entries carry ids 1 to 21, each paired with the matching e and v string resources; rebuilt
	 * on every onCreate.
	 */
	public static ArrayList<Ecard> engecardList;
	/**
	 * Entries carry ids 1 to 16 with the he and hv resources; ids restart at 1, so an id is only
	 * unique within one list.
	 */
	public static ArrayList<Ecard> hinecardList;
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {

		Fresco.initialize(getApplicationContext());
		engecardList = new ArrayList<Ecard>();
		engecardList.add(new Ecard(1, getString(R.string.e1),
				getString(R.string.v1)));
		engecardList.add(new Ecard(2, getString(R.string.e2),
				getString(R.string.v2)));
		engecardList.add(new Ecard(3, getString(R.string.e3),
				getString(R.string.v3)));
		engecardList.add(new Ecard(4, getString(R.string.e4),
				getString(R.string.v4)));
		engecardList.add(new Ecard(5, getString(R.string.e5),
				getString(R.string.v5)));
		engecardList.add(new Ecard(6, getString(R.string.e6),
				getString(R.string.v6)));
		engecardList.add(new Ecard(7, getString(R.string.e7),
				getString(R.string.v7)));
		engecardList.add(new Ecard(8, getString(R.string.e8),
				getString(R.string.v8)));
		engecardList.add(new Ecard(9, getString(R.string.e9),
				getString(R.string.v9)));
		engecardList.add(new Ecard(10, getString(R.string.e10),
				getString(R.string.v10)));
		engecardList.add(new Ecard(11, getString(R.string.e11),
				getString(R.string.v11)));
		engecardList.add(new Ecard(12, getString(R.string.e12),
				getString(R.string.v12)));
		engecardList.add(new Ecard(13, getString(R.string.e13),
				getString(R.string.v13)));
		engecardList.add(new Ecard(14, getString(R.string.e14),
				getString(R.string.v14)));
		engecardList.add(new Ecard(15, getString(R.string.e15),
				getString(R.string.v15)));
		engecardList.add(new Ecard(16, getString(R.string.e16),
				getString(R.string.v16)));
		engecardList.add(new Ecard(17, getString(R.string.e17),
				getString(R.string.v17)));
		engecardList.add(new Ecard(18, getString(R.string.e18),
				getString(R.string.v18)));
		engecardList.add(new Ecard(19, getString(R.string.e19),
				getString(R.string.v19)));
		engecardList.add(new Ecard(20, getString(R.string.e20),
				getString(R.string.v20)));
		engecardList.add(new Ecard(21, getString(R.string.e21),
				getString(R.string.v21)));
		
		
		hinecardList = new ArrayList<Ecard>();
		hinecardList.add(new Ecard(1, getString(R.string.he1),
				getString(R.string.hv1)));
		hinecardList.add(new Ecard(2, getString(R.string.he2),
				getString(R.string.hv2)));
		hinecardList.add(new Ecard(3, getString(R.string.he3),
				getString(R.string.hv3)));
		hinecardList.add(new Ecard(4, getString(R.string.he4),
				getString(R.string.hv4)));
		hinecardList.add(new Ecard(5, getString(R.string.he5),
				getString(R.string.hv5)));
		hinecardList.add(new Ecard(6, getString(R.string.he6),
				getString(R.string.hv6)));
		hinecardList.add(new Ecard(7, getString(R.string.he7),
				getString(R.string.hv7)));
		hinecardList.add(new Ecard(8, getString(R.string.he8),
				getString(R.string.hv8)));
		hinecardList.add(new Ecard(9, getString(R.string.he9),
				getString(R.string.hv9)));
		hinecardList.add(new Ecard(10, getString(R.string.he10),
				getString(R.string.hv10)));
		hinecardList.add(new Ecard(11, getString(R.string.he11),
				getString(R.string.hv11)));
		hinecardList.add(new Ecard(12, getString(R.string.he12),
				getString(R.string.hv12)));
		hinecardList.add(new Ecard(13, getString(R.string.he13),
				getString(R.string.hv13)));
		hinecardList.add(new Ecard(14, getString(R.string.he14),
				getString(R.string.hv14)));
		hinecardList.add(new Ecard(15, getString(R.string.he15),
				getString(R.string.hv15)));
		hinecardList.add(new Ecard(16, getString(R.string.he16),
				getString(R.string.hv16)));
		
		
		// flurry init
		FlurryAgent.init(this, getString(R.string.flurry_key));
		// Flurry logging is switched fully on, with every event logged at the verbose level.
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);

		// default Handler		
		appException = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);

		// Stored in a static field so code without a Context can reach the cache directory.
		UIApplication.cacheDir = getApplicationContext().getCacheDir();
		super.onCreate();

		initImageLoader(getApplicationContext());
	}

	private Thread.UncaughtExceptionHandler appException;



	/**
	 * Runs on the crashing thread: it logs the throwable, reports it to Flurry, then delegates so
	 * the platform's normal crash handling still takes place.
	 */
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e("Hindi SMS Shayari", "Exception ", ex); // log it
			// The error id is the throwable's hashCode as text, so it differs for each exception
			// object rather than grouping by type; the message may be null.
			FlurryAgent.onError(String.valueOf(ex.hashCode()), ex.getMessage(),
					ex); // track it

			appException.uncaughtException(thread, ex); // pass on to the previous handler
		}
	};

	

	/**
	 * Priority NORM_PRIORITY - 2 gives loader threads priority 3. Only one size of each image is
	 * kept in memory, disk files are named by MD5, and the disk cache holds 200 * 1024 * 1024 =
	 * 209,715,200 bytes. LIFO means the most recent request is loaded first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(200 * 1024 * 1024) // 200 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		
	}

}
