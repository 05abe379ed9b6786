/*
 * Runs an interstitial ad screen for the placement named by the "adAt" extra, which defaults to
 * "start". When online it loads an AdMob interstitial, and the listener shows it once loaded. On
 * close or on load failure the listener either finishes and kills the process (for "exit") or
 * opens MainActivity. Offline, the same two exits are taken at once. The stop flag, set by the
 * back key, makes later load callbacks do nothing.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ShowAd extends Activity {

	String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
	private InterstitialAd interstitial;
	/**
	 * Placement name, matched against "exit" ignoring case; every other value, including the
	 * default "start", leads on to MainActivity.
	 */
	String adAt;
	ProgressBar progress_bar;
	/**
	 * Becomes true only in onBackPressed; checked by onAdLoaded and onAdFailedToLoad so a late
	 * callback neither shows the ad nor navigates a second time.
	 */
	private boolean stop = false;

	ConnectionDetector connection;
	ConnectionMonitorImages dbsource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showads);

		adAt = getIntent().getStringExtra("adAt");
		if (adAt == null)
			adAt = "start";
		System.out.println("Ad at " + adAt);
		interstitial = new InterstitialAd(ShowAd.this);

		connection = new ConnectionDetector(getApplicationContext());
		dbsource = new ConnectionMonitorImages(getApplicationContext());

		interstitial.setAdUnitId(AD_UNIT);

		progress_bar = (ProgressBar) findViewById(R.id.progressBar1);

		AdRequest adRequest = new AdRequest.Builder().build();

		if (connection.isConnectingToInternet()) {
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// The "exit" placement ends the process here too, as it does offline.
					if (adAt.equalsIgnoreCase("exit")) {
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					} else {
						Intent mainIntent = new Intent(getApplicationContext(),
								MainActivity.class);
						startActivity(mainIntent);

						finish();
					}
				}

				@Override
				public void onAdFailedToLoad(int arg0) {
					super.onAdFailedToLoad(arg0);
					// A missing ad leaves as a closed one does, unless back has already left.
					if (!stop)
						onAdClosed();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					// skip showing if the user already backed out
					if (!stop)
						displayInterstitial();
				}

			});
		} else {
			// No network means no ad request, so the spinner is hidden and the screen leaves at
			// once by the same branches onAdClosed uses.
			progress_bar.setVisibility(View.GONE);
			if (adAt.equalsIgnoreCase("exit")) {
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			} else {
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				finish();
			}
		}

	}

	public void displayInterstitial() {

		// Shows the ad only if it is loaded; otherwise nothing happens and the spinner keeps
		// running.
		if (interstitial.isLoaded()) {
			progress_bar.setVisibility(View.GONE);
			interstitial.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		 // Back reuses the close handler's navigation; stop is then set so that any load result
		 // arriving afterwards is ignored.
		 interstitial.getAdListener().onAdClosed();
		 stop=true;
	}

}
