/*
 * Robolectric tests of the two ad screens, AdActivity and ShowAd. Each check confirms the screen
 * ends by opening MainActivity and finishing, whether the ad is skipped, backed out of, absent or
 * out of reach offline. A ShowAd started with adAt "exit" must instead finish without opening
 * home. The tests also check the "ads" preference the screens write, and that a late ad answer
 * opens no second screen.
 */
package com.belvaren.ultimateshayari;

import static com.belvaren.ultimateshayari.TestSupport.context;
import static com.belvaren.ultimateshayari.TestSupport.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so a later call sees only screens
	 * started after this check.
	 */
	private static void assertOpensHome(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** Runs the main looper past the ad network's answer. */
	private static void adAnswers() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** No screen opens later, when the ad network answers. */
	private static void assertNothingOpensLater(Activity activity) {
		adAnswers();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Defaults to true when the key was never written, so a false result means a screen stored it.
	 */
	private static boolean adsPref() {
		return PreferenceManager.getDefaultSharedPreferences(context())
				.getBoolean("ads", true);
	}

	@Test
	public void adActivityOpensHomeWhenNoAdComesThenSkipsTheAdAfterwards() {
		AdActivity first = Robolectric.buildActivity(AdActivity.class).setup().get();
		adAnswers();
		assertOpensHome(first);
		assertFalse(adsPref());

		// With the preference now false, the second screen opens home without the looper being
		// idled for the ad.
		AdActivity second = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertOpensHome(second);
	}

	@Test
	public void adActivitySkipOpensHome() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		activity.findViewById(R.id.skip).performClick();
		assertOpensHome(activity);
		assertFalse(adsPref());
		assertNothingOpensLater(activity);
	}

	@Test
	public void adActivityOfflineOpensHomeAtOnce() {
		goOffline();
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertOpensHome(activity);
		assertNothingOpensLater(activity);

		AdActivity again = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertOpensHome(again);
		assertNothingOpensLater(again);
	}

	@Test
	public void showAdOpensHomeWhenNoAdComes() {
		ShowAd activity = Robolectric.buildActivity(ShowAd.class).setup().get();
		adAnswers();
		assertOpensHome(activity);
	}

	@Test
	public void showAdBackLeavesAsAClosedAd() {
		ShowAd activity = Robolectric.buildActivity(ShowAd.class).setup().get();
		activity.onBackPressed();
		assertOpensHome(activity);
		assertNothingOpensLater(activity);
	}

	@Test
	public void showAdOnlineAtExitFinishesWithoutHome() {
		Intent intent = new Intent(context(), ShowAd.class).putExtra("adAt", "exit");
		ShowAd exit = Robolectric.buildActivity(ShowAd.class, intent).setup().get();
		// Backing out of the exit ad finishes the screen and starts no MainActivity, now or after
		// the ad answers.
		exit.onBackPressed();
		assertTrue(exit.isFinishing());
		assertNothingOpensLater(exit);
	}

	@Test
	public void showAdOfflineAtExitFinishesWithoutHome() {
		goOffline();
		Intent intent = new Intent(context(), ShowAd.class)
				.putExtra("adAt", "exit");
		ShowAd exit = Robolectric.buildActivity(ShowAd.class, intent).setup().get();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());

		// After the offline exit, a ShowAd started without the extra still opens home.
		ShowAd start = Robolectric.buildActivity(ShowAd.class).setup().get();
		assertOpensHome(start);
	}
}
