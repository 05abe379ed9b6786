/*
 * Shows the app's settings screen, built from a preference resource under a custom-font title bar,
 * with a dropdown navigation menu and a banner ad added in code. Each menu item carries an id from
 * the constants below, and one listener switches on that id to open another screen. Most targets
 * finish this activity; Home and Exit leave it on the back stack. The gallery item scans a
 * saved-images folder on external storage, refills the shared Constants.list with one entry per
 * file, and then opens ImageGrid.
 */
package com.belvaren.ultimateshayari;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Prefs extends PreferenceActivity {

	/**
	 * Menu action ids passed to ActionItem and matched in the click listener, so each one must
	 * stay distinct.
	 */
	static final int HOME = 1;
	static final int ENGLISH_TXT = 2;
	static final int HINDI_TXT = 3;
	static final int GALLERY = 4;
	static final int ENG_IMGS = 5;
	static final int HIN_IMG = 6;
	ImageButton menubutton;
	static final int EXIT = 7;
	private Typeface title_tf;
	private AdView adView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");
		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);
		// The preference items go into the list inside the custom setting layout loaded just
		// above.
		addPreferencesFromResource(R.layout.prefs);
		ActionItem home = new ActionItem(HOME, "Home",
				getResources().getDrawable(R.drawable.home_32x32));
		ActionItem engActionItem = new ActionItem(ENGLISH_TXT,
				"English Shayari", getResources().getDrawable(
						R.drawable.shayari_32x32));
		ActionItem hindItem = new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari),
				getResources().getDrawable(R.drawable.shayari_32x32));
		ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery",
				getResources().getDrawable(R.drawable.gallert_32x32));
		ActionItem hindi_imgItem = new ActionItem(HIN_IMG, getString(R.string.hindi_img),
				getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari",
				getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem exit = new ActionItem(EXIT, "Exit", getResources()
				.getDrawable(R.drawable.exit_32x32));

		// The listener below branches on actionId, not pos, so reordering these addActionItem
		// calls changes only the menu order, not where each item leads.
		final QuickAction action = new QuickAction(this, 1);
		action.addActionItem(home);

		action.addActionItem(hindItem);

		action.addActionItem(engActionItem);

		action.addActionItem(eng_imgsItem);

		action.addActionItem(hindi_imgItem);

		action.addActionItem(gallery);

		action.addActionItem(exit);
		ImageButton menubutton = (ImageButton) findViewById(R.id.dropdown);
		menubutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				action.show(v);

			}
		});
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Home starts MainActivity without finish(), so Back returns here; the English and
				// Hindi branches pass lang_id 1 or 2 and close this screen.
				if (actionId == HOME) {
					

					Intent home = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(home);
				} else if (actionId == ENGLISH_TXT) {
					Intent engIntent = new Intent(getApplicationContext(),
							Catlist.class);
					engIntent.putExtra("lang_id", 1);
					startActivity(engIntent);
					finish();
				} else if (actionId == HINDI_TXT) {
					Intent engIntent = new Intent(getApplicationContext(),
							Catlist.class);
					engIntent.putExtra("lang_id", 2);
					startActivity(engIntent);
					finish();
				}
				else if(actionId == EXIT) {
					// Exit only brings the launcher's home screen forward in a new task; this
					// activity is neither finished nor killed.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				else if (actionId == ENG_IMGS) {
					Intent engIntent = new Intent(getApplicationContext(),
							ImageCatList.class);
					engIntent.putExtra("lang_id", 1);
					startActivity(engIntent);
					finish();
				} else if (actionId == HIN_IMG) {
					Intent engIntent = new Intent(getApplicationContext(),
							ImageCatList.class);
					engIntent.putExtra("lang_id", 2);
					startActivity(engIntent);
					finish();
				} else if (actionId == GALLERY) {
					listFolder();
				}
				

			}

		});
		String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
		// The banner is created in code and appended to the linearLayoutadd container rather than
		// inflated from the layout.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT);
		AdRequest adRequest = new AdRequest.Builder().build();
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutadd);
		layout.addView(adView);
		adView.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is always assigned in onCreate, so it is non-null by the time this runs.
		adView.destroy();
	}

	private void listFolder() {
		File mediaStorageDir = null;
		String state = Environment.getExternalStorageState();
		// startsWith also accepts states that extend MEDIA_MOUNTED, such as read-only mounted;
		// with app_name "X" the folder becomes <external root>/X/X Images, and otherwise the
		// Pictures public directory is used with the same suffix.
		if (state.startsWith(Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");
		} else {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ "/"
							+ getString(R.string.app_name)
							+ "/"
							+ getString(R.string.app_name) + " Images");
		}

		// The shared list is emptied before the folder check, so it stays empty when the "No files
		// saved" toast is shown.
		Constants.list.clear();
		// listFiles returns null when the folder is missing or unreadable; an existing empty
		// folder gives an empty array, so the grid still opens, with no items.
		if (mediaStorageDir.listFiles() == null)
			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		else {

			File[] files = mediaStorageDir.listFiles();

			for (File f : files) {
				OnlineImages img = new OnlineImages();
				String fname = "file://" + f.getPath();
				System.out.println("Path " + fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);

			}
			Intent catIntent = new Intent(getApplicationContext(),
					ImageGrid.class);
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("page", true);
			startActivity(catIntent);

		}

	}

}
