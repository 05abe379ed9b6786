/*
 * Fetches new picture content from a server and stores it in the local image database. loadImages
 * reads the last stored category, image and e-card ids, posts them with fixed parameters, and
 * returns at once. When a JSON object arrives, the handler writes new categories, images and
 * e-cards, then updates on-top flags, in that order. The many fields serve as scratch values that
 * each parsed row overwrites in turn.
 */
package com.belvaren.ultimateshayari;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContent {
    String responseString,errorString;
    AsyncHttpClient client;
    RequestParams params;
    Context context;
    /**
     * Scratch values. cat_id, img_id and e_id first hold the last stored ids for the request, then
     * the values of whichever response row is being parsed.
     */
    int cat_id, server_id, lang_id, on_top, img_id, cat_type, e_id;
    String cat_name, domain, uni, preview, image_url, vid_path, gif_path;
    SharedPreferences preferences;
    JSONObject jsonObject;
    JSONArray cardlist, top_array, image_array, cat_array;

    ConnectionMonitorImages dbsourceImages;
    /**
     * The HTTP client and the parameter set are created once here and used by every loadImages
     * call on this instance.
     */
    public LoadContent(Context context) {

        client = new AsyncHttpClient();
        params = new RequestParams();
        this.context=context;
        dbsourceImages = new ConnectionMonitorImages(context);

    }

    /**
     * Asynchronous: the database writes happen later, in the response callback, not before this
     * method returns.
     */
    public void loadImages(final String url){
        dbsourceImages.openDatabse();
        // The three ids are read during a single open/close of the database and sent as request
        // parameters.
        cat_id = dbsourceImages.getLastCat();
        img_id = dbsourceImages.getLastImage();
        e_id = dbsourceImages.getLastECard();
        dbsourceImages.closeDatabse();
        params.add("app_id", "19");
        params.add("cat_id", Integer.toString(cat_id));
        params.add("img_id", Integer.toString(img_id));
        params.add("type", Integer.toString(12));
        params.add("sub_cat", Integer.toString(0));
        params.add("e_id", Integer.toString(e_id));
        client.setUserAgent("UltimateShayari/1.0.13/and");
        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Any parse or database error ends processing at that row and is logged. Rows
                // already written stay written, and the later sections are skipped.
                try {

                    // Each section is optional. has() skips any key the response lacks, and the
                    // sections are handled in this order.
                    if (response.has("newcat")) {
                        cat_array = response.getJSONArray("newcat");
                        for (int c = 0; c < cat_array.length(); c++) {
                            jsonObject = cat_array.getJSONObject(c);

                            cat_id = jsonObject.getInt("cat_id");
                            cat_name = jsonObject.getString("cat_name");
                            lang_id = jsonObject.getInt("lang_id");
                            on_top = jsonObject.getInt("on_top");
                            cat_type = jsonObject.getInt("cat_type");

                            // Each row opens and closes the database by itself, so every insert
                            // stands on its own.
                            dbsourceImages.openDatabse();
                            dbsourceImages.addCategory(cat_id, cat_name, lang_id, on_top, cat_type);
                            dbsourceImages.closeDatabse();

                        }
                    }


                    if (response.has("images")) {
                        image_array = response.getJSONArray("images");
                        for (int i = 0; i < image_array.length(); i++) {
                            jsonObject = image_array.getJSONObject(i);
                            // The server names differ from the database names: "image_id" maps to
                            // img_id and "url" maps to image_url.
                            img_id = jsonObject.getInt("image_id");
                            image_url = jsonObject.getString("url");
                            cat_id = jsonObject.getInt("cat_id");
                            preview = jsonObject.getString("preview");
                            uni = jsonObject.getString("uni");
                            server_id = jsonObject.getInt("server_id");
                            lang_id = jsonObject.getInt("lang_id");

                            dbsourceImages.openDatabse();
                            dbsourceImages.addImage(img_id, cat_id, preview, image_url, uni, server_id, lang_id);
                            dbsourceImages.closeDatabse();
                        }
                    }
                    if (response.has("card_list")) {
                        cardlist = response.getJSONArray("card_list");

                        int len = cardlist.length();
                        for (int c = 0; c < len; c++) {
                            jsonObject = cardlist.getJSONObject(c);
                            e_id = jsonObject.getInt("e_id");
                            cat_id = jsonObject.getInt("cat_id");
                            // E-card paths are stored as absolute URLs, joined with a slash. For
                            // example, "a.gif" becomes the domain string + "/a.gif".
                            gif_path = context.getString(R.string.domain)+"/" + jsonObject.getString("gif_path");
                            vid_path = context.getString(R.string.domain)+"/" + jsonObject.getString("vid_path");

                            dbsourceImages.openDatabse();
                            dbsourceImages.addECard(e_id, cat_id, gif_path, vid_path);

                            dbsourceImages.closeDatabse();

                        }

                    }
                    // Only changes the on_top value of the category with the given cat_id. No new
                    // row comes from this section.
                    if (response.has("top_list")) {
                        top_array = response.getJSONArray("top_list");
                        for (int t = 0; t < top_array.length(); t++) {
                            jsonObject = top_array.getJSONObject(t);
                            cat_id = jsonObject.getInt("cat_id");
                            on_top = jsonObject.getInt("on_top");
                            dbsourceImages.openDatabse();
                            dbsourceImages.updateTop(on_top, cat_id);
                            dbsourceImages.closeDatabse();
                        }
                    }


                } catch (Exception ex) {
                    System.out.println("Failed to load content " + ex);
                }



            }



            // Called when the request fails with a non-JSON body. The status code is printed,
            // nothing is retried, and the database is left untouched.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println("Failed "+statusCode);
            }
        });
    }

}
