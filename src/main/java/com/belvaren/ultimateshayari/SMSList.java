/*
 * Lists every text entry of one category, loaded once from the database, and draws each in a
 * typeface chosen by language. Rows carry favourite, bookmark and share buttons, and favourite and
 * bookmark state is read again from the database each time a row is drawn or clicked. Every
 * database access is bracketed by openDatabse and closeDatabse. The fav and bookmark fields are
 * scratch values shared by all rows and handlers. The top bar has the same navigation menu and
 * gallery loader as the settings screen, and the ad view's pause, resume and destroy calls follow
 * the activity lifecycle.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class SMSList extends Activity {

	ListView list;
	ConnectionMonitor dbsource;
	Typeface tf;
	List<SMS> smslist;
	int cat_id;
	int lang_id;
	/**
	 * Scratch values shared by every row and handler; each is valid only right after the database
	 * check that sets it.
	 */
	int bookmark;
	int fav;
	ImageButton menubutton;
	SharedPreferences prefs;
	/**
	 * Entries whose id is above this mark show the "new" icon.
	 */
	int last_sms;
	private AdView adView;
	private Typeface title_tf;
	static final int HOME = 1;
	static final int ENGLISH_TXT = 2;
	static final int HINDI_TXT = 3;
	static final int GALLERY = 4;
	static final int ENG_IMGS = 5;
	static final int HIN_IMG = 6;
	static final int EXIT = 7;
	/**
	 * Index of the first bookmarked entry, found in onCreate; stays 0 when none is bookmarked.
	 */
	int position = 0;
	String sms;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smslist);
		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");
		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);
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
					// CLEAR_TOP removes the activities above an existing MainActivity instead of
					// stacking a new copy.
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
				else if(actionId == EXIT) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					// Finishing and killing the process after starting the home screen ends the
					// whole app, not just this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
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
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Both extras are required: getExtras() returns null when the intent carries none, and the
		// call then throws.
		cat_id = getIntent().getExtras().getInt("cat_id");
		lang_id = getIntent().getExtras().getInt("lang_id");
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// When "previndex" was never saved, 1342 is used, so for example id 1343 counts as new and
		// 1342 does not.
		last_sms = prefs.getInt("previndex", 1342);
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		// The list is held in memory after the database is closed; only a bookmark addition
		// reloads it.
		smslist = dbsource.getAllSms(cat_id);
		dbsource.closeDatabse();
		// For any lang_id other than 1 or 2, tf stays null and the rows keep the default typeface.
		if (lang_id == 1) {
			tf = Typeface.createFromAsset(getAssets(), "font/MTCORSVA.TTF");
		} else if (lang_id == 2) {
			tf = Typeface
					.createFromAsset(getAssets(), "font/MANGAL.TTF");
		}

		list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new SMSAdapter());
		list.setSmoothScrollbarEnabled(true);
		// Scroll to the first bookmarked SMS
		for (SMS s : smslist) {
			if (s.getBookmark() == 1) {
				position = smslist.indexOf(s);
				System.out.println("Position " + position);
				list.setSelection(position);
				break;
			}
			
		}
	}
	@Override
    protected void onResume() {
          
          super.onResume();
          // Redrawing the rows makes getView re-read favourite and bookmark state, picking up
          // changes made on other screens.
          list.invalidateViews();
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
	@Override
    protected void onRestart() {
          
          super.onRestart();
          // onRestart runs before onResume on return, so the rows are redrawn twice in that case.
          list.invalidateViews();
          
    }
	class SMSAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smslist.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the SMS; nothing in this class relies on
			// getItem.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is ignored; the holder is not
			// stored on the view and lives only through the listeners created below.
			View view = getLayoutInflater().inflate(R.layout.smsitem, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.container = (LinearLayout)view.findViewById(R.id.container);
			holder.sms = (TextView) view.findViewById(R.id.smstext);
			holder.fav = (ImageButton) view.findViewById(R.id.fav);
			holder.bookmark = (ImageButton) view.findViewById(R.id.bookmark);
			// Opens the database once per drawn row to read both flags, then closes it.
			dbsource.openDatabse();
			// Bookmark and fav state come from the database for each row.
			bookmark = dbsource.checkBoomark(smslist.get(position).getSms_id());
			System.out.println("Bookmark " +bookmark);
			fav = dbsource.checkFav(smslist.get(position).getSms_id());
			
			dbsource.closeDatabse();
			// Bookmark 1 shows the remove icon on a pink background and 0 shows the add icon on
			// purple; any other value keeps the layout's defaults.
			if(bookmark == 1) {
				 holder.bookmark.setImageResource(R.drawable.bookmark_del_small);
				 holder.container.setBackgroundColor(Color.parseColor("#F50057"));
				
				}
				else if(bookmark==0) {
					holder.bookmark.setImageResource(R.drawable.bookmark_add_small);
					holder.container.setBackgroundColor(Color.parseColor("#673ab7"));
					
				}

			// Favourite 1 shows the remove icon and 2 shows the add icon, whereas the click
			// handler below treats every value other than 1 as not a favourite.
			if (fav == 1) {
				holder.fav.setImageResource(R.drawable.del_to_fav_small);
			} else if(fav == 2) {
				holder.fav.setImageResource(R.drawable.add_to_fav_small);
			}
			holder.new_icon = (ImageView) view.findViewById(R.id.new_icon);
			// Otherwise the icon keeps the visibility set in the layout.
			if(smslist.get(position).getSms_id() > last_sms)
				holder.new_icon.setVisibility(View.VISIBLE);
			holder.share = (ImageButton) view.findViewById(R.id.share);
			// The handlers capture this row's position, so they act on whichever entry sits at
			// that index of smslist when they fire.
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("Item clicked");
					int sms_id = smslist.get(position).getSms_id();
					Intent intent = new Intent(getApplicationContext(),
							ViewSMS.class);
					intent.putExtra("sms_id", sms_id);
					intent.putExtra("cat_id", cat_id);
					intent.putExtra("lang_id", lang_id);
					intent.putExtra("pos", position);
					startActivity(intent);
				}
			});
			holder.sms.setTypeface(tf);
			holder.sms.setText(smslist.get(position).getSms());
			
			holder.fav.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dbsource.openDatabse();
					// State is read again at click time instead of trusted from the drawn icon, so
					// a change made elsewhere is respected.
					fav = dbsource.checkFav(smslist.get(position).getSms_id());
					dbsource.closeDatabse();
					if (fav == 1) {
						fav = 0;
						holder.fav.setImageResource(R.drawable.add_to_fav_small);
						dbsource.openDatabse();
						// The icon has already flipped; the toast appears only when the database
						// reports success.
						if (dbsource.delFav(smslist.get(position).getSms_id())) {
							Toast.makeText(SMSList.this, "Favourite deleted",
									Toast.LENGTH_SHORT).show();
						}
						dbsource.closeDatabse();
					} else {
						fav = 1;
						holder.fav.setImageResource(R.drawable.del_to_fav_small);
						dbsource.openDatabse();
						if (dbsource.addFav(smslist.get(position).getSms_id())) {
							Toast.makeText(SMSList.this, "Added to Favourite",
									Toast.LENGTH_SHORT).show();
						}
						dbsource.closeDatabse();
					}
				}
			});
			holder.bookmark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dbsource.openDatabse();
					// Only 0 and 1 are handled, so any other stored value makes the click do
					// nothing.
					bookmark = dbsource.checkBoomark(smslist.get(position).getSms_id());
					dbsource.closeDatabse();
					if (bookmark == 1) {
						bookmark = 0;
						holder.bookmark.setImageResource(R.drawable.bookmark_add_small);
						dbsource.openDatabse();
						if (dbsource.delBookmark(smslist.get(position).getSms_id())) {
							Toast.makeText(SMSList.this, "Bookmark deleted",
									Toast.LENGTH_SHORT).show();
						}
						dbsource.closeDatabse();
						holder.container.setBackgroundColor(Color.parseColor("#673ab7"));
					} else if (bookmark == 0) {
						bookmark = 1;
						holder.bookmark.setImageResource(R.drawable.bookmark_del_small);
						dbsource.openDatabse();
						if (dbsource.addBookmark(smslist.get(position).getSms_id(), smslist.get(position).getCat_id())) {
							Toast.makeText(SMSList.this, "Bookmark added",
									Toast.LENGTH_SHORT).show();
						}
						dbsource.closeDatabse();
						holder.container.setBackgroundColor(Color.parseColor("#F50057"));
						// Called from a click on the UI thread, so runOnUiThread runs this at
						// once. smslist is replaced with a new list, and getCount reads the field,
						// so the rebuilt rows match the reloaded data; removing a bookmark does
						// not reload it.
						SMSList.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								smslist.clear();
								dbsource.openDatabse();
								smslist = dbsource.getAllSms(cat_id);
								dbsource.closeDatabse();
								list.invalidate();
								list.invalidateViews();
								
							}
						});
						
					}
				}
			});
			
			holder.share.setOnClickListener(new View.OnClickListener() {
				// The text is captured when the row is built, so Share sends what the row showed
				// at that time.
				String sms = smslist.get(position).getSms();
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_TEXT, sms);
					Toast.makeText(v.getContext(),
							"You have selected Share", Toast.LENGTH_SHORT)
							.show();
					startActivityForResult(i, 0);

				}
			});

			return view;
		}

		/**
		 * Groups one row's views so the click handlers below can update them.
		 */
		class ViewHolder {
			LinearLayout container;
			TextView sms;
			ImageView new_icon;
			ImageButton fav;
			ImageButton bookmark;
			ImageButton share;

		}

	}
   @Override
   protected void onPause() {
         
         super.onPause();
         if (adView != null) {
               adView.pause();
         }
   }
   private void listFolder() {
		File mediaStorageDir = null;
		String state = Environment.getExternalStorageState();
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

		// Cleared before the check, so a failed listing leaves the shared list empty.
		Constants.list.clear();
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
