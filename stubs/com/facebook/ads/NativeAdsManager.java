// Stand-in for Facebook Audience Network's NativeAdsManager: there is no ad network here, so every
// load reports later, on the main thread, that no ad is available.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

	public interface Listener {
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	private Listener listener;

	public NativeAdsManager(Context context, String placementId, int count) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void loadAds() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdError(AdError.NO_FILL);
			}
		});
	}

	public NativeAd nextNativeAd() {
		return null;
	}
}
