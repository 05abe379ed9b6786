/*
 * Runs a content update at most once per day when this screen opens. It reads the highest SMS and
 * category ids from the local database, posts them to the update URL, and writes the categories,
 * SMS and top-category flags in the JSON reply back into the database. Each reported change adds a
 * line to the shared msb buffer, which becomes the text of the closing dialog. Both the fetch path
 * and the already-updated path end in showMessage, which returns to MainActivity once OK is
 * pressed. After a reply is parsed, category click counts are refreshed through UpdateCategory.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp extends Activity {

	JSONObject jsonObject;
	JSONArray catlist, smslist, updatelist, toplist;
	AsyncHttpClient client;
	RequestParams params;
	TextView txt;

	ConnectionMonitor dbsource;

	int lang_id, cat_id = 21;
	String cat_name, cat_str = Integer.toString(cat_id);
	int sms_id, count;
	String sms;
	/**
	 * Category ids that were on top before this update. They are compared with the server's
	 * on_topcat list so that only categories that newly became top are reported.
	 */
	List<Integer> topcats;

	UpdateCategory upcats;

	SharedPreferences preferences;
	SharedPreferences.Editor edit;
	ProgressDialog pDialog;

	private String message;
	private String result = null;
	private int on_top;
	private String url;
	/**
	 * msb gathers one line per reported change from all response sections. Its length decides
	 * between showing the gathered text and a fallback message.
	 */
	StringBuilder msb, currentdate;
	String setdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		dbsource = new ConnectionMonitor(getApplicationContext());
		topcats = new ArrayList<Integer>();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = preferences.edit();
		msb = new StringBuilder();
		upcats = new UpdateCategory(getApplicationContext());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.update);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Calendar c = Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		System.out.println("Year : " + yy);
		int mm = c.get(Calendar.MONTH);
		System.out.println("Month : " + mm);
		int dd = c.get(Calendar.DAY_OF_MONTH);
		System.out.println("Day : " + dd);
		// Key for the daily check is day, zero-based month and year joined with a dash between. For
		// example, day 7 with month index 2 gives "7-2-" followed by the year.
		currentdate = new StringBuilder().append(dd).append('-').append(mm).append('-').append(yy);
		// "No date" can never equal the date key, so the first launch always fetches.
		setdate = preferences.getString("date", "No date");

		url = getString(R.string.update_app);
		client = new AsyncHttpClient();
		client.setUserAgent("UltimateShayari/and");
		params = new RequestParams();

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			Toast.makeText(getApplicationContext(), "The device is not connected to internet", Toast.LENGTH_SHORT).show();
		} else {
			// pDialog is created only when a network is present, and showMessage dismisses it, so
			// showMessage is only called from inside this branch.
			pDialog = new ProgressDialog(this);
			pDialog.setIndeterminate(false);
			pDialog.setMessage("Updating SMS");
			pDialog.setCancelable(false);
			pDialog.show();
			// Fetch updates from the server at most once per day
			if (!currentdate.toString().equals(setdate)) {
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				// The date is saved before the request is sent, so a failed or empty fetch still
				// counts as today's update. The next attempt waits for a new date key.
				edit.putString("date", currentdate.toString());
				edit.commit();
				dbsource.openDatabse();
				int index = dbsource.getLastSMS();
				int catindex = dbsource.getLastCategory();
				dbsource.closeDatabse();

				// The same ids are kept in preferences under previndex and lastcat and are sent as
				// quote_index and cat_index. They mark how far the local database already goes.
				edit.putInt("previndex", index);
				edit.putInt("lastcat", catindex);
				edit.commit();

				params.put("quote_index", index);
				params.put("cat_index", catindex);

				// This snapshot is taken before any on_top update below, so it holds the flags as
				// they were before this reply.
				dbsource.openDatabse();
				topcats = dbsource.getTopCat();
				dbsource.closeDatabse();

				client.post(UpdateApp.this, url, params, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						try {
							System.out.print("Response " + response.toString());
							// Every section is optional, and a missing key skips that section. A
							// malformed entry throws and jumps to the catch, which keeps the lines
							// gathered so far.
							if (response.has("catlist")) {
								catlist = response.getJSONArray("catlist");
								for (int c = 0; c < catlist.length(); c++) {
									jsonObject = catlist.getJSONObject(c);
									cat_id = jsonObject.getInt("cat_id");
									lang_id = jsonObject.getInt("lang_id");
									cat_name = jsonObject.getString("cat_name");
									on_top = jsonObject.getInt("on_top");
									dbsource.openDatabse();
									// Each row gets its own open and close of the database.
									dbsource.addtoCategory(lang_id, cat_name, cat_id, on_top);
									dbsource.closeDatabse();
									msb.append("New category " + cat_name + " added \n");
								}
							}
							if (response.has("list")) {
								smslist = response.getJSONArray("list");
								for (int s = 0; s < smslist.length(); s++) {
									jsonObject = smslist.getJSONObject(s);
									sms_id = jsonObject.getInt("sms_id");
									sms = jsonObject.getString("sms");
									lang_id = jsonObject.getInt("lang_id");
									cat_id = jsonObject.getInt("cat_id");
									dbsource.openDatabse();
									dbsource.addtoSMS(lang_id, sms, cat_id, sms_id);
									dbsource.closeDatabse();
								}

							}
							if (response.has("on_topcat")) {
								toplist = response.getJSONArray("on_topcat");
								for (int t = 0; t < toplist.length(); t++) {
									jsonObject = toplist.getJSONObject(t);
									cat_id = jsonObject.getInt("cat_id");
									on_top = jsonObject.getInt("on_top");
									dbsource.openDatabse();
									dbsource.updateOnTop(cat_id, on_top);
									dbsource.closeDatabse();
									// A line is added only when the category is now on top
									// (nonzero) and was not in the snapshot. For example, with a
									// snapshot of [3, 5], an entry with cat_id 7 and on_top 1 adds
									// a line, while cat_id 5 adds none. A null name from getCat
									// also suppresses the line.
									if (!topcats.contains(cat_id) && on_top != 0) {
										dbsource.openDatabse();
										String category = dbsource.getCat(cat_id);
										dbsource.closeDatabse();
										if (category != null)
											msb.append("New sms added to " + category + "\n");
									}

								}
							}
							// Entries in the update section are only reported in the dialog. They
							// are never written to the database.
							if (response.has("update")) {
								updatelist = response.getJSONArray("update");
								for (int u = 0; u < updatelist.length(); u++) {
									jsonObject = updatelist.getJSONObject(u);
									count = jsonObject.getInt("count");
									cat_name = jsonObject.getString("cat_name");
									msb.append(count + " sms added to " + cat_name + "\n");
								}
							}

							if (msb.length() != 0) {
								message = msb.toString();
							} else
								message = "No updates available";
							// This starts a separate click-count request that is not awaited, so
							// the dialog appears right away.
							upcats.updateCats();
							showMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							if (msb.length() == 0) {
								message = "Error in reading data";
							} else
								message = msb.toString();
							showMessage(message);
						}
					}

					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// This shows the connection error only when nothing was gathered;
						// otherwise the gathered lines are shown.
						if (msb.length() == 0) {
							message = "Error in connecting to server please try again";
						} else
							message = msb.toString();
						showMessage(message);
					}

					// A failure with no body (server unreachable) comes here, not to the String form.
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
			} else {
				// Same-day path: nothing is sent and the dialog opens at once.
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				message = "No updates Available";
				showMessage(message);
			}
		}

	}

	void showMessage(String message) {
		pDialog.dismiss();
		AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
		aDialog.setMessage(message);
		aDialog.setTitle(getString(R.string.app_name));
		aDialog.setCancelable(false);
		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and removes the
				// activities above it, and finish then closes this screen.
				Intent update = new Intent(getApplicationContext(), MainActivity.class);
				update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(update);
				finish();
			}
		});
		AlertDialog alertDialog = aDialog.create();
		alertDialog.show();
	}

}
