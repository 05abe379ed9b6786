/*
 * Robolectric tests of app start-up against the local ContentServer, with stopHomes run after each
 * test. They check that the splash hands over to MainActivity exactly once, either after its delay
 * or after a closed interstitial. They also check that the first offline start shows a "Connection
 * Unavailable" alert. Finally, they check that an older version 1 shayari database is upgraded
 * only when the whole upgrade succeeds.
 */
package com.belvaren.ultimateshayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@org.junit.Before
	public void startServer() throws Exception {
		contentserver.ContentServer.start();
	}

	@org.junit.After
	public void stopTiles() {
		TestSupport.stopHomes();
	}

	@Test
	public void splashOpensHomeWithTheShippedCounts() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Advances the main looper 3.1 seconds so the splash's timed hand-over has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity home = TestSupport.home(next);
		// The home screen shows 9 and 10 in the two count views, the counts of the database
		// shipped with the app.
		assertEquals("9", ((TextView) home.findViewById(R.id.t1count)).getText().toString());
		assertEquals("10", ((TextView) home.findViewById(R.id.hindicount)).getText().toString());
	}

	@Test
	public void splashOpensHomeOnceAfterAPauseAndWaitsAgainWhenReopened() {
		ActivityController<Splash> first = Robolectric.buildActivity(Splash.class).setup().pause();
		// The interstitial that covered the splash is dismissed, then the splash comes back.
		Splash.loc = 0;
		Splash.admobad.getAdListener().onAdClosed();
		first.resume();
		assertEquals(MainActivity.class.getName(),
				shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());
		// A second poll finds nothing, so the resume after the closed ad opens home only once.
		assertNull(shadowOf(first.get()).getNextStartedActivity());

		Splash again = Robolectric.buildActivity(Splash.class).setup().get();
		// A newly built splash starts nothing at once and finishes only after the delay has
		// passed.
		assertNull(shadowOf(again).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertTrue(again.isFinishing());
	}

	@Test
	public void firstOfflineStartShowsConnectionUnavailable() {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the active network makes getActiveNetworkInfo return null, the same offline
		// case ConnectionDetector reports as false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		TestSupport.home(null);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Connection Unavailable", shadowOf(alert).getTitle().toString());
	}

	/** A version 1 database of the shayari, with the on_top, fav and clicks columns as given. */
	private static File olderDatabase(String categoryColumns, String smsColumns) {
		// Any earlier file is deleted, so each call starts from a fresh version 1 database.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("shayaricollection.db");
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// categoryColumns and smsColumns are appended inside the column lists, so a non-empty
		// value must start with a comma, as in ", fav integer".
		db.execSQL("create table category_table (cat_id integer primary key, lang_id integer,"
				+ " category text, hide integer" + categoryColumns + ")");
		db.execSQL("create table sms_table (sms_id integer primary key, lang_id integer,"
				+ " cat_id integer, sms text, bookmark integer" + smsColumns + ")");
		// The one sms row has lang_id 1 and a null bookmark.
		db.execSQL("insert into sms_table (sms_id, lang_id, cat_id, sms) values (1, 1, 1, 'Hi')");
		db.setVersion(1);
		db.close();
		return file;
	}

	@Test
	public void olderDatabaseIsUpgradedOnlyWhenEveryStepWorks() {
		// With on_top and clicks missing from category_table the upgrade fails, and the
		// SQLiteException must reach the caller.
		File file = olderDatabase("", ", fav integer");
		ConnectionMonitor monitor = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		try {
			monitor.openDatabse();
			throw new AssertionError("a failed upgrade was taken as done");
		} catch (SQLiteException expected) {
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The file still reports version 1, so the failed upgrade left no version change behind.
		assertEquals(1, db.getVersion());
		db.close();

		// With every column present the upgrade goes through and countEng returns 1, from the
		// single inserted row.
		olderDatabase(", on_top integer, clicks integer", ", fav integer");
		monitor = new ConnectionMonitor(RuntimeEnvironment.getApplication());
		monitor.openDatabse();
		assertEquals(1, monitor.countEng());
		monitor.closeDatabse();
	}
}
