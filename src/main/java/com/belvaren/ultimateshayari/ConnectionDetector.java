/*
 * Asks the system ConnectivityManager for the active network, using the Context given at
 * construction, and reports true only when such a network exists and is connected.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A null NetworkInfo, as when no network is active, gives false rather than an exception.
		return ni != null && ni.isConnected();
	}
}
