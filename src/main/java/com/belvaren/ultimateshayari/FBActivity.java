package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the text of the extra "sms" to the Facebook app through a chooser, then finishes.
 */
public class FBActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent fbIntent = new Intent(Intent.ACTION_SEND);
		fbIntent.setType("text/plain");
		fbIntent.setPackage("com.facebook.katana");
		fbIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("sms"));
		startActivity(Intent.createChooser(fbIntent, "Share with"));
		finish();
	}
}
