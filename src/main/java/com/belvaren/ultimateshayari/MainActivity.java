/*
 * Home screen of the app. On create it reads preferences and records a screen-size type on the
 * first run, starts online image and category loads when connected, and reads per-language counts
 * and category lists from the database. It then wires two category tiles to timers that cycle
 * categories, and a third timer that rotates preview images from a separate image database. Timer
 * tasks run off the UI thread and post their view changes through runOnUiThread, sharing index,
 * colour and list fields with the rest of the class. Most tiles route their click through a Splash
 * gate before opening another screen.
 */
package com.belvaren.ultimateshayari;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own listener for the slidedown animation, so onAnimationEnd runs after any
 * view that plays it finishes.
 */
public class MainActivity extends Activity implements Animation.AnimationListener {

	private ImageView title_big_eng, tile_small_eng;
	private ImageView title_big_hindi, title_small_hindi;
	private TextView titlename_hindi;
	private TextView tilename_eng, catname_eng, catcount_eng;
	private TextView catcount_hindi, catname_hindi;
	private RelativeLayout t11_wrap, t22_wrap, t11, t22;
	private AdView adView;
	private RelativeLayout bookmarks, random;

	/**
	 * Opened and closed around each use, including once per tile tick, rather than held open
	 * between ticks.
	 */
	ConnectionMonitor dbsource;
	
	RelativeLayout favlist;
	RelativeLayout update;

	/**
	 * Category lists for language ids 1 and 2, read once in onCreate; tile ticks read them by
	 * index.
	 */
	List<Category> eng_list, hindi_list;
	int sms_counter_eng, sms_counter_hindi;
	/**
	 * Position of the next category each tile shows. It is incremented after every tick and reset
	 * to 0 once it reaches the list size.
	 */
	int eng_index, hindi_index;
	Timer engtimer, hindtimer;
	Animation slidedown;
	SpannableString titleString;
	Typeface tf;
	String color_arr[] = { "#F44336", "#FF6F00", "#5D4037", "#311B92",
			"#33691E", "#E65100", "#AD1457", "#37474F", "#1A237E", "#006064",
			"#4A148C", "#FF6D00", "#757575", "#1B5E20", "#304FFE", "#0D47A1",
			"#E91E63" };
	/**
	 * Indices into color_arr for the next tile background. They are drawn in onCreate and drawn
	 * again each time the slide animation ends.
	 */
	int hindi_colindex, eng_colindex;
	int max_index;
	Random r;
	int res_x, res_y;
	ScrollView scroll;

	Typeface title_tf;
	RelativeLayout shayar;
	Random r_eng, r_hin;
	boolean fbloaded = false;
	boolean vservloaded = false;
	ActionBar actionBar;
	ConnectionDetector detector;
	/**
	 * Read from the "flip" preference, default true. When false, no tile or preview timer is
	 * scheduled and the static image icons take the image clicks.
	 */
	boolean flip;
	int imagecount = 0;
	Timer imgtimer;
	
	LoadContent imageloader;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	ConnectionDetector connection;
	/**
	 * Set before the preview lists are read, so each activity instance reads them from the
	 * database once. Later ticks only pick new random positions.
	 */
	boolean fetched = false;

	DisplayImageOptions options;
	List<OnlineImages> engimages, hinimages;
	ConnectionMonitorImages dbsourceImages;
	/**
	 * Set to 11 or 12 from the screen width and written to preferences only while setup is 0.
	 */
	int type = 0;
	ImageView engImage, hinImage;
	/**
	 * Picked on the timer thread and read by the runnable it posts to the UI thread.
	 */
	int img1_index, img2_index;
	/**
	 * Copy of the "count" preference. It stays 0 until a launch finds a connection and starts the
	 * online loads.
	 */
	int setup = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();

		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");

		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);

		flip = preferences.getBoolean("flip", true);
		
		setup = preferences.getInt("count", 0);
		
		if (setup == 0) {
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			res_x = metrics.widthPixels;
			res_y = metrics.heightPixels;

			System.out.println("Res_x " + res_x);
			System.out.println("Res_y " + res_y);

			// Width decides the type: a 720 px wide screen stores 12, a 320 px one stores 11. The
			// else-if holds whenever the first test fails.
			if (res_x >= 480) {
				type = 12;
			} else if (res_x < 480) {
				type = 11;
			}
			
			editor.putInt("type", type);
	        editor.commit();  
		}
		
		connection = new ConnectionDetector(this);
		
		// On a first launch with no connection, only the alert is shown and setup continues below
		// it. With a connection, on any launch, image and category loads start. Offline on a later
		// launch, no load is started.
		if (!connection.isConnectingToInternet() && setup == 0) {
			showAlert(this, "Connection Unavailable", "Please connect to internet to load images", false);
		} else {
			if (connection.isConnectingToInternet()) {
				imageloader = new LoadContent(getApplicationContext());
				imageloader.loadImages(getString(R.string.fetch_images));
				
				UpdateCategory update = new UpdateCategory(getApplicationContext());
				update.updateCats();
				
				// The count becomes 1 only here. An offline first launch therefore leaves it at 0,
				// and the next launch measures the screen and may show the alert again.
				editor.putInt("count", 1);
		        editor.commit();  
			}
		}
		
		eng_index = 0;
		hindi_index = 0;
		eng_list = new ArrayList<Category>();
		hindi_list = new ArrayList<Category>();

		adView = (AdView) findViewById(R.id.adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		detector = new ConnectionDetector(getApplicationContext());

		title_big_eng = (ImageView) findViewById(R.id.icon);
		tile_small_eng = (ImageView) findViewById(R.id.small_icon);
		catcount_eng = (TextView) findViewById(R.id.t1count);
		tilename_eng = (TextView) findViewById(R.id.tilename);
		catname_eng = (TextView) findViewById(R.id.textView1);

		title_big_hindi = (ImageView) findViewById(R.id.hindi_big);
		title_small_hindi = (ImageView) findViewById(R.id.hindismall);
		catcount_hindi = (TextView) findViewById(R.id.hindicount);
		catname_hindi = (TextView) findViewById(R.id.hindicat);
		titlename_hindi = (TextView) findViewById(R.id.hindititle);

		tf = Typeface.createFromAsset(getAssets(), "font/MANGAL.TTF");

		catname_hindi.setTypeface(tf);

		t11 = (RelativeLayout) findViewById(R.id.t11);
		t11_wrap = (RelativeLayout) findViewById(R.id.t11_wrap);
		t22 = (RelativeLayout) findViewById(R.id.t22);
		t22_wrap = (RelativeLayout) findViewById(R.id.t22_wrap);
		slidedown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		// The same Animation object is started on both tiles and both previews, so onAnimationEnd
		// runs after any of them.
		slidedown.setAnimationListener(this);

		r = new Random();

		// The colour table has 17 entries, so max_index is 17. The same bound is used for every
		// colour draw in this class.
		max_index = color_arr.length;

		hindi_colindex = r.nextInt(max_index);
		eng_colindex = r.nextInt(max_index);

		// There is only one redraw, so the two colours can still match. For example, if both draws
		// are 4 and the redraw is 4 again, both tiles share a colour.
		if (hindi_colindex == eng_colindex) {
			eng_colindex = r.nextInt(max_index);
		}

		dbsource = new ConnectionMonitor(getApplicationContext());
		// The database opened here is closed after the lists are read. Each tile tick opens it
		// again for its own count.
		dbsource.openDatabse();

		// These fixed ids are passed to checkCategory and checkSMS in this order, before any count
		// is read.
		dbsource.checkCategory(128);
		dbsource.checkSMS(2427);

		dbsource.checkSMS(2873);
		dbsource.checkSMS(2874);
		dbsource.checkSMS(3186);
		dbsource.checkSMS(4339);
		dbsource.checkSMS(3464);
		dbsource.checkSMS(2320);
		dbsource.checkSMS(2739);
		dbsource.checkSMS(2881);
		dbsource.checkSMS(3464);
		dbsource.checkSMS(4524);
		dbsource.checkSMS(4491);
		dbsource.checkSMS(1528);
		dbsource.checkSMS(1523);
		dbsource.checkSMS(3292);
		dbsource.checkSMS(1773);
		dbsource.checkSMS(2246);
		dbsource.checkSMS(2687);
		dbsource.checkSMS(3259);

		// Per-language totals. The first tile tick replaces each with the count of the category it
		// shows.
		sms_counter_eng = dbsource.countEng();
		sms_counter_hindi = dbsource.countHindi();

		System.out.println("SMS Counter " + sms_counter_hindi);

		eng_list = dbsource.getAllCategory(1);
		hindi_list = dbsource.getAllCategory(2);

		dbsource.closeDatabse();

		catcount_eng.setText(Integer.toString(sms_counter_eng));
		catcount_hindi.setText(Integer.toString(sms_counter_hindi));

		engtimer = new Timer();
		hindtimer = new Timer();

		scroll = (ScrollView) findViewById(R.id.scr1);
		Rect scrollbounds = new Rect();
		scroll.getHitRect(scrollbounds);

		t11_wrap = (RelativeLayout) findViewById(R.id.t11_wrap);
		t22_wrap = (RelativeLayout) findViewById(R.id.t22_wrap);

		// getLocalVisibleRect writes the visible area into scrollbounds and returns whether any
		// part of the view shows. The timer is scheduled only when it returns false and flip is
		// on. Otherwise the timer is cancelled and this tile stays static for this activity
		// instance.
		if (!t11_wrap.getLocalVisibleRect(scrollbounds)) {

			System.out.println("English Visible");

			if (flip) {

				// The first tick comes at 7000 ms and later ones every 6000 ms. The task only
				// posts its work to the UI thread.
				engtimer.schedule(new TimerTask() {

					@Override
					public void run() {

						MainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// The first tick swaps the big title views for the category views.
								// Later ticks skip this because the big icon is already invisible.
								if (title_big_eng.getVisibility() == View.VISIBLE) {
									title_big_eng.setVisibility(View.INVISIBLE);
									tilename_eng.setVisibility(View.INVISIBLE);
									catname_eng.setVisibility(View.VISIBLE);
									tile_small_eng
											.setVisibility(View.VISIBLE);
								}

								// The index wraps before the list is read. With three categories
								// the tile shows 0, 1, 2 and then 0 again.
								if (eng_index >= eng_list.size()) {
									eng_index = 0;
								}

								// The background uses the current colour index. onAnimationEnd
								// redraws that index once this slide finishes.
								t11.startAnimation(slidedown);

								t11.setBackgroundColor(Color
										.parseColor(color_arr[eng_colindex]));
								catname_eng.setText(eng_list.get(eng_index)
										.getCategory());

								// The count of the shown category is read on the UI thread, with
								// the database opened and closed for this one query.
								dbsource.openDatabse();
								sms_counter_eng = dbsource
										.countCat(eng_list.get(eng_index)
												.getCat_id());
								dbsource.closeDatabse();
								catcount_eng.setText(Integer
										.toString(sms_counter_eng));

								eng_index++;

							}
						});

					}
				}, 7000, 6000);
			}

		} else {
			System.out.println("English not Visible");
			engtimer.cancel();
		}

		if (!t22_wrap.getLocalVisibleRect(scrollbounds)) {

			System.out.println("Hindi Visible");

			if (flip) {

				// The first tick comes at 9000 ms and later ones every 7000 ms. English ticks fall
				// at 7, 13 and 19 s and Hindi ones at 9, 16 and 23 s, so the tiles change at
				// different moments.
				hindtimer.schedule(new TimerTask() {

					@Override
					public void run() {

						MainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (title_big_hindi.getVisibility() == View.VISIBLE) {
									title_big_hindi
											.setVisibility(View.INVISIBLE);
									titlename_hindi
											.setVisibility(View.INVISIBLE);
									catname_hindi.setVisibility(View.VISIBLE);
									title_small_hindi
											.setVisibility(View.VISIBLE);
								}

								// Same wrap rule as the English tile, applied before the list is
								// read.
								if (hindi_index >= hindi_list.size()) {
									hindi_index = 0;
								}

								t22.startAnimation(slidedown);
								t22.setBackgroundColor(Color
										.parseColor(color_arr[hindi_colindex]));

								dbsource.openDatabse();
								sms_counter_hindi = dbsource
										.countCat(hindi_list.get(hindi_index)
												.getCat_id());
								dbsource.closeDatabse();
								catname_hindi.setText(hindi_list.get(
										hindi_index).getCategory());
								catcount_hindi.setText(Integer
										.toString(sms_counter_hindi));

								hindi_index++;

							}
						});

					}
				}, 9000, 7000);
			}

		} else {
			System.out.println("Hindi Not Visible");
			hindtimer.cancel();
		}

		random = (RelativeLayout) findViewById(R.id.random);
		random.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Every gated handler stores its own number in Splash.loc first: random 9,
				// bookmarks 8, tiles 1 and 2, image previews 3 and 4, shayar 5, search 6, settings
				// 7 and favourites 10. If Splash.isShowads() is true it calls Splash.showAds() and
				// opens nothing itself.
				Splash.loc = 9;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					Intent random = new Intent(getApplicationContext(),
							ViewRadom.class);
					startActivity(random);
					Toast.makeText(getApplicationContext(),
							"You have selected Random", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		bookmarks = (RelativeLayout) findViewById(R.id.bookmarks);
		bookmarks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Splash.loc = 8;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);
					// BookmarkList gets fav false here; the favourites handler opens the same
					// screen with true.
					bookmarks.putExtra("fav", false);
					Toast.makeText(getApplicationContext(),
							"You have selected Bookmarks", Toast.LENGTH_SHORT)
							.show();
					startActivity(bookmarks);
				}
			}
		});

		t11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Splash.loc = 1;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent catIntent = new Intent(getApplicationContext(),
							Catlist.class);
					// lang_id 1 goes with the English toast and 2 with the Hindi one. The image
					// handlers pass the same ids to ImageCatList.
					catIntent.putExtra("lang_id", 1);
					Toast.makeText(getApplicationContext(),
							"You have selected English Shayari",
							Toast.LENGTH_SHORT).show();

					startActivity(catIntent);
					
				}
			}
		});

		t22.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Splash.loc = 2;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent catIntent = new Intent(getApplicationContext(),
							Catlist.class);
					catIntent.putExtra("lang_id", 2);
					Toast.makeText(
							getApplicationContext(),
							"You have selected "
									+ getString(R.string.hindi_shayari),
							Toast.LENGTH_SHORT).show();

					startActivity(catIntent);

				}
			}
		});
		
		// Online with flip on, the preview views take the clicks, and the static icons are kept so
		// the first loaded preview can hide them. Offline or with flip off, the static icons take
		// the clicks.
		if (connection.isConnectingToInternet() && flip) {
			engImage = (ImageView) findViewById(R.id.eng_preview);
			hinImage = (ImageView) findViewById(R.id.hin_preview);

			// The icons are assigned only in this branch. The first preview shown by the image
			// timer hides them.
			icon_eng = (ImageView) findViewById(R.id.eng_image);
			icon_hind = (ImageView) findViewById(R.id.hin_image);
		} else if (!connection.isConnectingToInternet() || !flip) {

			engImage = (ImageView) findViewById(R.id.eng_image);
			hinImage = (ImageView) findViewById(R.id.hin_image);
		}
		
		dbsourceImages = new ConnectionMonitorImages(getApplicationContext());
		
		// Built as a daemon timer. onRestart replaces it with a non-daemon one.
		imgtimer = new Timer(true);
		
		// Shows promo while loading, ic_empty for an empty URI and ic_error on failure. Images are
		// cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.promo)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		ImageLoader.getInstance().handleSlowNetwork(true);
		
		engimages = new ArrayList<OnlineImages>();
		hinimages = new ArrayList<OnlineImages>();
		
		// Each language draws its preview position from its own generator.
		r_eng = new Random();
		r_hin = new Random();
		
		engImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Splash.loc = 3;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent intent = new Intent(getApplicationContext(), ImageCatList.class);
					
					intent.putExtra("lang_id", 1);
					
					Toast.makeText(
							getApplicationContext(),
							"You have selected English Picure Shayari",
							Toast.LENGTH_SHORT).show();
					
					startActivity(intent);
					
				}
			}
		});
		
		hinImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Splash.loc = 4;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					Intent intent = new Intent(getApplicationContext(), ImageCatList.class);
					
					intent.putExtra("lang_id", 2);
					
					
					Toast.makeText(getApplicationContext(),
							"You have selected " + getString(R.string.hindi_img),
							Toast.LENGTH_SHORT).show();

					startActivity(intent);
				}
			}
		});
		
		if (flip) {
		
		// The task runs on the timer thread: first after 1000 ms, then every 10000 ms. It reads
		// the stored image count there and shows previews only above 3, so 3 stored images do
		// nothing and 4 proceed.
		imgtimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				dbsourceImages.openDatabse();
				imagecount = dbsourceImages.getCount();
				dbsourceImages.closeDatabse();
				
				if (imagecount > 3) {
					
					if (!fetched) {
						
						fetched = true;
						
						dbsourceImages.openDatabse();
						
						engimages = dbsourceImages.langPreview(1);
						hinimages = dbsourceImages.langPreview(2);
						
						dbsourceImages.closeDatabse();
					}
					
					// A new random position in each preview list is picked on every tick,
					// including the first one after the lists are read.
					img1_index = r_eng.nextInt(engimages.size());
					img2_index = r_hin.nextInt(hinimages.size());
					
					MainActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							
							// Connectivity is checked again on every tick. An offline tick leaves
							// the previews as they are and plays no animation.
							if (connection.isConnectingToInternet()) {
								
								// The URL is the domain string followed by the stored image path.
								// The listener sets the loaded bitmap on the view once loading
								// completes.
								ImageLoader.getInstance().displayImage(getString(R.string.domain) + engimages.get(img1_index).getImage(), engImage, options, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										
											engImage.setImageBitmap(loadedImage);
									}
								});
								
								ImageLoader.getInstance().displayImage(getString(R.string.domain) + hinimages.get(img2_index).getImage(), hinImage, options, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										
											hinImage.setImageBitmap(loadedImage);
									}
								});
								
							
								// The first online tick while the previews are GONE makes both
								// visible and hides both static icons. Later ticks skip the swap.
								if (engImage.getVisibility() == View.GONE) {
									engImage.setVisibility(View.VISIBLE);
									hinImage.setVisibility(View.VISIBLE);
									
									icon_eng.setVisibility(View.GONE);
									icon_hind.setVisibility(View.GONE);
								}
								
								// These slides also end in onAnimationEnd, so each preview
								// rotation recolours the tile wraps and redraws the colour
								// indices.
								engImage.startAnimation(slidedown);
								hinImage.startAnimation(slidedown);
								
							}
						}
					});
				}
			}
		}, 1000, 10000);
		}
		
		update = (RelativeLayout) findViewById(R.id.update);
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike most tiles, update and gallery open their screens without the Splash
				// gate.
				Intent updateIntent = new Intent(getApplicationContext(), UpdateApp.class);
				startActivity(updateIntent);
			}
		});
		
		favlist = (RelativeLayout) findViewById(R.id.favlist);
		favlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Splash.loc = 10;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);
					bookmarks.putExtra("fav", true);
					Toast.makeText(getApplicationContext(),
							"You have selected Favourites", Toast.LENGTH_SHORT)
							.show();
					
					startActivity(bookmarks);
					
				}
			}
		});
		
		shayar = (RelativeLayout) findViewById(R.id.shayar);
		shayar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Splash.loc = 5;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent shayarIntent = new Intent(getApplicationContext(), ShayarList.class);
					
					Toast.makeText(getApplicationContext(),
							"You have selected Shayar", Toast.LENGTH_SHORT)
							.show();
					
					startActivity(shayarIntent);
					
				}
			}
		});

		RelativeLayout search = (RelativeLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Splash.loc = 6;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent searchIntent = new Intent(MainActivity.this, Search.class);

					Toast.makeText(getApplicationContext(),
							"You have selected Search", Toast.LENGTH_SHORT)
							.show();
					
					startActivity(searchIntent);
					
				}
				
			}
		});
		
		RelativeLayout gallery = (RelativeLayout) findViewById(R.id.gallery);
		gallery.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				Toast.makeText(getApplicationContext(),
						"You have selected Picture Gallery", Toast.LENGTH_SHORT)
						.show();
				
				listFolder();
			}
		});
		
		RelativeLayout setting = (RelativeLayout) findViewById(R.id.settingrel);
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Splash.loc = 7;
				
				if (Splash.isShowads()) {
					Splash.showAds();
				} else {
					
					Intent settingIntent = new Intent(getApplicationContext(), Prefs.class);
					
					Toast.makeText(getApplicationContext(),
							"You have selected Settings", Toast.LENGTH_SHORT)
							.show();
					
					startActivity(settingIntent);
				}
			}
		});

		RelativeLayout refer = (RelativeLayout) findViewById(R.id.r1);
		refer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens a messaging app through a bare sms: URI with the body prefilled and no
				// recipient.
				Intent intent_sms = new Intent(Intent.ACTION_VIEW);
				intent_sms.setData(Uri.parse("sms:"));
				intent_sms
						.putExtra(
								"sms_body",
								"Check out this Android application that I'm using which has the most amazing Shayaris \t\thttp://short.example/app ");
				startActivity(intent_sms);
			}
		});

		RelativeLayout moreapps = (RelativeLayout) findViewById(R.id.r2);
		moreapps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("http://short.example/more"));
				Toast.makeText(MainActivity.this, "You have selected More app",
						Toast.LENGTH_SHORT).show();
				startActivity(intent);
			}
		});

		RelativeLayout fblike = (RelativeLayout) findViewById(R.id.r3);
		fblike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://short.example/like"));
				startActivity(i);
			}
		});

		RelativeLayout rateus = (RelativeLayout) findViewById(R.id.r5);
		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// market: URI with this app's package name, so a store app opens at this app's
				// page.
				intent.setData(Uri
						.parse("market://details?id=com.belvaren.ultimateshayari"));
				Toast.makeText(MainActivity.this, "You have selected Rate Us",
						Toast.LENGTH_SHORT).show();
				startActivity(intent);
			}
		});

	};
	

	@Override
	public void onAnimationEnd(Animation animation) {

		// Each wrap takes the colour its tile was last given, and then new indices are drawn for
		// the next ticks. For example, t11 painted with color_arr[5] leaves t11_wrap at
		// color_arr[5] once the slide ends, and eng_colindex moves to a new draw.
		t11_wrap.setBackgroundColor(Color.parseColor(color_arr[eng_colindex]));
		t22_wrap.setBackgroundColor(Color.parseColor(color_arr[hindi_colindex]));

		hindi_colindex = r.nextInt(max_index);
		eng_colindex = r.nextInt(max_index);

		if (hindi_colindex == eng_colindex) {
			eng_colindex = r.nextInt(max_index);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Pressing OK dismisses the dialog and then calls the overridden finish.
	 */
	private void showAlert(Context mContext, String title, String message,
			boolean status) {

		final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		alertDialog.setIcon(R.drawable.error);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});

		alertDialog.show();
	}

	/**
	 * Assigned in onCreate only when online with flip on. Read by the preview timers when they
	 * swap icons for previews.
	 */
	ImageView icon_eng, icon_hind;
	
	@Override
	protected void onStop() {
		super.onStop();

		// The previews stop while the screen is not seen. A cancelled Timer cannot be reused, so
		// onRestart builds a new one.
		if (imgtimer != null) {
			imgtimer.cancel();
			imgtimer = null;
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (adView != null) {
			// Ad loading is paused here and resumed in onResume, matching the activity's visible
			// period.
			adView.pause();
		}
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// The replacement timer runs only when flip is on, first after 5000 ms and then every
		// 10000 ms. Because fetched stays true, the preview lists from the earlier run are reused
		// and not read again. Images are shown without a completion listener.
		if (flip) {
			imgtimer = new Timer();
			imgtimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					dbsourceImages.openDatabse();
					imagecount = dbsourceImages.getCount();
					dbsourceImages.closeDatabse();
					
					if (imagecount > 3) {
						
						if (!fetched) {
							
							fetched = true;
							
							 System.out.println("Image count " + imagecount);
							
							dbsourceImages.openDatabse();
							engimages = dbsourceImages.langPreview(1);
							hinimages = dbsourceImages.langPreview(2);
							dbsourceImages.closeDatabse();
						}
						
						img1_index = r_eng.nextInt(engimages.size());
						img2_index = r_hin.nextInt(hinimages.size());
						
						MainActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								
								if (connection.isConnectingToInternet()) {
									
									ImageLoader.getInstance().displayImage(getString(R.string.domain) + engimages.get(img1_index).getImage(), engImage, options);
									ImageLoader.getInstance().displayImage(getString(R.string.domain) + hinimages.get(img2_index).getImage(), hinImage, options);
									
									if (engImage.getVisibility() == View.GONE) {
										engImage.setVisibility(View.VISIBLE);
										hinImage.setVisibility(View.VISIBLE);
										
										icon_eng.setVisibility(View.GONE);
										icon_hind.setVisibility(View.GONE);
									}
									
									engImage.startAnimation(slidedown);
									hinImage.startAnimation(slidedown);
									
								}
							}
						});
					}
				}
			}, 5000, 10000);
		}
	}
	
	private void listFolder() {

		File folder;

		// MEDIA_MOUNTED is "mounted", which is also the start of the read-only state "mounted_ro",
		// so either state uses external storage. With an app name of N, the folder is N/N Images
		// under the storage root.
		if (Environment.getExternalStorageState().startsWith(
				Environment.MEDIA_MOUNTED)) {
				
			folder = new File(
					Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");
		} else {
			folder = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ "/"
							+ getString(R.string.app_name)
							+ "/" + getString(R.string.app_name) + " Images");
		}

		// Clearing first keeps entries from an earlier visit out of the shared list that ImageGrid
		// reads.
		Constants.list.clear();

		// listFiles returns null when the folder is missing or is not a directory. An existing
		// empty folder returns an empty array, so ImageGrid opens with no entries.
		if (folder.listFiles() == null) {

			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		} else {

			for (File f : folder.listFiles()) {
				OnlineImages img = new OnlineImages();
				
				String fname = "file://" + f.getPath();
				
				System.out.println("Path " + fname);
				
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
			}
			
			Intent catIntent = new Intent(
					getApplicationContext(), ImageGrid.class);
			
			// cat_id -2 and page true are passed as they are; ImageGrid reads them.
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("page", true);
			
			startActivity(catIntent);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};
	
	@Override
	public void finish() {
		super.finish();
	    // Every path through finish, including back and the alert's OK, ends the analytics session
	    // and then kills this process right after the activity finishes.
        FlurryAgent.onEndSession(getApplicationContext());
	    int pid = android.os.Process.myPid(); 
        android.os.Process.killProcess(pid);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes ads paused in onPause.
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
		// The tile timers run until the activity goes, so they never tick against old views.
		engtimer.cancel();
		hindtimer.cancel();
	}

}
