/*
 * Robolectric tests of the text-shayari screens: each starts screens by clicking through from the
 * home screen or by building them from an intent, taps views in list rows or pager pages, and
 * checks the outcome in sms_table of shayaricollection.db, in toasts or in the intents started.
 * TestSupport.next idles the main looper and takes the last started intent, and open builds the
 * activity it names, so a click must come before next. The content server is started before every
 * test, and the home screens' timers are cancelled after it.
 */
package com.belvaren.ultimateshayari;

import static com.belvaren.ultimateshayari.TestSupport.await;
import static com.belvaren.ultimateshayari.TestSupport.context;
import static com.belvaren.ultimateshayari.TestSupport.home;
import static com.belvaren.ultimateshayari.TestSupport.menu;
import static com.belvaren.ultimateshayari.TestSupport.next;
import static com.belvaren.ultimateshayari.TestSupport.open;
import static com.belvaren.ultimateshayari.TestSupport.row;
import static com.belvaren.ultimateshayari.TestSupport.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

	@org.junit.Before
	public void startServer() throws Exception {
		// The shown start returns at once when the server already runs, so its rows are read a
		// single time per test process.
		contentserver.ContentServer.start();
	}

	@After
	public void stopTiles() {
		// Only homes made through TestSupport.home are stopped, and the list is then cleared, so a
		// stopTiles call inside a test leaves nothing for this one.
		TestSupport.stopHomes();
	}

	/**
	 * An sms_id with no row makes number fail on the empty cursor instead of returning 0.
	 */
	private static long fav(int smsId) {
		return number("shayaricollection.db", "select fav from sms_table where sms_id=" + smsId);
	}

	private static long bookmark(int smsId) {
		return number("shayaricollection.db", "select bookmark from sms_table where sms_id=" + smsId);
	}

	/** The page of the pager that shows this text. */
	private static View page(ViewPager pager, String text) {
		// A ViewPager holds only the pages it has created, by default the current one and its
		// neighbours, and not in item order, so pages are found by their text.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.smstext)).getText().toString().equals(text))
				return page;
		}
		throw new AssertionError("no page shows " + text);
	}

	/**
	 * lang_id 1 is what the English entries pass, as dropdownMenuGoesWhereEachEntrySays shows.
	 */
	private static Intent smsList(int catId) {
		return new Intent(context(), SMSList.class).putExtra("cat_id", catId).putExtra("lang_id", 1);
	}

	@Test
	public void englishTileListsCategoriesThenTheirShayari() {
		home(null).findViewById(R.id.t11).performClick();
		Catlist catlist = open(Catlist.class, next());
		GridView grid = (GridView) catlist.findViewById(R.id.gridView1);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Friendship", catlist.catlist.get(0).getCategory());
		// Position 0 is Friendship, as asserted just above, and the list then shows its three
		// shayari.
		grid.performItemClick(null, 0, 0);
		SMSList list = open(SMSList.class, next());
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("True friends are stars: not always seen, always there.",
				((TextView) row(rows, 0).findViewById(R.id.smstext)).getText().toString());
	}

	@Test
	public void smsListFavouriteActsOnItsOwnRowWhateverWasBoundLast() {
		SMSList list = open(SMSList.class, smsList(1));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		// row builds a fresh view on each call, so first stays bound to position 0 while row 1 is
		// bound after it; the asserts below show that positions 0, 1 and 2 hold sms_id 3, 2 and 1.
		View first = row(rows, 0);
		row(rows, 1).findViewById(R.id.fav).performClick();
		assertEquals(1, fav(2));
		assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
		// The older view for position 0 still marks sms 3, not sms 2 of the row bound last.
		first.findViewById(R.id.fav).performClick();
		assertEquals(1, fav(3));
		// A second tap on sms 3, through a new view, clears its fav again.
		row(rows, 0).findViewById(R.id.fav).performClick();
		assertEquals(0, fav(3));
		assertEquals("Favourite deleted", ShadowToast.getTextOfLatestToast());

		// A row whose fav is 2 shows as not favourite, and a tap makes it one.
		SQLHelper helper = new SQLHelper(context());
		helper.getWritableDatabase().execSQL("update sms_table set fav=2 where sms_id=1");
		helper.close();
		// Position 2 holds sms_id 1, the row just set to 2.
		row(rows, 2).findViewById(R.id.fav).performClick();
		assertEquals(1, fav(1));
	}

	@Test
	public void smsListBookmarkIsOnePerCategoryAndReopensThere() {
		SMSList list = open(SMSList.class, smsList(1));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		View second = row(rows, 1);
		// The cast assumes a plain colour background; the colour is read again from the same view
		// after the tap.
		int before = ((ColorDrawable) second.findViewById(R.id.container).getBackground()).getColor();
		second.findViewById(R.id.bookmark).performClick();
		assertNotEquals(before,
				((ColorDrawable) second.findViewById(R.id.container).getBackground()).getColor());
		// Bookmarking sms 1 in the same category moves the bookmark off sms 2, so a category keeps
		// a single bookmark.
		row(rows, 2).findViewById(R.id.bookmark).performClick();
		assertEquals(0, bookmark(2));
		assertEquals(1, bookmark(1));

		ConnectionMonitor db = new ConnectionMonitor(context());
		db.openDatabse();
		// Twenty more rows in category 1, ids 100 to 119, make reopening at the bookmark on sms 1
		// need a scroll, which the position check below detects.
		for (int id = 100; id < 120; id++)
			db.addtoSMS(1, "Line " + id, 1, id);
		db.closeDatabse();
		// The user taps, so the screen is in touch mode as on a device.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		SMSList again = open(SMSList.class, smsList(1));
		// Runs what setup posted to the main looper before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ListView) again.findViewById(R.id.listView1)).getFirstVisiblePosition() > 10);
	}

	@Test
	public void smsListShareHandsOnTheRowsText() {
		SMSList list = open(SMSList.class, smsList(1));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		row(rows, 1).findViewById(R.id.share).performClick();
		Intent share = next();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("The moon borrowed its light from your eyes tonight.",
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Tapping the row body instead opens that row's shayari: sms_id 3 at list position 0.
		row(rows, 0).findViewById(R.id.container).performClick();
		Intent view = next();
		assertEquals(3, view.getIntExtra("sms_id", 0));
		assertEquals(0, view.getIntExtra("pos", -1));
	}

	@Test
	public void viewSmsActsOnThePageShown() {
		ConnectionMonitor db = new ConnectionMonitor(context());
		db.openDatabse();
		// sms 1 is a favourite before the screen opens, so the later fav check shows that the
		// bookmark tap left fav alone.
		db.addFav(1);
		db.closeDatabse();
		Intent intent = new Intent(context(), ViewSMS.class).putExtra("sms_id", 2)
				.putExtra("cat_id", 1).putExtra("lang_id", 1).putExtra("pos", 1);
		ViewSMS view = open(ViewSMS.class, intent);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The pos extra picks the first page shown, item 1 here, which holds sms 2.
		assertEquals(1, pager.getCurrentItem());
		page(pager, "The moon borrowed its light from your eyes tonight.").findViewById(R.id.addfav)
				.performClick();
		assertEquals(1, fav(2));
		// Item 2 shows sms 1; idle lets the pager settle before its pages are searched, and the
		// buttons below then act on this page's text.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View shown = page(pager, "Your smile is the poem my heart keeps reading.");
		shown.findViewById(R.id.addbookmark).performClick();
		assertEquals(1, bookmark(1));
		assertEquals(1, fav(1));

		view.findViewById(R.id.fb).performClick();
		Intent fb = next();
		assertEquals(FBActivity.class.getName(), fb.getComponent().getClassName());
		assertEquals("Your smile is the poem my heart keeps reading.", fb.getStringExtra("sms"));
		// FBActivity starts a chooser whose target intent carries the text to a single package,
		// and then finishes itself.
		FBActivity facebook = Robolectric.buildActivity(FBActivity.class, fb).setup().get();
		Intent chooser = next();
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", target.getPackage());
		assertEquals("Your smile is the poem my heart keeps reading.",
				target.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(facebook.isFinishing());

		view.findViewById(R.id.whatsapp).performClick();
		target = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", target.getPackage());
		view.findViewById(R.id.sms).performClick();
		Intent sms = next();
		assertEquals("sms:", sms.getDataString());
		assertEquals("Your smile is the poem my heart keeps reading.", sms.getStringExtra("sms_body"));
		view.findViewById(R.id.share).performClick();
		assertEquals(Intent.ACTION_SEND, next().getAction());
		view.findViewById(R.id.copy).performClick();
		// android.content.ClipboardManager extends this older android.text class, so the cast
		// holds and getText reads what the copy button put there.
		ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals("Your smile is the poem my heart keeps reading.", clipboard.getText().toString());
	}

	@Test
	public void randomShowsShayariAndFavouritesThePageShown() {
		home(null).findViewById(R.id.random).performClick();
		ViewRadom random = open(ViewRadom.class, next());
		ViewPager pager = (ViewPager) random.findViewById(R.id.pager);
		assertEquals(19, pager.getAdapter().getCount());
		// Moving forward and back makes the pager create and drop pages before anything is tapped;
		// it ends on item 1, the shayari read from randomList below.
		for (int move : new int[] { 1, 2, 3, 2, 1 }) {
			pager.setCurrentItem(move);
			shadowOf(Looper.getMainLooper()).idle();
		}
		SMS shown = random.randomList.get(1);
		View page = page(pager, shown.getSms());
		page.findViewById(R.id.addfav).performClick();
		assertEquals(1, fav(shown.getSms_id()));
		// A single favourite row shows that the tap marked only the page shown, not a neighbour
		// the pager had also made.
		assertEquals(1, number("shayaricollection.db", "select count(*) from sms_table where fav=1"));
		random.findViewById(R.id.share).performClick();
		assertEquals(shown.getSms(), next().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bookmarksListShowsDeletesAndOpens() {
		ConnectionMonitor db = new ConnectionMonitor(context());
		db.openDatabse();
		// Two bookmarks, on sms 5 and sms 11; the list shows sms 5 first, as the delete below
		// proves.
		db.addBookmark(5, 2);
		db.addBookmark(11, 4);
		db.closeDatabse();
		home(null).findViewById(R.id.bookmarks).performClick();
		BookmarkList bookmarks = open(BookmarkList.class, next());
		ListView rows = (ListView) bookmarks.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Friendship", ((TextView) row(rows, 0).findViewById(R.id.catname)).getText().toString());
		row(rows, 0).findViewById(R.id.delete).performClick();
		assertEquals(0, bookmark(5));
		// The adapter drops the deleted row at once, so row 0 is now the bookmark on sms 11.
		assertEquals(1, rows.getAdapter().getCount());
		row(rows, 0).findViewById(R.id.RelativeLayout1).performClick();
		Intent open = next();
		assertEquals(11, open.getIntExtra("sms_id", 0));
		// The book extra marks an opening from a bookmark; ViewSMS then starts on item 1.
		assertTrue(open.getBooleanExtra("book", false));
		ViewSMS view = open(ViewSMS.class, open);
		assertEquals(1, ((ViewPager) view.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void favouritesListShowsTheFavourites() {
		ConnectionMonitor db = new ConnectionMonitor(context());
		db.openDatabse();
		db.addFav(7);
		db.closeDatabse();
		home(null).findViewById(R.id.favlist).performClick();
		// The favourites entry opens the same BookmarkList class, here listing fav rows, where
		// delete clears fav instead.
		BookmarkList favourites = open(BookmarkList.class, next());
		ListView rows = (ListView) favourites.findViewById(R.id.listView1);
		assertEquals(1, rows.getAdapter().getCount());
		row(rows, 0).findViewById(R.id.delete).performClick();
		assertEquals(0, fav(7));
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void searchMatchesTextOrCategoryAndOpensTheHit() {
		home(null).findViewById(R.id.search).performClick();
		Search search = open(Search.class, next());
		EditText text = (EditText) search.findViewById(R.id.appname);
		ListView hits = (ListView) search.findViewById(R.id.listview);
		text.requestFocus();
		// The category name matches all three Friendship shayari; "moon" below matches the text of
		// sms 2 alone, and a miss leaves an empty adapter rather than none.
		text.setText("Friendship");
		search.findViewById(R.id.searchbutton).performClick();
		assertEquals(3, hits.getAdapter().getCount());
		text.setText("moon");
		search.findViewById(R.id.searchbutton).performClick();
		assertEquals(1, hits.getAdapter().getCount());
		hits.performItemClick(null, 0, 0);
		Intent open = next();
		assertEquals(ViewSMS.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("sms_id", 0));
		text.setText("no such words");
		search.findViewById(R.id.searchbutton).performClick();
		assertEquals(0, hits.getAdapter().getCount());
	}

	@Test
	public void shayarListOpensThePoetsLink() {
		home(null).findViewById(R.id.shayar).performClick();
		ShayarList poets = open(ShayarList.class, next());
		ListView rows = (ListView) poets.findViewById(R.id.listView1);
		assertEquals(3, rows.getAdapter().getCount());
		row(rows, 0).findViewById(R.id.RelativeLayout1).performClick();
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://en.wikipedia.org/wiki/Ghalib", link.getDataString());
	}

	@Test
	public void settingsOrderTheCategories() {
		home(null).findViewById(R.id.settingrel).performClick();
		Prefs prefs = open(Prefs.class, next());
		ListPreference order = (ListPreference) prefs.findPreference("view_type");
		// setValue also saves the value to the default preferences, which the Catlist built next
		// reads, so its first category becomes Life.
		order.setValue("3");
		Catlist catlist = open(Catlist.class, new Intent(context(), Catlist.class).putExtra("lang_id", 1));
		assertEquals("Life", catlist.catlist.get(0).getCategory());
	}

	@Test
	public void tilesFlipToCategoriesOnlyWithFlipOn() throws Exception {
		MainActivity main = home(null);
		TextView name = (TextView) main.findViewById(R.id.textView1);
		// await sleeps in real time between looper runs, for up to 30 seconds, because the tiles
		// change on timers that a plain idle does not wait for.
		await(() -> name.getVisibility() == View.VISIBLE);
		assertEquals("Friendship", name.getText().toString());
		assertEquals("3", ((TextView) main.findViewById(R.id.t1count)).getText().toString());
		// Ends the first home's timers here, so they don't change tiles while the second home is
		// checked.
		stopTiles();

		// commit writes at once, before the next home is built and reads flip.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flip", false).commit();
		MainActivity still = home(null);
		// Waits in real time, then runs what the timers posted, so a flip would have shown by now.
		Thread.sleep(7500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, still.findViewById(R.id.textView1).getVisibility());
		assertEquals("9", ((TextView) still.findViewById(R.id.t1count)).getText().toString());
	}

	@Test
	public void dropdownMenuGoesWhereEachEntrySays() throws Exception {
		SMSList list = open(SMSList.class, smsList(1));
		// The Hindi entry opens categories with lang_id 2 and finishes the list screen.
		menu(list, context().getString(R.string.hindi_shayari));
		assertEquals(2, open(Catlist.class, next()).getIntent().getIntExtra("lang_id", 0));
		assertTrue(list.isFinishing());

		Catlist catlist = open(Catlist.class, new Intent(context(), Catlist.class).putExtra("lang_id", 2));
		menu(catlist, "English Shayari");
		assertEquals(1, next().getIntExtra("lang_id", 0));
		menu(catlist, "Picture Shayari");
		Intent pictures = next();
		assertEquals(ImageCatList.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("lang_id", 0));
		menu(catlist, context().getString(R.string.hindi_img));
		assertEquals(2, next().getIntExtra("lang_id", 0));
		menu(catlist, "Picture Gallery");
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		// A folder that can't be listed holds no files to show either.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The Images path is made as a plain file, so File.listFiles on it gives null rather than
		// an array.
		File folder = TestSupport.folder("Images");
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		menu(catlist, "Picture Gallery");
		// Two toasts in this test show that the second tap made a toast of its own, rather than
		// leaving the first as the latest.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		menu(catlist, "Home");
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		menu(catlist, "Exit");
		// Exit starts the device's home screen, which the CATEGORY_HOME category marks.
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void homeLinksStartTheirIntents() {
		MainActivity main = home(null);
		// r1 starts an SMS to no number whose body mentions Shayari; r2, r3 and r5 open links.
		main.findViewById(R.id.r1).performClick();
		Intent refer = next();
		assertEquals("sms:", refer.getDataString());
		assertTrue(refer.getStringExtra("sms_body").contains("Shayari"));
		main.findViewById(R.id.r2).performClick();
		assertEquals("http://short.example/more", next().getDataString());
		main.findViewById(R.id.r3).performClick();
		assertEquals("http://short.example/like", next().getDataString());
		main.findViewById(R.id.r5).performClick();
		assertEquals("market://details?id=com.belvaren.ultimateshayari", next().getDataString());
	}
}
