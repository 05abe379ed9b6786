/*
 * Presents texts loaded from ConnectionMonitor as swipeable pages in random order, with buttons to
 * share, copy, favourite or bookmark the text on screen. onCreate loads the full list once.
 * SMSAdapter then draws a random entry for each new page position and records it in randomList, so
 * a position keeps its text when rebuilt. The Facebook, WhatsApp, SMS, share and copy buttons each
 * read randomList at the pager's current item into the shared sms field before using it. A
 * drop-down QuickAction menu moves to other screens, exits the app, or builds a gallery list from
 * saved image files in listFolder.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ViewRadom extends Activity {
	Typeface tf;
	TextView smstext;
	ImageButton fb,whatsapp,smsbt,share,copy,menubutton;
	/**
	 * Background colors for pages, taken in turn by col_index as pages are created; with ten
	 * entries, the eleventh page built reuses the first color.
	 */
	String sms, colist[] = { "#f57c00", "#aeea00", "#e91e63", "#fbc02d",
			"#ff2d6f", "#9c27b0", "#259b24", "#795548", "#ff8f00","#006064" };
	int col_index = 0;
	ViewPager pager;
	private Typeface title_tf;
	ConnectionMonitor dbsource;
	/**
	 * pagerposition holds the page last reported by onPageSelected and is the index the favourite
	 * and bookmark buttons act on; randomlength caches smslist's size as the bound for random
	 * picks.
	 */
	int pos, sms_id, fav, cat_id, lang_id, bookmark,randomlength,index,pagerposition;
	/**
	 * randomList grows by one random pick per newly created page position, so its index lines up
	 * with a pager position; smslist is the full list loaded once in onCreate.
	 */
	List<SMS> randomList;
	List<SMS> smslist;
	Random r;
	private AdView adView;
	/**
	 * Action ids for the drop-down menu; each ActionItem is built with one, and the click listener
	 * dispatches on the same value.
	 */
	final static int HOME=1;
	final static int ENGLISH_TXT=2;
	final static int HINDI_TXT=3;
	final static int GALLERY=4;
	final static int ENG_IMGS=5;
	final static int HIN_IMG=6;
	final static int EXIT=7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title feature must be removed before setContentView adds content, so this call comes
		// ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewsms);
		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");
		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);
		ActionItem home=new ActionItem(HOME, "Home", getResources().getDrawable(R.drawable.home_32x32));
		ActionItem engActionItem=new ActionItem(ENGLISH_TXT, "English Shayari", getResources().getDrawable(R.drawable.shayari_32x32));
		ActionItem hindItem=new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari), getResources().getDrawable(R.drawable.shayari_32x32));
		ActionItem gallery=new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
		ActionItem hindi_imgItem=new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));		
		ActionItem eng_imgsItem=new ActionItem(ENG_IMGS, "Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem exit=new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));
		
		final QuickAction action=new QuickAction(this,1);
		
		// Items appear in the menu in the order added, which puts the Hindi entry ahead of the
		// English one regardless of their id values.
		action.addActionItem(home);
		action.addActionItem(hindItem);
		action.addActionItem(engActionItem);		
		action.addActionItem(eng_imgsItem);
		action.addActionItem(hindi_imgItem);
		action.addActionItem(gallery);
		action.addActionItem(exit);
		
		menubutton=(ImageButton)findViewById(R.id.dropdown);
		menubutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action.show(v);
				
			}
		});
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(actionId==HOME)
				{
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					// NEW_TASK with CLEAR_TASK empties the current task so MainActivity starts as
					// its only activity, and finish() also ends this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					
				}
				else if(actionId==ENGLISH_TXT)
				{
					Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
					// lang_id 1 is the same value the adapter maps to the MTCORSVA font, and 2 to
					// MANGAL.
					engIntent.putExtra("lang_id", 1);
					startActivity(engIntent);
					finish();
				}
				else if(actionId==HINDI_TXT)
				{
					Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
					engIntent.putExtra("lang_id", 2);
					startActivity(engIntent);
					finish();
				}
				else if(actionId==EXIT)
				{
					// Brings up the home screen, finishes this activity and then kills the whole
					// process, so no other activity of the app survives.
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				else if(actionId==ENG_IMGS)
				{
					Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
					engIntent.putExtra("lang_id", 1);
					startActivity(engIntent);
					finish();
				}
				else if(actionId==HIN_IMG)
				{
					Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
					engIntent.putExtra("lang_id", 2);
					startActivity(engIntent);
					finish();
				}
				else if(actionId==GALLERY)
				{
					// Unlike the other items, the gallery choice keeps this screen open;
					// listFolder decides whether to launch the grid or only show a toast.
					listFolder();
				}
				
			}
		});
		
		final ClipboardManager clipBoard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 

		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		randomList = new ArrayList<SMS>();
		r=new Random();
		// The database is opened just around each call and closed right after, the same pattern
		// every query in this class follows.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		smslist = dbsource.getAllSms();
		dbsource.closeDatabse();
		// Cached once; if smslist were empty, getCount would return 0 and no page would ever call
		// nextInt with a bound of zero.
		randomlength=smslist.size();
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SMSAdapter());
		pager.setCurrentItem(pos);
		pager.setPageTransformer(true,new DepthPageTransformer());
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Recorded here because the per-page favourite and bookmark listeners have no
				// position of their own and read this field instead; until the first selection it
				// holds 0.
				pagerposition = pager.getCurrentItem();
				

			}

		});

		fb = (ImageButton) findViewById(R.id.fb);
		fb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(), "You have selected Facebook",
						Toast.LENGTH_SHORT).show();
				ConnectivityManager cm = (ConnectivityManager) ViewRadom.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when no network is active, which is the
				// offline case tested here.
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni == null) {
					Toast.makeText(ViewRadom.this,
							"The device is not connected to internet",
							Toast.LENGTH_SHORT).show();
				} else {
					// The current item indexes randomList directly; this holds because the page on
					// screen has already been created, and so recorded, by the adapter.
					sms = randomList.get(pager.getCurrentItem()).getSms();
					Intent fbIntent = new Intent(getApplicationContext(),
							FBActivity.class);
					fbIntent.putExtra("sms", sms);
					startActivity(fbIntent);
				}
			}
		});

		whatsapp = (ImageButton) findViewById(R.id.whatsapp);
		whatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// sms must be set before shareWatsapp runs, since that method reads the field
				// rather than taking the text as a parameter.
				sms = randomList.get(pager.getCurrentItem()).getSms();
				Toast.makeText(getApplicationContext(),
						"You have selected WhatsApp", Toast.LENGTH_SHORT)
						.show();
				shareWatsapp();
			}

		});

		smsbt = (ImageButton) findViewById(R.id.sms);
		smsbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sms = randomList.get(pager.getCurrentItem()).getSms();

				Intent intent_sms = new Intent(Intent.ACTION_VIEW);
				// The bare sms: URI opens a messaging app with no recipient, and sms_body
				// pre-fills the message text.
				intent_sms.setData(Uri.parse("sms:"));
				intent_sms.putExtra("sms_body", sms);
				startActivity(intent_sms);

			}

		});

		share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sms = randomList.get(pager.getCurrentItem()).getSms();
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, sms);
				Toast.makeText(v.getContext(), "You have selected Share",
						Toast.LENGTH_SHORT).show();
				startActivityForResult(i, 0);
				Toast.makeText(getApplicationContext(),
						"You have selected Share", Toast.LENGTH_SHORT).show();
			}

		});

		copy = (ImageButton) findViewById(R.id.copy);
		copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sms = randomList.get(pager.getCurrentItem()).getSms();
				// Uses the older text ClipboardManager, whose setText replaces whatever the
				// clipboard held.
				clipBoard.setText(sms);
			}

		});

	}

	private void shareWatsapp() {

		// setPackage limits the send to activities in the WhatsApp package, so the chooser lists
		// only those targets.
		Intent watsappIntent = new Intent(Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
		watsappIntent.setPackage("com.whatsapp");
		if (watsappIntent != null) {
			watsappIntent.putExtra(Intent.EXTRA_TEXT, sms);
			startActivity(Intent.createChooser(watsappIntent, "Share with"));
		} else {
			Toast.makeText(this, "WhatsApp not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Page count equals the number of stored texts, but page contents come from random draws
	 * rather than from smslist in order.
	 */
	class SMSAdapter extends PagerAdapter {
		LayoutInflater inflater;

		public SMSAdapter() {

			inflater = getLayoutInflater();

		}

		@Override
		public int getCount() {
			return smslist.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page shows a randomly picked SMS, kept for its position when the page is rebuilt
			if (position < randomList.size()) {
				// For a revisited position, indexOf finds the stored pick back in smslist so the
				// rest of the method can read it through index.
				index = smslist.indexOf(randomList.get(position));
			} else {
				// A new position gets a fresh pick appended at randomList's end; that index equals
				// position only when pages are created one past the end, as when the pager moves
				// forward from the start. The same text may be drawn for several pages.
				index = r.nextInt(randomlength);
				randomList.add(smslist.get(index));
			}
			final ViewHolder holder=new ViewHolder();
			View smsView = inflater.inflate(R.layout.viewsmsitem, container,
					false);
			holder.txt=(TextView)smsView.findViewById(R.id.smstext);
			holder. addbookmark=(ImageButton)smsView.findViewById(R.id.addbookmark);
			holder.addfav=(ImageButton)smsView.findViewById(R.id.addfav);					
				// Icons show the stored state when the page is built: a value of 1 shows the
				// delete icon, any other value the add icon.
				dbsource.openDatabse();
				bookmark = dbsource.checkBoomark(smslist.get(index).getSms_id());																	
				if (bookmark == 1) {
					holder.addbookmark.setImageResource(R.drawable.bookmark_del_small);
				} else {
					holder.addbookmark.setImageResource(R.drawable.bookmark_add_small);
				}
				fav = dbsource.checkFav(smslist.get(index).getSms_id());
				dbsource.closeDatabse();
				if (fav == 1) {
					holder.addfav.setImageResource(R.drawable.del_to_fav_small);
				} else {
					holder.addfav.setImageResource(R.drawable.add_to_fav_small);
				}
				holder.addfav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						dbsource.openDatabse();
						// Re-reads the flag from the database rather than trusting the icon, then
						// toggles it for randomList at pagerposition, the last selected page,
						// which is not necessarily the position this view was built for.
						fav = dbsource.checkFav(randomList.get(pagerposition).getSms_id());
						dbsource.closeDatabse();
						if (fav == 1) {
							fav = 0;

							dbsource.openDatabse();
							dbsource.delFav(randomList.get(pagerposition).getSms_id());
							dbsource.closeDatabse();
							holder.addfav.setImageResource(R.drawable.add_to_fav_small);
							
							Toast.makeText(getApplicationContext(),
									"Favourite deleted", Toast.LENGTH_SHORT).show();
						} else {
							fav = 1;
							dbsource.openDatabse();
							dbsource.addFav(randomList.get(pagerposition).getSms_id());
							dbsource.closeDatabse();								
							holder.addfav.setImageResource(R.drawable.del_to_fav_small);
							Toast.makeText(getApplicationContext(),
									"Added to Favourites", Toast.LENGTH_SHORT)
									.show();

						}
					}
				});
									
					holder.addbookmark.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dbsource.openDatabse();
							bookmark = dbsource.checkBoomark(randomList.get(pagerposition).getSms_id());
							dbsource.closeDatabse();
							if (bookmark == 1) {

								bookmark = 0;
								dbsource.openDatabse();
								dbsource.delBookmark(randomList.get(pagerposition).getSms_id());
								dbsource.closeDatabse();													
								holder.addbookmark
										.setImageResource(R.drawable.bookmark_add_small);
								
								Toast.makeText(getApplicationContext(),
										"Bookmark deleted", Toast.LENGTH_SHORT)
										.show();
							} else if (bookmark == 0) {
								bookmark = 1;
								dbsource.openDatabse();
								// Bookmarks also store the text's category id, which favourites do
								// not.
								dbsource.addBookmark(randomList.get(pagerposition).getSms_id(),
										randomList.get(pagerposition).getCat_id());
								dbsource.closeDatabse();													
								Toast.makeText(getApplicationContext(),
										"Bookmark added", Toast.LENGTH_SHORT).show();
								
								holder.addbookmark
										.setImageResource(R.drawable.bookmark_del_small);
							}
						}
					});
											
			
			holder.scrollView = (ScrollView) smsView
					.findViewById(R.id.src2);
			// Colors follow creation order, not position: a page rebuilt after being destroyed
			// gets the next color in the cycle, not the one it had.
			holder.scrollView
					.setBackgroundColor(Color.parseColor(colist[col_index]));
			col_index++;
			if (col_index >= colist.length)
				col_index = 0;
			// A language id other than 1 or 2 leaves tf as whatever font the previous page set.
			if (smslist.get(index).getLang_id() == 1)
				tf = Typeface.createFromAsset(
						getAssets(), "font/MTCORSVA.TTF");
			else if (smslist.get(index).getLang_id() == 2)
				tf = Typeface.createFromAsset(getAssets(),
						"font/MANGAL.TTF");
			holder.txt.setTypeface(tf);
			holder.txt.setText(smslist.get(index).getSms());
			
			

			// The view itself is returned as the page key, which is what isViewFromObject compares
			// against.
			container.addView(smsView, 0);
			return smsView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; the randomList entry stays, so this position shows the
			// same text when rebuilt.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);

		}
		/**
		 * Groups one page's views so that page's click listeners can update its own icons.
		 */
		class ViewHolder
		{
			ScrollView scrollView;
			TextView txt;
			ImageButton addfav,addbookmark;
		}

	}
	private void listFolder() {
		File mediaStorageDir=null;
		// startsWith also accepts the read-only mounted state, whose constant begins with the same
		// word.
		if(Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)){
			File sdCard = Environment.getExternalStorageDirectory();
			mediaStorageDir = new File(sdCard, getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images");	
			
		}
		else {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES)+"/"+getString(R.string.app_name)+  "/"+getString(R.string.app_name)+" Images");
		}
		// The shared Constants.list is cleared before refilling so it holds only this folder's
		// files.
		Constants.list.clear();

				// listFiles returns null when the folder does not exist or cannot be read; an
				// existing empty folder gives an empty array and still opens an empty grid.
				if (mediaStorageDir.listFiles() == null) {
					Toast.makeText(getApplicationContext(),
							"No files saved", Toast.LENGTH_SHORT).show();
					
				} else {
					
					File[] files = mediaStorageDir.listFiles();
					OnlineImages img;
					String fname;

					for (File f : files) {

						img = new OnlineImages();
						fname = "file://" + f.getPath();
						System.out.println("Path " + fname);
						img.setPreview(fname);
						img.setImage(fname);
						img.setUni_image(fname);						
						Constants.list.add(img);
						
					}
					Intent catIntent = new Intent(
							getApplicationContext(),
							ImageGrid.class);
					catIntent.putExtra("cat_id", -2);					
					catIntent.putExtra("page", true);					
					// Launched only after Constants.list holds an entry for every file found in
					// the folder.
					startActivity(catIntent);
				}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The ad view is paused and resumed along with the activity so it stops work while the
		// screen is hidden.
		if (adView != null)
			adView.pause();

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (adView != null)
			adView.resume();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Releases the ad view's resources when the activity ends.
		adView.destroy();
	}
}
