/*
 * Robolectric tests of the app's exchanges with the local ContentServer. The first online start
 * must store the server's pictures, categories and reported clicks, and a repeat image load must
 * add only the missing rows. The daily update must add new shayari once and mark them as new.
 * Offline and server failures must give their messages. A tapped category must be reported and
 * then listed first when sorting by clicks.
 */
package com.belvaren.ultimateshayari;

import static com.belvaren.ultimateshayari.TestSupport.await;
import static com.belvaren.ultimateshayari.TestSupport.context;
import static com.belvaren.ultimateshayari.TestSupport.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

	@Before
	public void startServer() throws Exception {
		ContentServer.start();
	}

	@After
	public void stopTiles() {
		TestSupport.stopHomes();
	}

	private static String updateMessage() throws Exception {
		Robolectric.buildActivity(UpdateApp.class).setup();
		// ProgressDialog extends AlertDialog, so the wait skips the progress dialog and returns
		// the message of the alert that follows it.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void firstOnlineStartStoresTheServersContentAndClicks() throws Exception {
		// Reports a click for category 3 before home opens, so the first start can bring back a
		// nonzero clicks value for it.
		new UpdateClicks(context()).update(116, 3);
		TestSupport.home(null);
		await(() -> number(Constants.IMAGEDB, "select count(*) from image") == 12
				&& number(Constants.IMAGEDB, "select count(*) from ecards") == 12
				&& number("shayaricollection.db", "select clicks from category_table where cat_id=3") > 0);
		assertEquals(8, number(Constants.IMAGEDB, "select count(*) from category"));
		// Of the 8 stored categories, 4 are flagged on_top.
		assertEquals(4, number(Constants.IMAGEDB, "select count(*) from category where on_top=1"));

		// A later load sends the newest ids it holds and stores only what is newer.
		SQLHelperImages helper = new SQLHelperImages(context());
		// Deleting the rows above id 6 leaves the reload with rows to add back; 12 rows with 12
		// distinct img_path values show that none was stored twice.
		helper.getWritableDatabase().execSQL("delete from image where img_id>6");
		helper.close();
		new LoadContent(context()).loadImages(context().getString(R.string.fetch_images));
		await(() -> number(Constants.IMAGEDB, "select count(*) from image") == 12);
		assertEquals(12, number(Constants.IMAGEDB, "select count(distinct img_path) from image"));
		assertEquals(8, number(Constants.IMAGEDB, "select count(*) from category"));
	}

	@Test
	public void dailyUpdateAddsShayariOnceADay() throws Exception {
		String message = updateMessage();
		// Each language gets one new category, one sms in Love and 2 sms in the new category, so 3
		// sms per language.
		assertEquals("New category Motivation added \nNew category प्रेरणा added \n"
				+ "New sms added to Love\nNew sms added to प्यार\n"
				+ "2 sms added to Motivation\n2 sms added to प्रेरणा\n", message);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work queued by the OK tap run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(context()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		MainActivity main = TestSupport.home(home);
		// The counts rise by 3 each, from the shipped 9 and 10 to 12 and 13.
		assertEquals("12", ((TextView) main.findViewById(R.id.t1count)).getText().toString());
		assertEquals("13", ((TextView) main.findViewById(R.id.hindicount)).getText().toString());

		Intent list = new Intent(context(), SMSList.class).putExtra("cat_id", 1).putExtra("lang_id", 1);
		SMSList sms = Robolectric.buildActivity(SMSList.class, list).setup().get();
		android.widget.ListView rows = (android.widget.ListView) sms.findViewById(R.id.listView1);
		// In category 1 the newest sms, row 0, shows the new icon and the older row 1 does not.
		android.view.View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals(android.view.View.VISIBLE, newest.findViewById(R.id.new_icon).getVisibility());
		android.view.View older = rows.getAdapter().getView(1, null, rows);
		assertEquals(android.view.View.GONE, older.findViewById(R.id.new_icon).getVisibility());

		// A second update on the same day finds nothing to add.
		assertEquals("No updates Available", updateMessage());
	}

	@Test
	public void updateWithoutNetworkOrServerSaysSo() throws Exception {
		TestSupport.goOffline();
		Robolectric.buildActivity(UpdateApp.class).setup();
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateWhenTheServerFailsSaysSo() throws Exception {
		// With the server stopped, the result alert carries the connection error; the finally
		// block restarts the server even if the assertion fails.
		ContentServer.stop();
		try {
			assertEquals("Error in connecting to server please try again", updateMessage());
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void tappedCategoryIsReportedAndListedFirstByClicks() throws Exception {
		ContentServer.stop();
		ContentServer.start();
		Catlist english = Robolectric.buildActivity(Catlist.class,
				new Intent(context(), Catlist.class).putExtra("lang_id", 1)).setup().get();
		GridView grid = (GridView) english.findViewById(R.id.gridView1);
		int life = -1;
		for (int i = 0; i < english.catlist.size(); i++)
			if (english.catlist.get(i).getCategory().equals("Life"))
				life = i;
		// life must be above 0, so Life is not already first in the default order and its later
		// move to the front shows the clicks sort.
		assertTrue(life > 0);
		grid.performItemClick(null, life, life);
		// Each poll asks UpdateCategory to pull the counts again and sleeps 50 ms, until category
		// 3 in the shayari database has a nonzero clicks value.
		await(() -> {
			new UpdateCategory(context()).updateCats();
			Thread.sleep(50);
			return number("shayaricollection.db", "select clicks from category_table where cat_id=3") > 0;
		});
		// With view_type set to "1", the next Catlist must list Life first.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("view_type", "1").commit();
		Catlist byClicks = Robolectric.buildActivity(Catlist.class,
				new Intent(context(), Catlist.class).putExtra("lang_id", 1)).setup().get();
		assertEquals("Life", byClicks.catlist.get(0).getCategory());
	}
}
