// Stand-in for Flurry analytics: no analytics service can be reached here, so nothing is sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void init(Context context, String apiKey) {
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogEvents(boolean enabled) {
	}

	public static void setLogLevel(int level) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onError(String errorId, String message, Throwable error) {
	}
}
