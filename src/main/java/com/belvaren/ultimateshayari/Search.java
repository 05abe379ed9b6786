/*
 * Searches the shayari texts and lists the matches. The search button hides the keyboard, runs
 * ConnectionMonitor's getSearch between openDatabse and closeDatabse, replaces smslist with the
 * result and binds a new SMSAdapter, which reads that field for every row; a banner ad is
 * requested only once a search returns rows. Tapping a match opens ViewSMS for that text's
 * category, language and id. A drop-down QuickAction menu leads to the other screens, finishing
 * this one, or builds the picture gallery from saved image files before starting ImageGrid.
 */
package com.belvaren.ultimateshayari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Search extends Activity {

	ImageButton search, menubutton;
	EditText editText;
	String text;
	ListView list;
	ConnectionMonitor dbsource;
	List<SMS> smslist;
	Typeface tf;
	private AdView adView;
	private Typeface title_tf;
	/**
	 * Ids given to the ActionItems below and compared in onItemClick; the listener ignores pos and
	 * branches on these ids, so the order of the addActionItem calls only sets the menu order.
	 */
	static final int HOME = 1;
	static final int HINDI_TXT = 3;
	static final int ENGLISH_TXT = 2;
	static final int GALLERY = 4;
	static final int ENG_IMGS = 5;
	static final int HIN_IMG = 6;
	static final int EXIT = 7;

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility", "RtlHardcoded" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, which is why this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);
		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");
		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);

		ActionItem home = new ActionItem(HOME, "Home", getResources()
				.getDrawable(R.drawable.home_32x32));
		ActionItem engActionItem = new ActionItem(ENGLISH_TXT,
				"English Shayari", getResources().getDrawable(
						R.drawable.shayari_32x32));
		ActionItem hindItem = new ActionItem(HINDI_TXT,
				getString(R.string.hindi_shayari), getResources().getDrawable(
						R.drawable.shayari_32x32));
		ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery",
				getResources().getDrawable(R.drawable.gallert_32x32));
		ActionItem hindi_imgItem = new ActionItem(HIN_IMG,
				getString(R.string.hindi_img), getResources().getDrawable(
						R.drawable.imgs_32x32));
		ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari",
				getResources().getDrawable(R.drawable.imgs_32x32));

		ActionItem exit = new ActionItem(EXIT, "Exit", getResources()
				.getDrawable(R.drawable.exit_32x32));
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
				if (actionId == HOME) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					// CLEAR_TOP returns to an existing MainActivity, removing the screens stacked
					// above it, and finish() removes this one as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (actionId == ENGLISH_TXT) {
					Intent engIntent = new Intent(getApplicationContext(),
							Catlist.class);
					// lang_id 1 and 2 are the same two values SMSAdapter tests when choosing a row
					// font.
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

				else if (actionId == EXIT) {
					// Shows the launcher home screen, finishes this activity and then ends the
					// whole process, so no code after killProcess runs.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else if (actionId == ENG_IMGS) {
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
					// Unlike the other items, the gallery does not finish this activity, so it
					// stays beneath ImageGrid.
					listFolder();
				}
			}

		});
		adView = (AdView) this.findViewById(R.id.adView);
		// Built once here and reused by the search listener, which loads it only after a search
		// that found rows.
		AdRequest adRequest = new AdRequest.Builder().build();

		editText = (EditText) findViewById(R.id.appname);
		// Touching the field hides the keyboard; returning false lets the EditText still handle
		// the touch itself.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		list = (ListView) findViewById(R.id.listview);
		smslist = new ArrayList<SMS>();
		dbsource = new ConnectionMonitor(getApplicationContext());
		search = (ImageButton) findViewById(R.id.searchbutton);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				String srchString = editText.getText().toString();
				dbsource.openDatabse();
				smslist = dbsource.getSearch(srchString);
				dbsource.closeDatabse();
				if (!smslist.isEmpty()) {
					adView.loadAd(adRequest);
				}
				// A new adapter is set on each search so the ListView redraws from the replaced
				// smslist; the old adapter would read the new field too, but nothing would tell
				// the list to refresh.
				list.setAdapter(new SMSAdapter());

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns SMSAdapter.getItem, which is the SMS itself, so the
				// cast holds.
				Object o = list.getItemAtPosition(position);
				SMS c = (SMS) o;
				int sms_id = c.getSms_id();
				int lang_id = c.getLang_id();
				int cat_id = c.getCat_id();
				Intent smslist = new Intent(getApplicationContext(),
						ViewSMS.class);
				smslist.putExtra("cat_id", cat_id);
				smslist.putExtra("lang_id", lang_id);
				smslist.putExtra("sms_id", sms_id);
				smslist.putExtra("book", true);
				startActivity(smslist);

			}

		});

	}

	/**
	 * Gathers the saved picture files into the shared Constants.list and opens ImageGrid on them,
	 * or shows a toast when the folder can't be listed.
	 */
	private void listFolder() {
		File mediaStorageDir;
		// startsWith also accepts the read-only mounted state, whose value begins with the same
		// text. Either branch gives <root>/<app_name>/<app_name> Images; an app_name of X gives
		// X/X Images under external storage or under its Pictures folder.
		if (Environment.getExternalStorageState().startsWith(
				Environment.MEDIA_MOUNTED)) {

			mediaStorageDir = new File(
					Environment.getExternalStorageDirectory(), getString(
							R.string.app_name)
							+ "/"
							+ getString(R.string.app_name)
							+ " Images");
		} else {

			mediaStorageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ "/"
					+ getString(R.string.app_name)
					+ "/"
					+ getString(R.string.app_name) + " Images");

		}
		// Cleared before the folder check, so a missing folder leaves the shared list empty
		// rather than stale.
		Constants.list.clear();
		// listFiles returns null when the path is not a readable directory, such as a folder never
		// created; an existing empty folder gives an empty array and still opens ImageGrid with no
		// entries.
		if (mediaStorageDir.listFiles() == null) {
			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		} else {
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

	@Override
	protected void onPause() {
		super.onPause();
		// Guarded against a null adView, as when findViewById found no view with that id.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * Reads the activity's smslist on every call, so it shows whichever list the last search
	 * stored.
	 */
	class SMSAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smslist.size();
		}

		@Override
		public Object getItem(int position) {
			SMS s = smslist.get(position);
			return s;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView.
			View view = (View) getLayoutInflater().inflate(R.layout.shayar_item,
					parent, false);
			TextView txt = (TextView) view.findViewById(R.id.shayar_name);
			// The typeface is loaded from assets again for each row. tf is a shared field, so a
			// row whose lang_id is neither 1 nor 2 keeps the font set for the previous row, or the
			// default while tf is still null.
			if (smslist.get(position).getLang_id() == 1) {
				tf = Typeface.createFromAsset(getAssets(), "font/MTCORSVA.TTF");
			} else if (smslist.get(position).getLang_id() == 2) {
				tf = Typeface.createFromAsset(getAssets(), "font/MANGAL.TTF");
			}

			txt.setTypeface(tf);
			txt.setText(smslist.get(position).getSms());
			return view;
		}

	}
}
