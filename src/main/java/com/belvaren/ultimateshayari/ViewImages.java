package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Holds the pager state and the fields that the save, share and wallpaper tasks write and read in
 * turn, so only one such task should be relied on at a time.
 */
public class ViewImages extends Activity {

    /**
     * Default shared preferences of the app; storeImage sets the "saved" flag here after writing a
     * PNG.
     */
    SharedPreferences preference;
    SharedPreferences.Editor edit;
    /* Menu items */
    static final int HOME = 1;
    /**
     * Action ids handed to each ActionItem and matched again in onItemClick, so every value must
     * stay distinct.
     */
    static final int ENGLISH_TXT = 2;
    static final int HINDI_TXT = 3;
    static final int GALLERY = 4;
    static final int ENG_IMGS = 5;
    static final int HIN_IMG = 6;
    static final int EXIT = 7;
    private DisplayImageOptions options;
    private AdView adView;
    /* Database object */
    ConnectionMonitorImages dbsource;
    /* Layout views */
    /* ViewPager to show image details */
    ViewPager pager;
    /* Imageview holding the last loaded image, used as fallback bitmap */
    ImageView imageHolder;
    ImageButton menubutton, sahre, fb, whatsapp;
    ImageButton save;
    int pos, cat_id, img_id, lang_id;
    /* Arraylist to store images from database */
    List<OnlineImages> imagelist;
    /* uri - Image path on which action performed
	 * url - Image URL to be saved
	 */
    String uri, url;
    /* File name to be saved */
    String filename;
    boolean page = false, del = false;
    /* Title typeface */
    private Typeface title_tf;

    /* Context of current activity */
    Context context;
    /* File to be deleted */
    File deleteFile;

    /**
     * Deletes a file, or a directory tree depth-first: the children go first, then the directory
     * itself once it lists as empty. The boolean results of delete are ignored, so a child that
     * cannot be removed leaves its parent directory in place without any error.
     */
    public static void delete(File f) throws IOException {
        if (f.isDirectory()) {
            // An empty directory is removed at once with no recursion.
            if (f.list().length == 0) {
                f.delete();
                System.out.println("Directory is deleted : "
                        + f.getAbsolutePath());
            } else {
                // Each child name is resolved against f and deleted recursively; nested
                // directories are emptied before they are removed.
                String files[] = f.list();
                for (String temp : files) {
                    // construct the file structure
                    File fileDelete = new File(f, temp);
                    // recursive delete
                    delete(fileDelete);
                }
                // check the directory again, if empty then delete it
                if (f.list().length == 0) {
                    f.delete();
                    System.out
                            .println("Directory is deleted : "
                                    + f.getAbsolutePath());
                }
            }
        } else {
            // Plain files, and paths that are not directories, are deleted directly.
            f.delete();
            System.out.println("File is deleted : " + f.getAbsolutePath());

        }
    }

    /* Bitmap to be saved*/
    Bitmap saveBitmap;
    /**
     * Server id of the current image. The save dialog reads it only when cat_id is not -2; the
     * share tasks read it for every list.
     */
    int server_id = 0;
    /**
     * Used wherever a uri is chosen: online selects getUni_image, offline selects the preview from
     * getImage.
     */
    ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewimages);


        /**
         * Set title text
         */
        title_tf = Typeface
                .createFromAsset(getAssets(), "font/Old English Text MT.ttf");
        TextView title_text = (TextView) findViewById(R.id.title_txt);
        title_text.setTypeface(title_tf);
        context = this;

        /**
         * Display dropdown menu on top right of application
         */
        final ActionItem home = new ActionItem(HOME, "Home", getResources()
                .getDrawable(R.drawable.home_32x32));

        final ActionItem engActionItem = new ActionItem(ENGLISH_TXT,
                "English Shayari", getResources().getDrawable(
                R.drawable.shayari_32x32));
        final ActionItem hindItem = new ActionItem(HINDI_TXT,
                getString(R.string.hindi_shayari), getResources().getDrawable(
                R.drawable.shayari_32x32));
        final ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery",
                getResources().getDrawable(R.drawable.gallert_32x32));
        final ActionItem hindi_imgItem = new ActionItem(HIN_IMG,
                getString(R.string.hindi_img), getResources().getDrawable(
                R.drawable.imgs_32x32));
        final ActionItem eng_imgsItem = new ActionItem(ENG_IMGS,
                "Picture Shayari", getResources().getDrawable(
                R.drawable.imgs_32x32));
        final ActionItem exit = new ActionItem(EXIT, "Exit", getResources()
                .getDrawable(R.drawable.exit_32x32));

        // Menu entries are added in the order Home, Hindi, English, both picture entries, gallery
        // and exit.
        final QuickAction action = new QuickAction(ViewImages.this, 1);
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
        /* handles the click from drop down menu */
        action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Each branch matches one action id. The two text-category branches call clearTemp
                // before finishing; the picture-category branches do not. GALLERY stays in this
                // activity and lets listFolder start the grid.
                if (actionId == HOME) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the
                    // only activity left.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (actionId == ENGLISH_TXT) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            Catlist.class);
                    // The text and picture entries pass lang_id 1 for the English entry and 2 for
                    // the Hindi entry to the next screen.
                    engIntent.putExtra("lang_id", 1);
                    startActivity(engIntent);
                    clearTemp();
                    finish();
                } else if (actionId == HINDI_TXT) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            Catlist.class);
                    engIntent.putExtra("lang_id", 2);
                    startActivity(engIntent);
                    clearTemp();
                    finish();
                } else if (actionId == EXIT) {
                    // Sends the user to the launcher's home screen, finishes this activity and
                    // then ends the whole process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (actionId == ENG_IMGS) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            ImageCatList.class);
                    engIntent.putExtra("lang_id", 1);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == HIN_IMG) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            ImageCatList.class);
                    engIntent.putExtra("lang_id", 2);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == GALLERY) {
                    listFolder();
                }

            }
        });

        // Requests a banner ad with a default request; onResume, onPause and onDestroy forward the
        // lifecycle to it.
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Expects the launching intent to carry extras; any missing key falls back to 0.
        cat_id = getIntent().getExtras().getInt("cat_id", 0);
        pos = getIntent().getExtras().getInt("pos", 0);
        img_id = getIntent().getExtras().getInt("img_id", 0);
        lang_id = getIntent().getExtras().getInt("lang_id", 0);

        // Empty uris show ic_empty and failed loads show ic_error. Images are cached on disk,
        // decoded as RGB_565 (2 bytes per pixel instead of 4) and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoader.getInstance().handleSlowNetwork(true);

        dbsource = new ConnectionMonitorImages(getApplicationContext());
        // Category lists come from the database, opened and closed around the single query. The -2
        // case takes a clone of the shared Constants.list filled by listFolder.
        if (cat_id != -2) {
            dbsource.openDatabse();
            imagelist = dbsource.getImages(cat_id);
            dbsource.closeDatabse();
        } else {
            imagelist = (List<OnlineImages>) Constants.list.clone();
        }

        // The adapter reads imagelist in getCount, so the list must be loaded before the adapter
        // is set. setCurrentItem then opens the page the user tapped.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImageAdapter());
        pager.setCurrentItem(pos);

        connection = new ConnectionDetector(getApplicationContext());
        preference = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // Editor kept in a field; storeImage obtains a fresh one before writing the flag.
        edit = preference.edit();
        /**
         * Click listener for save button
         * */
        ImageButton save = (ImageButton) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The uri is fixed here, before the name dialog, because saveImg later reads the
                // field on its worker thread.
                if (connection.isConnectingToInternet()) {
                    uri = imagelist.get(pager.getCurrentItem())
                            .getUni_image();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please connect to internet to save a high resolution image else the preview image will be saved ",
                            Toast.LENGTH_LONG).show();
                    uri = imagelist.get(pager.getCurrentItem())
                            .getImage();
                }

                LayoutInflater li = LayoutInflater.from(ViewImages.this);
                View promptsView = li.inflate(R.layout.prompts, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ViewImages.this);
                builder.setView(promptsView);
                final EditText userin = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);
                builder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Only a base name is taken from the user, since getFile
                                        // appends ".png" or ".jpg". For example, "rose" with a PNG
                                        // uri becomes "rose.png", and empty input yields a file
                                        // named just ".png".
                                        filename = userin.getText()
                                                .toString();
                                        if (cat_id != -2) {
                                            server_id = imagelist.get(
                                                    pager.getCurrentItem())
                                                    .getServer_id();
                                        }

                                        // Both toasts are shown right after execute returns,
                                        // without waiting for the task; saveImg's own progress
                                        // dialog covers the actual work.
                                        Toast.makeText(ViewImages.this,
                                                "Please wait.....",
                                                Toast.LENGTH_LONG).show();
                                        // uri and filename are fields that saveImg reads on its
                                        // worker thread, where it loads saveBitmap, so they must
                                        // be set before execute.
                                        new saveImg().execute("save");
                                        Toast.makeText(ViewImages.this,
                                                "Image Saved",
                                                Toast.LENGTH_LONG).show();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Cancel only closes the dialog; uri stays as chosen
                                        // above, and nothing is written.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        /**
         * Click listener for wallpaper button
         * */
        ImageButton set = (ImageButton) findViewById(R.id.wallpaper);
        set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The task loads the bitmap off the UI thread and reports the outcome in a toast.
                new setWall().execute("wall");
            }
        });
        /**
         * Click listener for sharebtn
         * */
        ImageButton share = (ImageButton) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shares through any app that accepts image/png.
                new saveBg().execute("save");
            }
        });
        /**
         * Click listener for fb button
         * */
        ImageButton facebook = (ImageButton) findViewById(R.id.fb);
        facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Same share flow as the generic share, restricted to one app package.
                new saveBgFB().execute("fb");

            }
        });
        /**
         * Click listener for whatsapp button
         * */
        ImageButton watsapp = (ImageButton) findViewById(R.id.whatsapp);
        watsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same share flow as the generic share, restricted to the WhatsApp package.
                new saveBgWatapp().execute("watsapp");
            }
        });
    }

    /**
     * Share task for WhatsApp. The background step picks the uri, loads the bitmap and, unless the
     * image is already a local file, writes it to the Temp folder. The post step then builds a
     * SEND intent pointing at that file.
     */
    class saveBgWatapp extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Before creating the thread show pre-loader
         * */
        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog keeps the user from starting another task that would
            // overwrite the shared fields while this one runs.
            pDialog = new ProgressDialog(ViewImages.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // This runs on the worker thread, so the offline toast is posted to the UI thread,
            // where toasts must be created.
            if (connection.isConnectingToInternet()) {
                uri = imagelist.get(pager.getCurrentItem()).getUni_image();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(
                                getApplicationContext(),
                                "Please connect to internet to save a high resolution image else the preview image will be saved ",
                                Toast.LENGTH_LONG).show();
                    }
                });
                uri = imagelist.get(pager.getCurrentItem()).getImage();
            }
            // The name is the current time in milliseconds. For example, a time of 1234567 gives
            // the base name "1234567", which becomes "1234567.png" or "1234567.jpg" in getFile.
            long time = System.currentTimeMillis();
            filename = String.valueOf(time);
            server_id = imagelist.get(pager.getCurrentItem()).getServer_id();
            try {
                if (cat_id != -2) {
                    url = getString(R.string.domain) + uri;
                } else {
                    url = uri;
                }
                // The synchronous load blocks, which is acceptable only because this runs in
                // doInBackground.
                saveBitmap = ImageLoader.getInstance().loadImageSync(url);
            } catch (Exception e) {
                // On an exception, the bitmap falls back to whatever the last fully loaded pager
                // image shows. The cast requires that image's drawable to be a BitmapDrawable.
                Drawable bmpDrawable = imageHolder.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) bmpDrawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                saveBitmap = bitmap;
            }
            System.out.println("URI " + uri);
            if (!uri.contains("file://")) {
                // With share set, the file goes to the Temp folder, and filename ends up as its
                // full path.
                saveToSD(true);
            }
            return null;
        }

        /**
         * After completing background task show share image dialog
         * **/
        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground, so starting the chooser here is allowed.
            pDialog.dismiss();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Limits the intent to the WhatsApp package; the chooser then offers only that app's
            // matching targets.
            shareIntent.setPackage("com.whatsapp");
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
                del = true;
            } else {
                filename = uri;
                del = false;
            }

            // Shared as a plain file uri; the receiving app must be able to read that external
            // storage path.
            Uri path = Uri.parse(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Select app"));

            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as the WhatsApp task, but limited to the package com.facebook.katana.
     */
    class saveBgFB extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Before creating the thread show pre-loader
         * */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ViewImages.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            if (connection.isConnectingToInternet()) {
                uri = imagelist.get(pager.getCurrentItem()).getUni_image();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(
                                getApplicationContext(),
                                "Please connect to internet to save a high resolution image else the preview image will be saved ",
                                Toast.LENGTH_LONG).show();
                    }
                });
                uri = imagelist.get(pager.getCurrentItem()).getImage();
            }
            long time = System.currentTimeMillis();
            filename = String.valueOf(time);
            server_id = imagelist.get(pager.getCurrentItem()).getServer_id();
            try {
                if (cat_id != -2) {
                    url = getString(R.string.domain) + uri;
                } else {
                    url = uri;
                }
                saveBitmap = ImageLoader.getInstance().loadImageSync(url);
            } catch (Exception e) {
                Drawable bmpDrawable = imageHolder.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) bmpDrawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                saveBitmap = bitmap;
            }
            System.out.println("URI " + uri);
            if (!uri.contains("file://")) {
                saveToSD(true);
            }
            return null;
        }

        /**
         * After completing background task show share image dialog
         * **/
        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Only this package differs from the other two share tasks.
            shareIntent.setPackage("com.facebook.katana");
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
                del = true;
            } else {
                filename = uri;
                del = false;
            }

            Uri path = Uri.parse(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Select app"));

            super.onPostExecute(result);
        }

    }

    /**
     * Generic share task: no package is set, so the chooser lists every app that accepts
     * image/png.
     */
    class saveBg extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Before creating the thread show pre-loader
         * */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ViewImages.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            if (connection.isConnectingToInternet()) {
                uri = imagelist.get(pager.getCurrentItem()).getUni_image();
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(
                                getApplicationContext(),
                                "Please connect to internet to save a high resolution image else the preview image will be saved ",
                                Toast.LENGTH_LONG).show();
                    }
                });
                uri = imagelist.get(pager.getCurrentItem()).getImage();
            }
            long time = System.currentTimeMillis();
            filename = String.valueOf(time);
            server_id = imagelist.get(pager.getCurrentItem()).getServer_id();
            try {
                if (cat_id != -2) {
                    url = getString(R.string.domain) + uri;
                } else {
                    url = uri;
                }
                saveBitmap = ImageLoader.getInstance().loadImageSync(url);
            } catch (Exception e) {
                Drawable bmpDrawable = imageHolder.getDrawable();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) bmpDrawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                saveBitmap = bitmap;
            }
            System.out.println("URI " + uri);
            if (!uri.contains("file://")) {
                saveToSD(true);
            }
            return null;
        }

        /**
         * After completing background task show share image dialog
         * **/
        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            if (!uri.contains("file://")) {
                filename = "file://" + filename;
                del = true;
            } else {
                filename = uri;
                del = false;
            }

            Uri path = Uri.parse(filename);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Select app"));

            super.onPostExecute(result);
        }
    }

    /**
     * Wallpaper task: setWallpaper does the loading and setting on the worker thread, and its
     * boolean is turned into a message.
     */
    class setWall extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Before creating the thread show pre-loader
         * */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ViewImages.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        /**
         * Set the wallpaper as background of the device
         * */
        @Override
        protected String doInBackground(String... params) {
            // The returned text becomes the result that onPostExecute shows.
            return setWallpaper() ? "Image set" : "The wallpaper could not be set";
        }

        @Override
        protected void onPostExecute(final String result) {
            pDialog.dismiss();

            // onPostExecute already runs on the UI thread, so this Runnable is run immediately.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), result,
                            Toast.LENGTH_SHORT).show();
                }
            });

            super.onPostExecute(result);
        }

    }

    /**
     * Save the image to the device storage
     * **/
    class saveImg extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Before creating the thread show pre-loader
         * */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ViewImages.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

            pDialog.show();
            super.onPreExecute();
        }

        /**
         * Save the image as PNG / JPG
         * **/
        @Override
        protected String doInBackground(String... params) {
            // Loads the uri chosen when the save button was clicked. If an exception is thrown, it
            // retries with the current page's preview image instead of the shown bitmap.
            try {
                if (cat_id != -2) {
                    url = getString(R.string.domain)
                            + uri;
                } else {
                    url = uri;
                }

                saveBitmap = ImageLoader.getInstance()
                        .loadImageSync(url);
            } catch (Exception e) {
                // uri is replaced by the preview path, which also steers the PNG or JPG choice
                // made in getFile and storeImage.
                uri = imagelist.get(
                        pager.getCurrentItem())
                        .getImage();
                if (cat_id != -2) {
                    saveBitmap = ImageLoader.getInstance().loadImageSync(getString(R.string.domain)
                            + uri);
                } else {

                    saveBitmap = ImageLoader.getInstance().loadImageSync(uri);
                }
            }
            // Writes to the Images folder under the name the user typed.
            saveImage();

            return null;
        }

        /**
         * Dismiss the pre-loader once the task is done
         * **/
        @Override
        protected void onPostExecute(String result) {

            // Dismissed only after saveImage has returned, so the dialog covers the whole write.
            pDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Save the image to the images folder either as PNG or JPG
     * **/
    private void saveImage() {
        // share is false, so the file goes to the permanent Images folder, not the Temp folder.
        saveToSD(false);
    }

    /**
     * Save the bitmap to the external storage, in the images or temp folder
     * */
    private void saveToSD(boolean share) {
        // loadImageSync returns null when loading fails, so there can be nothing to write even
        // without an exception.
        if (saveBitmap == null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ViewImages.this, "No Bitmap available",
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {
            storeImage(saveBitmap, share);
        }
    }

    /**
     * Save the image to the external storage with proper image extension
     * **/
    private void storeImage(Bitmap image, boolean share) {
        // getFile returns null when the target folder cannot be created, and the write is then
        // skipped.
        final File pictureFile = getFile(share);
        if (pictureFile == null) {

            System.out.println("Error creating file ");

            return;
        }
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // The format follows the source uri: ".png" is written as PNG, where the quality value
            // has no effect, and any other as JPEG at quality 80, as getFile names the file.
            if (uri.contains(".png")) {
                image.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ViewImages.this,
                                "Image saved as " + pictureFile.getName(),
                                Toast.LENGTH_LONG).show();
                    }
                });
                // Only the PNG path records the "saved" flag. commit writes synchronously, which
                // is acceptable on this worker thread.
                edit = preference.edit();
                edit.putBoolean("saved", true);

                edit.commit();
            } else {
                // Any uri without ".png" is written as JPEG at quality 80, matching the ".jpg"
                // name from getFile.
                image.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                if (cat_id != -2) {
                }

            }

            // Asks the media scanner to scan the new file so it shows up in gallery apps.
            MediaScannerConnection.scanFile(this, new String[] { pictureFile.getPath() }, null, null);

            fos.close();

        } catch (Exception error) {
            // Write errors are only printed; the user sees no message for them.
            error.printStackTrace();
        }
    }

    /**
     * Creates a file based on Environment check and file type of JPG / PNG
     * **/
    private File getFile(boolean share) {
        File picFile = null;
        File mediaStorageDir;
        // The state test uses startsWith, so both "mounted" and "mounted_ro" (read-only) count as
        // mounted.
        if (Environment.getExternalStorageState().startsWith(
                Environment.MEDIA_MOUNTED)) {
            // The folder is <external storage>/<app_name>/<app_name> Images for saves, or the same
            // with " Temp" for shares. clearTemp deletes the Temp path.
            if (!share) {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        getString(R.string.app_name) + "/"
                                + getString(R.string.app_name) + " Images");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        getString(R.string.app_name) + "/"
                                + getString(R.string.app_name) + " Temp");
            }

            // A folder that is missing and cannot be created makes getFile return null, and
            // storeImage then stops.
            if (!mediaStorageDir.exists()) {

                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
        } else {
            // SD Card Not Present
            if (!share) {
                // This branch builds the same two paths as the mounted branch.
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        getString(R.string.app_name) + "/"
                                + getString(R.string.app_name) + " Images");
            } else {
                mediaStorageDir = new File(
                        Environment.getExternalStorageDirectory(),
                        getString(R.string.app_name) + "/"
                                + getString(R.string.app_name) + " Temp");
            }
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
        }

        uri.length();

        uri.lastIndexOf("/");
        // The extension is chosen only by whether uri contains ".png"; every other uri gets
        // ".jpg". Example: base name "12345" with uri "a/b.jpg" gives "12345.jpg".
        if (!uri.contains(".png")) {
            // filename must still be a bare base name here; the extension is added exactly once
            // per write.
            filename = filename + ".jpg";
        } else {
            filename = filename + ".png";
        }
        System.out.println("File Name " + filename);
        // The file is placed directly in the chosen folder, with no subfolders.
        picFile = new File(mediaStorageDir.getPath() + File.separator
                + filename);

        if (share) {
            // Remembers the Temp file that was just written.
            deleteFile = new File(mediaStorageDir.getPath() + File.separator
                    + filename);
        }
        System.out.println(mediaStorageDir.getPath() + File.separator
                + filename);
        // filename is replaced with the full path that the share tasks read afterwards. An
        // existing file is deleted first so the new bitmap replaces it, and only a save into the
        // Images folder shows the toast.
        filename = picFile.toString();
        // The old file is deleted and the same File object is returned for the new write. The
        // "already exists" toast appears only for user saves, not for timestamped share files.
        if (picFile.exists()) {

            picFile.delete();
            if (!share) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(ViewImages.this, "File already exists",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        return picFile;

    }

    /**
     * Set the selected image as wallpaper
     * */
    private boolean setWallpaper() {
        // The uri is chosen the same way as in the share tasks, but no file is written; the bitmap
        // goes straight to the wallpaper.
        if (connection.isConnectingToInternet()) {
            uri = imagelist.get(pager.getCurrentItem()).getUni_image();
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(
                            getApplicationContext(),
                            "Please connect to internet to save a high resolution image else the preview image will be saved ",
                            Toast.LENGTH_LONG).show();
                }
            });
            uri = imagelist.get(pager.getCurrentItem()).getImage();
        }
        try {
            if (cat_id != -2) {
                url = getString(R.string.domain) + uri;
            } else {
                url = uri;
            }
            saveBitmap = ImageLoader.getInstance().loadImageSync(url);
        } catch (Exception e) {
            // On an exception, it falls back to the last loaded pager bitmap. A failed cast or an
            // empty holder would throw here, outside the later try.
            Drawable bmpDrawable = imageHolder.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) bmpDrawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            saveBitmap = bitmap;
        }
        try {
            // Any error, including a null bitmap, is caught and printed here; the caller is told
            // that it failed.
            getApplicationContext().setWallpaper(saveBitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clear the temporary files before leaving
     */
    @Override
    public void onBackPressed() {
        // Temp share files are removed before super finishes the activity.
        clearTemp();
        super.onBackPressed();
    }

    /**
     * Delete the temporary files created for sharing images
     */
    void clearTemp() {

        // This path must match the Temp path built in getFile, or shared files would be left
        // behind.
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory(),
                getString(R.string.app_name) + "/"
                        + getString(R.string.app_name) + " Temp");

        if (mediaStorageDir.exists()) {

            try {
                // Any failure while deleting is ignored, so leaving the screen is never blocked.
                delete(mediaStorageDir);

            } catch (Exception e) {

            }

        } else {
            System.out.println("Dir does not exits");
        }
    }

    /**
     * Builds one page per imagelist entry, and each page loads its image asynchronously.
     */
    class ImageAdapter extends PagerAdapter {

        LayoutInflater inflater;

        public ImageAdapter() {
            // Uses the activity's inflater, so pages inflate with the activity's theme.
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The page count is the list size; the list is not changed after onCreate, so
            // notifyDataSetChanged is never needed.
            return imagelist.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The holder keeps the page's image and spinner for the listener and is stored as the
            // view's tag.
            final ViewHolder holder = new ViewHolder();
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            holder.image = (ImageView) imageLayout.findViewById(R.id.image);

            holder.spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.loading);


            // A local url, so the share and wallpaper tasks keep the one they read.
            String url;
            // Pages always show the preview image from getImage, with the domain prefix only for
            // database lists.
            if (cat_id != -2) {
                url = getString(R.string.domain)
                        + imagelist.get(position).getImage();
            } else {
                url = imagelist.get(position).getImage();
            }
            // Loads asynchronously with the shared options; the listener drives the spinner and
            // records the shown image.
            ImageLoader.getInstance().displayImage(url, holder.image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // Turns the library's failure type into a short message for the toast.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            Toast.makeText(ViewImages.this, message,
                                    Toast.LENGTH_SHORT).show();

                            // The spinner is hidden on failure as well, and the error drawable
                            // from options is shown instead.
                            holder.spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            holder.spinner.setVisibility(View.GONE);
                            // Remembers the view of this completed load as the fallback source
                            // used by the share and wallpaper tasks.
                            imageHolder = holder.image;
                        }
                    });

            // Added at index 0 of the container; the returned view is also the key object passed
            // back to destroyItem and isViewFromObject.
            imageLayout.setTag(holder);
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object is the page view itself, so equality identifies the page.
            return view.equals(object);
        }

        /**
         * Per-page references captured by the loading listener.
         */
        class ViewHolder {
            ImageView image;
            ProgressBar spinner;

        }
    }

    /**
     * Show saved images for page
     */
    private void listFolder() {

        // Builds the shared gallery list from the saved Images folder and opens the grid with
        // cat_id -2. A ViewImages started from there then clones that list instead of querying the
        // database.
        File mediaStorageDir;

        /* Check for sd card existence */
        if (Environment.getExternalStorageState().startsWith(
                Environment.MEDIA_MOUNTED)) {

            mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory(), getString(
                    R.string.app_name)
                    + "/" + getString(R.string.app_name) + " Images");
        } else {
            // When storage is not mounted, this looks under the public Pictures directory, a path
            // that getFile does not write to.
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            + "/"
                            + getString(R.string.app_name)
                            + "/"
                            + getString(R.string.app_name) + " Images");
        }

        // Cleared first so repeated gallery visits do not add the same files again.
        Constants.list.clear();
        // listFiles returns null when the folder is missing or is not a directory. An existing but
        // empty folder gives an empty array and still opens the grid.
        if (mediaStorageDir.listFiles() == null) {
            Toast.makeText(getApplicationContext(), "No files saved",
                    Toast.LENGTH_SHORT).show();
        } else {
            File[] files = mediaStorageDir.listFiles();

            for (File f : files) {
                OnlineImages img = new OnlineImages();
                String fname = "file://" + f.getPath();
                System.out.println("Path " + fname);
                img.setPreview(fname);
                img.setImage(fname);
                img.setUni_image(fname);
                Constants.list.add(img);
            }
            Intent catIntent = new Intent(getApplicationContext(),
                    ImageGrid.class);
            // -2 is the marker that makes the next screens use Constants.list and skip the domain
            // prefix.
            catIntent.putExtra("cat_id", -2);
            catIntent.putExtra("page", true);
            startActivity(catIntent);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is set in onCreate; the null check covers a lifecycle call reaching here before
        // it was assigned.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the ad view's resources when the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }

    }

}
