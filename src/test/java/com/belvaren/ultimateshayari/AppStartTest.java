package com.belvaren.ultimateshayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@org.junit.Before
	public void startServer() throws Exception {
		contentserver.ContentServer.start();
	}

	@org.junit.After
	public void stopTiles() {
		TestSupport.stopHomes();
	}

	@Test
	public void splashOpensHomeWithTheShippedCounts() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity home = TestSupport.home(next);
		assertEquals("9", ((TextView) home.findViewById(R.id.t1count)).getText().toString());
		assertEquals("10", ((TextView) home.findViewById(R.id.hindicount)).getText().toString());
	}

	@Test
	public void firstOfflineStartShowsConnectionUnavailable() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		TestSupport.home(null);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Connection Unavailable", shadowOf(alert).getTitle().toString());
	}
}
