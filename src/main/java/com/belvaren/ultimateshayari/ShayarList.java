/*
 * Shows every poet returned by ConnectionMonitor.getShayar, read once in onCreate between
 * openDatabse and closeDatabse, and requests a banner ad at once. ShayarAdapter reads the
 * shayarlist field by position and reuses row views through a ViewHolder, giving each newly
 * inflated row the next colour from col_list. The drop-down QuickAction menu matches the one on
 * the search screen: it opens the language lists, image lists or home screen and finishes this
 * activity, exits the app, or builds the gallery from saved images.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

/**
 * Lists every Shayar row from the database in coloured rows. Tapping a row opens its wiki_link in
 * a browser.
 */
public class ShayarList extends Activity {
	ListView list;
	ConnectionMonitor dbsource;
	List<Shayar> shayarlist;
	private Typeface title_tf;
	/**
	 * Row background colours, taken in turn each time a new row view is inflated, not per list
	 * position.
	 */
	String col_list[] = { "#AD1457", "#283593", "#558B2F", "#FF8F00",
			"#01579B", "#C62828", "#D84315", "#00695C", "#F9A825", "#1565C0",
			"#F9A825", "#6A1B9A", "#4E342E" };
	/**
	 * Next index into col_list; it only advances when getView inflates a view, so recycled rows
	 * keep their first colour.
	 */
	int col_index = 0;
	private AdView adView;
	ImageButton menubutton;
	static final int HOME = 1;
	static final int HINDI_TXT = 3;
	static final int ENGLISH_TXT = 2;
	static final int GALLERY = 4;
	static final int ENG_IMGS = 5;
	static final int HIN_IMG = 6;
	static final int EXIT = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shayarlist);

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
		// Items are added in this order for display; the listener below branches on the ids, not
		// on pos.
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
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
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

				else if (actionId == EXIT) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					// killProcess ends this app's process right after finish(), so nothing after
					// this call runs.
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
					// The gallery path keeps this activity open beneath ImageGrid.
					listFolder();
				}
			}

		});

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Unlike the search screen, the ad is requested as soon as the screen is created.
		adView.loadAd(adRequest);
		dbsource = new ConnectionMonitor(getApplicationContext());

		list = (ListView) findViewById(R.id.listView1);
		dbsource.openDatabse();
		shayarlist = dbsource.getShayar();
		dbsource.closeDatabse();
		// shayarlist must be assigned before setAdapter, since getCount reads it as soon as the
		// list lays out.
		list.setAdapter(new ShayarAdapter());

	}

	private void listFolder() {
		File mediaStorageDir;

		// The prefix check also passes the read-only mounted state.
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

		Constants.list.clear();
		// null here means the folder could not be listed; an existing empty folder still opens
		// ImageGrid with no entries.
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
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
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
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	class ShayarAdapter extends BaseAdapter {
		class ViewHolder {
			RelativeLayout rel1;

			TextView shayar_name;
		}

		@Override
		public int getCount() {
			return shayarlist.size();
		}

		/**
		 * Returns the position, not the Shayar; the row click listener reads shayarlist by
		 * position itself.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;

			// Only a newly inflated view is set up and coloured; a recycled view brings back its
			// holder through the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = (View) getLayoutInflater().inflate(R.layout.shayar_item,
						parent, false);
				assert view != null;
				holder.rel1 = (RelativeLayout) view
						.findViewById(R.id.RelativeLayout1);
				holder.shayar_name = (TextView) view
						.findViewById(R.id.shayar_name);
				holder.shayar_name.setTypeface(title_tf);
				// Example: the first row inflated gets #AD1457 and col_index becomes 1, the second
				// gets #283593; the counter goes back to 0 once it reaches col_list.length - 1.
				holder.rel1.setBackgroundColor(Color
						.parseColor(col_list[col_index]));
				col_index++;
				if (col_index >= col_list.length - 1) {
					col_index = 0;
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Text is set on every call, so a recycled view shows its new position's name while
			// keeping its old colour.
			holder.shayar_name.setText(shayarlist.get(position)
					.getShayar_name());

			// The listener is replaced on each bind so a recycled row opens the link of the
			// position it shows now, not the one it was first made for.
			holder.rel1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// trim drops surrounding whitespace from the stored link before it is parsed;
					// ACTION_VIEW lets the system choose an app for the resulting URI.
					String link = shayarlist.get(position).getWiki_link()
							.trim();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(link));
					startActivity(browserIntent);

				}
			});
			return view;
		}

	}

}
