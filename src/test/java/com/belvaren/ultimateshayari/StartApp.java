/*
 * Boots the app under Robolectric as a launcher would and prints the text of the screen it moves
 * to. start finds the manifest's launcher activity, runs it, advances the main looper clock 3100
 * ms so its delayed work runs, then builds the activity it started from that same intent, and
 * print walks that screen's view tree.
 */
package com.belvaren.ultimateshayari;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would: the manifest's launcher activity, its 3-second timer, then
 * the screen it opens, whose text is printed. The content server stand-in runs beside it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ContentServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		Activity first = Robolectric.buildActivity(launcher).setup().get();
		System.out.println("Started " + launcher.getSimpleName());
		// Robolectric's main looper is paused, so delayed messages run only when its clock is
		// advanced; without this no activity has been started yet, and next below is null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent next = shadowOf(first).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Opened " + screen.getSimpleName() + ", which shows:");
		print(shown.getWindow().getDecorView());
	}

	/**
	 * Depth first; a view that is INVISIBLE or GONE is skipped along with its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// getResourceEntryName throws for an id that is not a resource, such as one made at
			// run time.
			String id = view.getId() == View.NO_ID ? ""
					: view.getResources().getResourceEntryName(view.getId()) + ": ";
			System.out.println("  " + id + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
