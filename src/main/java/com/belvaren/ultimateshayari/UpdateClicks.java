/*
 * Sends a tapped category to the server as an asynchronous POST of app_id and cat_id to the URL in
 * the string resource update_clicks, with one AsyncHttpClient per instance. The reply body is
 * ignored, and a failure only prints its status code, so the caller learns nothing of the outcome.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Reports one click on a text category to the server, which counts it; UpdateCategory brings the
 * counts back.
 */
public class UpdateClicks {

	AsyncHttpClient client;
	Context context;

	public UpdateClicks(Context context) {
		this.context = context;
		client = new AsyncHttpClient();
	}

	public void update(int appId, int catId) {
		RequestParams params = new RequestParams();
		params.add("app_id", Integer.toString(appId));
		params.add("cat_id", Integer.toString(catId));
		// The user agent is set on the shared client before every post, so each request carries
		// it.
		client.setUserAgent("UltimateShayari/1.0.13/and");
		client.post(context, context.getString(R.string.update_clicks), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body,
							Throwable error) {
						System.out.println("Click not reported " + statusCode);
					}
				});
	}
}
