/*
 * Robolectric tests of the picture and e-card screens against the local ContentServer, with
 * external storage mounted and the server's images loaded before each test. They follow taps from
 * the home previews through category lists and grids to ViewImages and ViewECards. Along the way
 * they check saving, setting the wallpaper, sharing through choosers, and the saved-picture
 * gallery with its deletions. They also check that an e-card video is downloaded only once and
 * that a failed download reports its message. The last check is that the home tile timer ends with
 * its screen.
 */
package com.belvaren.ultimateshayari;

import static com.belvaren.ultimateshayari.TestSupport.await;
import static com.belvaren.ultimateshayari.TestSupport.context;
import static com.belvaren.ultimateshayari.TestSupport.folder;
import static com.belvaren.ultimateshayari.TestSupport.home;
import static com.belvaren.ultimateshayari.TestSupport.menu;
import static com.belvaren.ultimateshayari.TestSupport.next;
import static com.belvaren.ultimateshayari.TestSupport.open;
import static com.belvaren.ultimateshayari.TestSupport.row;
import static com.belvaren.ultimateshayari.TestSupport.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureScreensTest.Wallpaper.class)
public class PictureScreensTest {

	/**
	 * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks, so the
	 * host's wallpaper is recorded here instead.
	 */
	@Implements(WallpaperManager.class)
	public static class Wallpaper {
		/**
		 * Holds the last bitmap passed to setBitmap; it stays null until a wallpaper is set, which
		 * the save test waits for.
		 */
		static Bitmap set;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			set = bitmap;
		}
	}

	@Before
	public void loadPictures() throws Exception {
		ContentServer.start();
		// A device has its external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test starts from 12 image rows and 12 e-card rows, and await holds the test until
		// the asynchronous load has stored them all.
		new LoadContent(context()).loadImages(context().getString(R.string.fetch_images));
		await(() -> number(Constants.IMAGEDB, "select count(*) from image") == 12
				&& number(Constants.IMAGEDB, "select count(*) from ecards") == 12);
	}

	@After
	public void stopTiles() {
		TestSupport.stopHomes();
	}

	/**
	 * Polls the application context for the next started activity, checks that it is a chooser and
	 * returns the intent the chooser wraps; reading the started intent consumes it, so each share
	 * is seen once.
	 */
	private static Intent chooserTarget() throws Exception {
		// The one-element array lets the lambda hand the found intent out.
		Intent[] found = new Intent[1];
		await(() -> {
			found[0] = shadowOf(context()).getNextStartedActivity();
			return found[0] != null;
		});
		assertEquals(Intent.ACTION_CHOOSER, found[0].getAction());
		return found[0].getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Opens the picture pager for category catId, language 1, at page pos.
	 */
	private static ViewImages viewImages(int catId, int pos) {
		return open(ViewImages.class, new Intent(context(), ViewImages.class)
				.putExtra("cat_id", catId).putExtra("lang_id", 1).putExtra("pos", pos));
	}

	/**
	 * On the English preview list, row 0 leads to e-cards and rows 1 and 2 to picture categories.
	 * The picture row's image opens ViewImages at pos 2 with the category's lowest img_id, and its
	 * title opens the grid.
	 */
	@Test
	public void picturePreviewsListECardsAndPictureCategories() {
		home(null).findViewById(R.id.eng_preview).performClick();
		ImageCatList list = open(ImageCatList.class, next());
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(3, rows.getAdapter().getCount());
		View cards = row(rows, 0);
		cards.findViewById(R.id.textView2).performClick();
		assertEquals(ECardCatList.class.getName(), next().getComponent().getClassName());
		cards.findViewById(R.id.imageView2).performClick();
		Intent card = next();
		assertEquals(ViewECards.class.getName(), card.getComponent().getClassName());
		assertEquals(5, card.getIntExtra("cat_id", 0));

		View pictures = row(rows, 1);
		row(rows, 2);
		pictures.findViewById(R.id.imageView3).performClick();
		Intent view = next();
		assertEquals(ViewImages.class.getName(), view.getComponent().getClassName());
		assertEquals(1, view.getIntExtra("cat_id", 0));
		assertEquals(2, view.getIntExtra("pos", 0));
		assertEquals(number(Constants.IMAGEDB, "select min(img_id) from image where cat_id=1"),
				view.getIntExtra("img_id", 0));
		pictures.findViewById(R.id.textView2).performClick();
		Intent grid = next();
		assertEquals(ImageGrid.class.getName(), grid.getComponent().getClassName());
		assertEquals(1, grid.getIntExtra("cat_id", 0));
	}

	/**
	 * A gallery request with nothing saved only shows a toast and leaves the grid at its 3 cells;
	 * tapping cell 1 passes pos 1, and the pager opens on that page.
	 */
	@Test
	public void imageGridOpensThePictureTapped() {
		ImageGrid grid = open(ImageGrid.class, new Intent(context(), ImageGrid.class)
				.putExtra("cat_id", 2).putExtra("lang_id", 1));
		GridView cells = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals(3, cells.getAdapter().getCount());
		TestSupport.menu(grid, "Picture Gallery");
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		assertEquals(3, cells.getAdapter().getCount());
		cells.getAdapter().getView(1, null, cells).findViewById(R.id.image).performClick();
		Intent view = next();
		assertEquals(1, view.getIntExtra("pos", 0));
		ViewImages pages = open(ViewImages.class, view);
		assertEquals(1, ((ViewPager) pages.findViewById(R.id.pager)).getCurrentItem());
	}

	/**
	 * One category 1 picture is saved, set as wallpaper, and shared to WhatsApp, to Facebook and
	 * through the general chooser.
	 */
	@Test
	public void viewImagesSavesSetsWallpaperAndShares() throws Exception {
		ViewImages view = viewImages(1, 1);
		view.findViewById(R.id.save).performClick();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("mine");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A category 1 picture is saved with the .png extension, while the category 2 pictures of
		// the gallery test become .jpg files.
		File saved = new File(folder("Images"), "mine.png");
		await(() -> saved.length() > 0);

		view.findViewById(R.id.wallpaper).performClick();
		await(() -> Wallpaper.set != null);

		view.findViewById(R.id.whatsapp).performClick();
		Intent whatsapp = chooserTarget();
		assertEquals("com.whatsapp", whatsapp.getPackage());
		// The WhatsApp share streams a copy whose file must already exist when the chooser starts.
		Uri copy = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(copy.getPath()).exists());
		view.findViewById(R.id.fb).performClick();
		assertEquals("com.facebook.katana", chooserTarget().getPackage());
		view.findViewById(R.id.share).performClick();
		assertNotNull(chooserTarget().getParcelableExtra(Intent.EXTRA_STREAM));
		// Leaving the screen must leave the Temp folder absent or empty.
		view.onBackPressed();
		assertTrue(!folder("Temp").exists() || folder("Temp").list().length == 0);
	}

	/**
	 * Starts with an empty gallery, then saves two category 2 pictures as one.jpg and two.jpg. It
	 * checks that the gallery intent carries cat_id -2, lists both files, opens a pager over both
	 * and lets cell 0 be deleted.
	 */
	@Test
	public void galleryListsDeletesAndOpensSavedPictures() throws Exception {
		MainActivity main = home(null);
		main.findViewById(R.id.gallery).performClick();
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());

		folder("Images").mkdirs();
		ViewImages view = viewImages(2, 1);
		for (String name : new String[] { "one", "two" }) {
			view.findViewById(R.id.save).performClick();
			AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText(name);
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> new File(folder("Images"), name + ".jpg").length() > 0);
		}
		main.findViewById(R.id.gallery).performClick();
		Intent gallery = next();
		assertEquals(-2, gallery.getIntExtra("cat_id", 0));
		ImageGrid grid = open(ImageGrid.class, gallery);
		GridView cells = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals(2, cells.getAdapter().getCount());
		cells.getAdapter().getView(0, null, cells).findViewById(R.id.image).performClick();
		ViewImages saved = open(ViewImages.class, next());
		assertEquals(2, ((ViewPager) saved.findViewById(R.id.pager)).getAdapter().getCount());
		View delete = cells.getAdapter().getView(0, null, cells).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		// Deleting leaves one file and finishes the grid, which then starts a new grid holding the
		// remaining cell.
		delete.performClick();
		assertEquals(1, folder("Images").list().length);
		assertTrue(grid.isFinishing());
		ImageGrid rest = open(ImageGrid.class, next());
		assertEquals(1, ((GridView) rest.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	/**
	 * The language 2 e-card list has 2 rows; the first row's image opens ViewECards and its title
	 * opens a grid of 3 cards.
	 */
	@Test
	public void eCardListsOpenTheirCards() throws Exception {
		ECardCatList list = open(ECardCatList.class,
				new Intent(context(), ECardCatList.class).putExtra("lang_id", 2));
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(2, rows.getAdapter().getCount());
		View first = row(rows, 0);
		first.findViewById(R.id.imageView1).performClick();
		Intent card = next();
		assertEquals(ViewECards.class.getName(), card.getComponent().getClassName());
		first.findViewById(R.id.textView2).performClick();
		ECardGrid grid = open(ECardGrid.class, next());
		GridView cells = (GridView) grid.findViewById(R.id.gridView1);
		assertEquals(3, cells.getAdapter().getCount());

		// The gallery entry treats a folder that can't be listed as holding no files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder("Images").getParentFile().mkdirs();
		// createNewFile makes Images a plain file, and File.list on a file that is not a directory
		// returns null.
		folder("Images").createNewFile();
		menu(list, "Picture Gallery");
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first WhatsApp share downloads card 2 of category 5 into the Media folder. Once offline,
	 * the general share reuses that same file, while the page 0 card, never downloaded, only shows
	 * the connect toast.
	 */
	@Test
	public void viewECardsDownloadsTheVideoOnceAndSharesIt() throws Exception {
		ViewECards cards = open(ViewECards.class, new Intent(context(), ViewECards.class)
				.putExtra("cat_id", 5).putExtra("e_id", 2));
		cards.findViewById(R.id.whatsapp).performClick();
		Intent whatsapp = chooserTarget();
		assertEquals("com.whatsapp", whatsapp.getPackage());
		File video = new File(((Uri) whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(folder("Media"), video.getParentFile());
		assertTrue(video.length() > 0);

		TestSupport.goOffline();
		cards.findViewById(R.id.share).performClick();
		assertEquals(Uri.fromFile(video).getPath(),
				((Uri) chooserTarget().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		((ViewPager) cards.findViewById(R.id.pager)).setCurrentItem(0);
		cards.findViewById(R.id.fb).performClick();
		assertEquals("Please connect to internet to share this file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewECardsSaysWhenTheDownloadFailsAndTakesNoOtherVideoForItsOwn() throws Exception {
		folder("Media").mkdirs();
		// A one-byte file whose name ends in card2e.mp4 sits in Media before the server stops. The
		// failed download must show its toast, start no chooser and leave that file as the
		// folder's only entry.
		Files.write(new File(folder("Media"), "old card2e.mp4").toPath(), new byte[] { 1 });
		ViewECards cards = open(ViewECards.class, new Intent(context(), ViewECards.class)
				.putExtra("cat_id", 5).putExtra("e_id", 2));
		ContentServer.stop();
		try {
			cards.findViewById(R.id.whatsapp).performClick();
			await(() -> "The card could not be downloaded, please try again"
					.equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(context()).getNextStartedActivity());
			assertEquals(1, folder("Media").list().length);
		} finally {
			// Restarts the server even when an assertion fails.
			ContentServer.start();
		}
	}

	/**
	 * Once the server pictures load, the English preview replaces its icon, and tapping it opens
	 * the language 1 list.
	 */
	@Test
	public void homePreviewsShowServerPictures() throws Exception {
		MainActivity main = home(null);
		View preview = main.findViewById(R.id.eng_preview);
		await(() -> preview.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.eng_image).getVisibility());
		preview.performClick();
		assertEquals(1, next().getIntExtra("lang_id", 0));
	}

	@Test
	public void homePreviewsShowAfterAPauseWithOneHindiPictureAndStopWithTheScreen() throws Exception {
		SQLHelperImages helper = new SQLHelperImages(context());
		// Keeps only the Hindi image with the highest img_id, so the Hindi preview must still
		// appear with a single picture.
		helper.getWritableDatabase().execSQL("delete from image where lang_id=2 and img_id<>"
				+ "(select max(img_id) from image where lang_id=2)");
		helper.close();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The preview must still appear after a pause and resume.
		MainActivity main = controller.pause().resume().get();
		View preview = main.findViewById(R.id.hin_preview);
		await(() -> preview.getVisibility() == View.VISIBLE);

		controller.pause().stop().destroy();
		try {
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so reaching the catch shows that destroying the screen cancelled engtimer.
			main.engtimer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1000);
			throw new AssertionError("the tile timer outlived its screen");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void homePictureIconsOpenTheirLanguagesWithFlipOff() {
		// With flip set to false both icons stay visible; icons[lang - 1] pairs eng_image with
		// lang 1 and hin_image with lang 2, and each icon opens ImageCatList for its lang_id.
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("flip", false).commit();
		MainActivity main = home(null);
		int[] icons = { R.id.eng_image, R.id.hin_image };
		for (int lang = 1; lang <= 2; lang++) {
			View icon = main.findViewById(icons[lang - 1]);
			assertEquals(View.VISIBLE, icon.getVisibility());
			icon.performClick();
			Intent list = next();
			assertEquals(ImageCatList.class.getName(), list.getComponent().getClassName());
			assertEquals(lang, list.getIntExtra("lang_id", 0));
		}
	}
}
