/*
 * Refreshes the stored click count of each category. updateCats posts an app id to the category
 * URL and, for every catlist entry in the JSON reply, writes that entry's clicks value through
 * ConnectionMonitor. A parse error is printed and stops the loop, and a failed request changes
 * nothing.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateCategory {

	JSONArray cat_array;
	JSONObject category;
	int cat_id;
	long clicks;
	
	AsyncHttpClient client;
	RequestParams params;
	ConnectionMonitor dbsource;
	
	Context context;
	
	public UpdateCategory(Context context){
		this.context = context;
		client = new AsyncHttpClient();
        params = new RequestParams();
        dbsource = new ConnectionMonitor(context);
	}
	
	public void updateCats(){
		params.add("app_id", "YOUR_APP_ID");
		client.setUserAgent("UltimateShayari/1.0.13/and");
		// The post is asynchronous, so updateCats returns before any count is written. Rows
		// written before a parse error stay written.
		client.post(context, context.getString(R.string.update_category),
				params, new JsonHttpResponseHandler(){
					public void onSuccess(int statusCode, Header[] headers, JSONObject response){
						super.onSuccess(statusCode, headers, response);
						try{
							cat_array = response.getJSONArray("catlist");
							for(int c = 0; c< cat_array.length(); c++){
								category = cat_array.getJSONObject(c);
								
								cat_id = category.getInt("cat_id");
								clicks = category.getLong("clicks");
								
								dbsource.openDatabse();
								dbsource.updateClicks(cat_id, clicks);
								dbsource.closeDatabse();
							}
						}catch(Exception e){
							e.printStackTrace();
						}						
					}
					
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable){
						super.onFailure(statusCode, headers, responseString, throwable);
					}
				});
	}
	
	
	
}
