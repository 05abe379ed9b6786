/*
 * Lists saved texts, either bookmarks or favourites depending on the boolean "fav" extra. They are
 * read once from ConnectionMonitor in onCreate and shown through an inner BaseAdapter. Tapping a
 * row opens that text in ViewSMS, and its delete button removes it, after which the list is
 * reloaded from the database and the views are redrawn. A QuickAction drop-down moves to the home,
 * text-category and picture-category screens or exits the app, and its gallery item fills the
 * shared Constants.list with locally saved images before opening ImageGrid. The banner ad is
 * requested only for a non-empty list and follows the activity's pause, resume and destroy.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class BookmarkList extends Activity {
    private Typeface title_tf;
    ListView list;
    /**
     * Set once from the "fav" extra; it decides both which list is loaded and which delete call
     * the row buttons make.
     */
    boolean fav = false;
    /**
     * Replaced, not edited in place, after each successful delete; the adapter reads it on every
     * getCount and getView.
     */
    List<Bookmarks> booklist;
    ConnectionMonitor dbsource;
    /**
     * Shared by all rows and set per row in getView; a row whose lang_id is neither 1 nor 2 keeps
     * the typeface of the previously bound row, or null if no row set one yet.
     */
    Typeface tf;
    /**
     * Menu action ids; the click handler dispatches on these ids, not on the item position, so the
     * order in which items are added can change without breaking navigation.
     */
    static final int EXIT = 7;
    private AdView adView;
    static final int HOME = 1;
    static final int ENGLISH_TXT = 2;
    static final int HINDI_TXT = 3;
    static final int GALLERY = 4;
    static final int ENG_IMGS = 5;
    static final int HIN_IMG = 6;
    ImageButton menubutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarklist);
        title_tf = Typeface.createFromAsset(getAssets(), "font/Old English Text MT.ttf");
        TextView title_text = (TextView) findViewById(R.id.title_txt);
        title_text.setTypeface(title_tf);

        ActionItem home = new ActionItem(HOME, "Home", getResources().getDrawable(R.drawable.home_32x32));
        ActionItem engActionItem = new ActionItem(ENGLISH_TXT, "English Shayari", getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem hindItem = new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari),
                getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
        ActionItem hindi_imgItem = new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem exit = new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));

        // Items appear in the order they are added below: home, Hindi texts, English texts,
        // English pictures, Hindi pictures, gallery, exit.
        final QuickAction action = new QuickAction(this, 1);
        action.addActionItem(home);
        action.addActionItem(hindItem);
        action.addActionItem(engActionItem);
        action.addActionItem(eng_imgsItem);
        action.addActionItem(hindi_imgItem);
        action.addActionItem(gallery);
        action.addActionItem(exit);

        ImageButton menubutton = (ImageButton) findViewById(R.id.dropdown);
        menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.show(v);
            }
        });

        action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // NEW_TASK together with CLEAR_TASK wipes the current task, so MainActivity
                // becomes the only screen left.
                if (actionId == HOME) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                    finish();
                } else if (actionId == ENGLISH_TXT) {
                    // ENGLISH_TXT passes lang_id 1 and HINDI_TXT passes 2; the same pair picks the
                    // row font in getView.
                    Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
                    engIntent.putExtra("lang_id", 1);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == HINDI_TXT) {
                    Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
                    engIntent.putExtra("lang_id", 2);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == EXIT) {
                    // Exit goes to the launcher home screen, finishes this activity and then kills
                    // the whole process, which ends any other screens of the app as well.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    BookmarkList.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (actionId == ENG_IMGS) {
                    Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
                    engIntent.putExtra("lang_id", 1);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == HIN_IMG) {
                    Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
                    engIntent.putExtra("lang_id", 2);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == GALLERY) {
                    // Unlike the other items, the gallery keeps this screen open; with no folder
                    // found it only shows a toast.
                    listFolder();
                }
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        // Built now but loaded only further down, once the list is known to be non-empty.
        AdRequest adRequest = new AdRequest.Builder().build();

        list = (ListView) findViewById(R.id.listView1);
        Bundle bundle = getIntent().getExtras();
        // The activity expects an extras bundle; a missing "fav" key reads as false and selects
        // bookmarks.
        fav = bundle.getBoolean("fav", false);

        dbsource = new ConnectionMonitor(getApplicationContext());
        // The database is opened just for this query and closed right after; each delete handler
        // reopens it.
        dbsource.openDatabse();
        if (!fav) {
            booklist = dbsource.getBookamrks();
        } else {
            booklist = dbsource.getFavs();
        }
        dbsource.closeDatabse();
        if (!booklist.isEmpty()) {
            adView.loadAd(adRequest);
        }
        list.setAdapter(new BookamrkAdapter());

    }
    /**
     * Collects the files of the app's image folder as gallery entries. With the app name N and
     * storage mounted, the folder is N/N Images under the external storage root; otherwise it is
     * the same N/N Images path under the public Pictures directory.
     */
    private void listFolder() {

        File dir = null;
        // startsWith matches both "mounted" and "mounted_ro", so read-only storage also takes this
        // branch.
        if (Environment.getExternalStorageState().startsWith("mounted")) {
            dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/"
                    + getString(R.string.app_name) + " Images");
        } else {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/"
                    + getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");
        }
        // Cleared before the folder check, so no entries from an earlier load remain either
        // way.
        Constants.list.clear();
        // listFiles gives null when the folder does not exist or is not a directory; an existing
        // empty folder gives an empty array, so ImageGrid then opens with no entries.
        if (dir.listFiles() == null) {
            Toast.makeText(getApplicationContext(), "No files saved", Toast.LENGTH_SHORT).show();
        } else {
            File[] flist = dir.listFiles();
            for (File f : flist) {
                OnlineImages img = new OnlineImages();
                String fname = "file://" + f.getPath();
                System.out.println("Path " + fname);
                img.setPreview(fname);
                img.setImage(fname);
                img.setUni_image(fname);
                Constants.list.add(img);

            }
            Intent catIntent = new Intent(getApplicationContext(), ImageGrid.class);
            // The intent carries only these two extras; the file entries are left in the shared
            // Constants.list.
            catIntent.putExtra("cat_id", -2);
            catIntent.putExtra("page", true);
            startActivity(catIntent);
        }
    }

    /**
     * getItem returns the position itself rather than a Bookmarks object.
     */
    class BookamrkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return booklist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates and binds a fresh row.
            View view = getLayoutInflater().inflate(R.layout.bookmarkitem, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.catname = (TextView) view.findViewById(R.id.catname);
            holder.smstxt = (TextView) view.findViewById(R.id.smstxt);
            holder.delete = (ImageButton) view.findViewById(R.id.delete);
            holder.catname.setText(booklist.get(position).getCategory());
            if (booklist.get(position).getLang_id() == 1) {
                tf = Typeface.createFromAsset(getAssets(), "font/MTCORSVA.TTF");
            } else if (booklist.get(position).getLang_id() == 2) {
                tf = Typeface.createFromAsset(getAssets(), "font/MANGAL.TTF");
            }
            holder.smstxt.setTypeface(tf);
            holder.smstxt.setText(booklist.get(position).getSms());
            // position is captured when the row is bound; after a delete the rows are redrawn,
            // which binds each one to its new position.
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (fav) {
                        dbsource.openDatabse();
                        // Only a successful delete reloads the list: clear() empties the old list
                        // object before the field is pointed at the fresh query result. The
                        // database is closed and the views are redrawn either way.
                        if (dbsource.delFav(booklist.get(position).getSms_id())) {
                            Toast.makeText(BookmarkList.this, "Favourite deleted", Toast.LENGTH_SHORT).show();
                            booklist.clear();
                            booklist = dbsource.getFavs();
                            System.out.println("Fav Size " + booklist.size());
                        }
                        dbsource.closeDatabse();
                        // The click already runs on the UI thread, so runOnUiThread runs this at
                        // once; invalidateViews redraws the visible rows from the reloaded
                        // booklist.
                        BookmarkList.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                list.invalidateViews();

                            }
                        });
                    } else {
                        dbsource.openDatabse();
                        if (dbsource.delBookmark(booklist.get(position).getSms_id())) {
                            Toast.makeText(BookmarkList.this, "Bookmark deleted", Toast.LENGTH_SHORT).show();
                            booklist.clear();
                            booklist = dbsource.getBookamrks();
                        }
                        dbsource.closeDatabse();
                        BookmarkList.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                list.invalidateViews();

                            }
                        });
                    }

                }
            });
            holder.rel1 = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
            holder.rel1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int cat_id = 0, lang_id = 0, sms_id = 0;
                    cat_id = booklist.get(position).getCat_id();
                    lang_id = booklist.get(position).getLang_id();
                    sms_id = booklist.get(position).getSms_id();
                    // Opens the single text with its three ids; "book" is always true when the
                    // text is opened from this screen.
                    Intent smslist = new Intent(getApplicationContext(), ViewSMS.class);
                    smslist.putExtra("cat_id", cat_id);
                    smslist.putExtra("lang_id", lang_id);
                    smslist.putExtra("sms_id", sms_id);
                    smslist.putExtra("book", true);
                    startActivity(smslist);
                }
            });

            view.setTag(holder);
            return view;
        }

        class ViewHolder {
            TextView catname;
            TextView smstxt;
            RelativeLayout rel1;
            ImageButton delete;
        }
    }

    /**
     * The banner is paused, resumed and destroyed along with the activity; the null checks cover a
     * layout without the ad view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

}
