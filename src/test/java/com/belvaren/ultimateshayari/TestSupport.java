package com.belvaren.ultimateshayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: waiting for the server's replies, going offline, reading a database. */
final class TestSupport {

	static android.app.Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, as the app's handlers run on a device. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static final List<MainActivity> homes = new ArrayList<MainActivity>();

	/** Starts the home screen; stopHomes ends its tile timers, which a device ends with the process. */
	static MainActivity home(Intent intent) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		homes.add(home);
		return home;
	}

	static void stopHomes() {
		for (MainActivity home : homes) {
			home.engtimer.cancel();
			home.hindtimer.cancel();
		}
		homes.clear();
	}

	/** The activity that the last step started. */
	static Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(context()).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** One of the app's folders on external storage, such as "Images" or "Media". */
	static File folder(String name) {
		String app = context().getString(R.string.app_name);
		return new File(Environment.getExternalStorageDirectory(), app + "/" + app + " " + name);
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void goOffline() {
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** The first column of the first row of a query on one of the app's databases. */
	static long number(String database, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				context().getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			long value = cursor.getLong(0);
			cursor.close();
			return value;
		} finally {
			db.close();
		}
	}

	/** Opens the screen's menu and taps the entry with this title. */
	static void menu(Activity screen, String title) {
		screen.findViewById(R.id.dropdown).performClick();
		PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
				items.getChildAt(i).performClick();
				assertTrue(!popup.isShowing());
				return;
			}
		throw new AssertionError("no menu entry " + title);
	}
}
