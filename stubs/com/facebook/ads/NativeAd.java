// Stand-in for Facebook Audience Network's NativeAd: none is ever loaded here.
package com.facebook.ads;

import android.view.View;

public class NativeAd implements Ad {

	public static class Image {
		public String getUrl() {
			return null;
		}
	}

	public String getAdChoicesLinkUrl() {
		return null;
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public void registerViewForInteraction(View view) {
	}

	public void unregisterView() {
	}
}
