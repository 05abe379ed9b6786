/*
 * Shows a one-time interstitial ad screen before handing off to MainActivity. A
 * default-preferences boolean under "ads" decides whether the ad is requested, and it reads as
 * true when absent. Every exit path starts MainActivity and writes that flag as false: skip, back,
 * offline, ad shown, ad closed and ad failed. So once any of them runs, later launches go straight
 * through. When online it also starts content and category updates through LoadContent and
 * UpdateCategory, and the AdListener callbacks then show a loaded ad or continue to MainActivity
 * when it closes or fails.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdActivity extends Activity {
    private InterstitialAd interstitialAd;
    private String INTERAD_ID = "ca-app-pub-0000000000000000/0000000000";
    ProgressBar progressBar;
    TextView txtView;
    SharedPreferences prefs;
    boolean showad;
    SharedPreferences.Editor edit;
    private LoadContent imageloader;
    ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        // An absent key reads as true, so the first launch requests the ad.
        showad = prefs.getBoolean("ads", true);
        // finish() does not return, so the rest of onCreate still runs after this branch; the
        // loadAd call below is skipped because showad is false here.
        if (!showad) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            edit.putBoolean("ads", false);
            edit.commit();
            finish();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adactivity);
        connection = new ConnectionDetector(this);
        txtView = (TextView) findViewById(R.id.skip);
        // Skip clears the flag like every other exit, so the ad is not offered on later launches
        // either.
        txtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                edit.putBoolean("ads", false);
                edit.commit();
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Content and category updates start only when online. Offline, the ad step is skipped
        // entirely, unless the ads flag already opened MainActivity above.
        if (connection.isConnectingToInternet()) {

            // Both updates are started only on this online path; offline, nothing is fetched from
            // this screen.
            imageloader = new LoadContent(getApplicationContext());
            imageloader.loadImages(getString(R.string.fetch_images));
            new UpdateCategory(getApplicationContext()).updateCats();
        } else if (showad) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
            edit.putBoolean("ads", false);
            edit.commit();
            finish();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERAD_ID);
        // The request is issued only while the flag is still true; with it false no load callback
        // follows, and the branch at the top has already sent the user on.
        if (showad) {
            interstitialAd.loadAd(adRequest);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Skip and spinner are hidden so they do not stay visible behind or after the ad.
                // Once skip, back or the offline path has left, no ad shows.
                if (interstitialAd.isLoaded() && !isFinishing()) {
                    txtView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    interstitialAd.show();
                    // The flag is written right after show() rather than on close, so it is
                    // cleared even if onAdClosed never runs.
                    edit.putBoolean("ads", false);
                    edit.commit();
                }

            }

            @Override
            public void onAdClosed() {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                // Drops the reference once the ad has been dismissed; this screen finishes right
                // after.
                interstitialAd = null;
                edit.putBoolean("ads", false);
                edit.commit();
                finish();
            }

            // A failed load must not leave the user stuck on the spinner, so it also continues to
            // MainActivity, unless the screen has already left.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (isFinishing())
                    return;
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                edit.putBoolean("ads", false);
                edit.commit();
                finish();

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back leads to MainActivity rather than the previous screen, and clears the flag like the
        // other exits.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        edit.putBoolean("ads", false);
        edit.commit();
        finish();
    }
}
