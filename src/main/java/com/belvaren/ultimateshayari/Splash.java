/*
 * Shows a splash screen while preloading a Facebook interstitial, and falls back to loading AdMob
 * when Facebook reports an error. After a 3000 ms countdown it shows whichever ad loaded, or opens
 * MainActivity if none did or the screen was paused. Both ad objects and the showads and loc flags
 * are static, so other screens can call showAds() later, with loc choosing the screen opened when
 * the ad is dismissed. Value 0 opens MainActivity and finishes the splash; values 1 to 10 open a
 * category, picture, poet, search, settings, bookmark, random or favourites screen with a toast.
 * Pausing cancels the countdown, and resuming afterwards goes straight to MainActivity through
 * onBackPressed.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {

	// Set the duration of the splash screen
	protected boolean _active = true;
	/**
	 * Countdown length in milliseconds. The timer ticks every 50 ms but onTick is empty, so only
	 * onFinish after 3000 ms has an effect.
	 */
	protected int _splashTime = 3000;
	/**
	 * Static and replaced by each splash onCreate; showAds reads these two references, so they
	 * outlive this activity.
	 */
	public static InterstitialAd admobad;
	public static com.facebook.ads.InterstitialAd fbad;
	String pos = "start";
	AdRequest adRequest;
	public static int loc = 0; // screen to open once the ad is dismissed
	/**
	 * Static, set true in onPause and reset in onCreate; while true, onFinish opens MainActivity
	 * instead of showing an ad.
	 */
	public static boolean paused = false;

	ConnectionDetector connection;

	CountDownTimer countDownTimer;

	public static boolean inadcached = false;

	/**
	 * Reports whether either network has a loaded ad waiting; showAds shows nothing while this is
	 * false.
	 */
	public static boolean isShowads() {
		return showads;
	}

	public static void setShowads(boolean showads) {
		Splash.showads = showads;
	}

	/**
	 * Set true by either network's load callback, and false by dismissal, AdMob failure or the
	 * user leaving the app through the ad.
	 */
	public static boolean showads = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// A new splash has not been paused yet, whatever an earlier one in this process was.
		paused = false;

		connection=new ConnectionDetector(this.getApplicationContext());
		
		// The Facebook ad is created here but only loaded at the end of onCreate, once its
		// listener is attached.
		fbad = new com.facebook.ads.InterstitialAd(this,
				getString(R.string.fb_entry_exit));

		admobad = new InterstitialAd(Splash.this);
		admobad.setAdUnitId(getString(R.string.admob_inter));

		adRequest = new AdRequest.Builder().build();

		// AdMob is never loaded directly in onCreate; its only request comes from the Facebook
		// onError fallback.
		admobad.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				setShowads(false);

				setShowads(false);
				// Only loc 0 finishes this activity; cases 1 to 10 start their screen without
				// finishing, and any other loc value matches no case and opens nothing.
				switch (loc) {
				case 0: // start
				{
					Intent mainIntent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(mainIntent);
					finish();
					break;
				}

				case 1: // English sms
				{
					Intent catIntent = new Intent(getApplicationContext(),
							Catlist.class);
					// Catlist and ImageCatList both read lang_id: 1 for the English lists and 2
					// for the Hindi ones.
					catIntent.putExtra("lang_id", 1);
					Toast.makeText(getApplicationContext(),
							"You have selected English Shayari",
							Toast.LENGTH_SHORT).show();
					startActivity(catIntent);
					break;
				}

				case 2: // Hindi sms
				{
					Intent hindiCatIntent = new Intent(getApplicationContext(),
							Catlist.class);
					hindiCatIntent.putExtra("lang_id", 2);

					Toast.makeText(
							getApplicationContext(),
							"You have selected " + getString(R.string.hindi_shayari),
							Toast.LENGTH_SHORT).show();

					startActivity(hindiCatIntent);
					break;
				}

				case 3: // English pictures
				{
					Intent englishImageIntent = new Intent(
							getApplicationContext(), ImageCatList.class);
					englishImageIntent.putExtra("lang_id", 1);
					Toast.makeText(getApplicationContext(),
							"You have selected English Picure Shayari",
							Toast.LENGTH_SHORT).show();
					startActivity(englishImageIntent);
					break;
				}
				case 4: // Hindi pictures
				{
					Intent hindiImageIntent = new Intent(
							getApplicationContext(), ImageCatList.class);
					hindiImageIntent.putExtra("lang_id", 2);
					Toast.makeText(
							getApplicationContext(),
							"You have selected " + getString(R.string.hindi_img),
							Toast.LENGTH_SHORT).show();
					startActivity(hindiImageIntent);

					break;
				}

				case 5: // Shayar
				{
					Intent shayarIntent = new Intent(getApplicationContext(),
							ShayarList.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Shayar", Toast.LENGTH_SHORT)
							.show();
					startActivity(shayarIntent);
					break;
				}

				case 6: { // Search

					Intent searchIntent = new Intent(getApplicationContext(),
							Search.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Search", Toast.LENGTH_SHORT)
							.show();
					startActivity(searchIntent);
					break;
				}

				case 7: // Settings
				{
					Intent settingIntent = new Intent(getApplicationContext(),
							Prefs.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Settings", Toast.LENGTH_SHORT)
							.show();
					startActivity(settingIntent);
					break;
				}

				case 8: // Bookmark

				{
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);

					// The same BookmarkList screen serves both bookmarks and favourites; fav false
					// here, true in case 10.
					bookmarks.putExtra("fav", false);
					Toast.makeText(getApplicationContext(),
							"You have selected Bookmarks", Toast.LENGTH_SHORT)
							.show();
					startActivity(bookmarks);
					break;

				}

				// Unlike the other cases, the activity starts before the toast, and the toast uses
				// the long duration.
				case 9: { // random
					Intent random = new Intent(getApplicationContext(),
							ViewRadom.class);

					startActivity(random);

					Toast.makeText(getApplicationContext(),
							"You have selected Random", Toast.LENGTH_LONG)
							.show();

					break;
				}

				case 10: { // fav
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);

					bookmarks.putExtra("fav", true);
					Toast.makeText(getApplicationContext(),
							"You have selected Favourites", Toast.LENGTH_SHORT)
							.show();
					startActivity(bookmarks);

					break;
				}

				}
			}

			@Override
			public void onAdFailedToLoad(int arg0) {
				// Clearing the flag makes the countdown's onFinish open MainActivity and makes
				// showAds do nothing.
				super.onAdFailedToLoad(arg0);

				setShowads(false);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				setShowads(false);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				setShowads(true);
			}

		});

		fbad.setAdListener(new InterstitialAdListener() {

			@Override
			public void onLoggingImpression(Ad arg0) {

			}

			@Override
			public void onError(Ad ad, AdError arg1) {
				System.out.println("Failed to load Facebook ad "+arg1.getErrorMessage());
				// fall back to AdMob when Facebook has no ad
				if (Splash.admobad != null) {
					// Skips a new request when AdMob already holds an ad, so a repeated Facebook
					// error does not reload it.
					if (!Splash.admobad.isLoaded())
						Splash.admobad.loadAd(adRequest);
				}

			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// Shares the flag with AdMob; when both have loaded, showAds picks Facebook first.
				setShowads(true);
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {

			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
				// Routes by the same loc table as the AdMob close handler, so the two switches
				// must be kept in step when a screen is added or renumbered.
				setShowads(false);

				switch (Splash.loc) {
				case 0: // start
				{
					Intent mainIntent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(mainIntent);
					finish();
					break;
				}

				case 1: // English sms
				{
					Intent catIntent = new Intent(getApplicationContext(),
							Catlist.class);
					catIntent.putExtra("lang_id", 1);
					Toast.makeText(getApplicationContext(),
							"You have selected English Shayari",
							Toast.LENGTH_SHORT).show();
					startActivity(catIntent);
					break;
				}

				case 2: // Hindi sms
				{
					Intent hindiCatIntent = new Intent(getApplicationContext(),
							Catlist.class);
					hindiCatIntent.putExtra("lang_id", 2);

					Toast.makeText(
							getApplicationContext(),
							"You have selected " + getString(R.string.hindi_shayari),
							Toast.LENGTH_SHORT).show();

					startActivity(hindiCatIntent);
					break;
				}

				case 3: // English pictures
				{
					Intent englishImageIntent = new Intent(
							getApplicationContext(), ImageCatList.class);
					englishImageIntent.putExtra("lang_id", 1);
					Toast.makeText(getApplicationContext(),
							"You have selected English Picure Shayari",
							Toast.LENGTH_SHORT).show();
					startActivity(englishImageIntent);
					break;
				}
				case 4: // Hindi pictures
				{
					Intent hindiImageIntent = new Intent(
							getApplicationContext(), ImageCatList.class);
					hindiImageIntent.putExtra("lang_id", 2);
					Toast.makeText(
							getApplicationContext(),
							"You have selected " + getString(R.string.hindi_img),
							Toast.LENGTH_SHORT).show();
					startActivity(hindiImageIntent);

					break;
				}

				case 5: // Shayar
				{
					Intent shayarIntent = new Intent(getApplicationContext(),
							ShayarList.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Shayar", Toast.LENGTH_SHORT)
							.show();
					startActivity(shayarIntent);
					break;
				}

				case 6: { // Search

					Intent searchIntent = new Intent(getApplicationContext(),
							Search.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Search", Toast.LENGTH_SHORT)
							.show();
					startActivity(searchIntent);
					break;
				}

				case 7: // Settings
				{
					Intent settingIntent = new Intent(getApplicationContext(),
							Prefs.class);
					Toast.makeText(getApplicationContext(),
							"You have selected Settings", Toast.LENGTH_SHORT)
							.show();
					startActivity(settingIntent);
					break;
				}

				case 8: // Bookmark

				{
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);

					bookmarks.putExtra("fav", false);
					Toast.makeText(getApplicationContext(),
							"You have selected Bookmarks", Toast.LENGTH_SHORT)
							.show();
					startActivity(bookmarks);
					break;

				}

				case 9: { // random
					Intent random = new Intent(getApplicationContext(),
							ViewRadom.class);

					startActivity(random);

					Toast.makeText(getApplicationContext(),
							"You have selected Random", Toast.LENGTH_LONG)
							.show();

					break;
				}

				case 10: { // fav
					Intent bookmarks = new Intent(getApplicationContext(),
							BookmarkList.class);

					bookmarks.putExtra("fav", true);
					Toast.makeText(getApplicationContext(),
							"You have selected Favourites", Toast.LENGTH_SHORT)
							.show();
					startActivity(bookmarks);

					break;
				}

				}
			}

		});

		fbad.loadAd();

	// Example: if Facebook loads at 2 s and the screen is not paused, onFinish at 3 s shows it; if
	// nothing has loaded by 3 s, MainActivity opens and this timer never shows the later ad.
	countDownTimer=new CountDownTimer(_splashTime, 50) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				if (isShowads() && !paused)
					showAds();
				else {
					Intent mainIntent = new Intent(Splash.this,
							MainActivity.class);
					Splash.this.startActivity(mainIntent);
					Splash.this.finish();

				}
				
			}
		};
		countDownTimer.start();
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	protected void onPause() {
		// Cancelling the timer stops onFinish from firing while the screen is hidden; the flag
		// tells onResume the countdown was cut short.
		paused = true;
		countDownTimer.cancel();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning after a pause skips the rest of the splash and goes straight to MainActivity,
		// unless a dismissed ad has already opened it.
		if (paused && !isFinishing()) {
			onBackPressed();
		}

	}

	/**
	 * Back skips both the rest of the countdown and any pending ad, opening MainActivity and
	 * finishing the splash.
	 */
	@Override
	public void onBackPressed()
	{

		cached = false;
		startActivity(new Intent(this, MainActivity.class));
		finish();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	boolean cached = false;

	@Override
	protected void onStart() {
		super.onStart();
		// A Flurry session is started every time the activity becomes visible.
		FlurryAgent.onStartSession(getApplicationContext());
	}

	/**
	 * Static, so any screen can set loc and then call this; it prefers the Facebook ad, falls back
	 * to AdMob, and does nothing if neither is loaded or the flag is false.
	 */
	public static void showAds() {
		if (isShowads()) {
			if (fbad != null && fbad.isAdLoaded()) {
				fbad.show();
			} else if (admobad != null && admobad.isLoaded()) {
				admobad.show();
			}
		}
	}
}
