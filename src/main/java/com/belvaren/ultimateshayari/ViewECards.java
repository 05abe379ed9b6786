/*
 * Shows one category's animated cards in a swipeable pager and lets the user share the current
 * card as a video file. onCreate loads the category's cards from the database, picks the start
 * page, wires a drop-down menu that opens other screens, and sets up three share buttons. A share
 * derives a base name from the card's animation URL and looks for that name plus ".mp4" in the
 * app's Media folder. If the file is there it is shared at once; otherwise an AsyncTask downloads
 * the card's video and shares it when done. The field filename carries the name, then the path,
 * from the click through getFile and storeVid to the task's onPostExecute, so these steps must run
 * in that order.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class ViewECards extends Activity {
    private Typeface title_tf;
    ConnectionMonitorImages dbsource;
    private ViewPager pager;
    /**
     * Start page of the pager: taken from the "pos" extra, and replaced by the matching card's
     * index when e_id is non-zero.
     */
    int pos;
    int cat_id;
    /**
     * Cards of category cat_id in the order the database returns them; the adapter, the share
     * buttons and the tasks all index it by the pager's current item.
     */
    List<Ecard> tempEcards;
    int e_id;
    private AdView adView;
    private ImageButton save, wall, share, fb,watsapp;
    /**
     * Shared by the click handlers, getFile(String, boolean), storeVid and the tasks. It holds
     * first the card's base name, then a path, or null after a failed download.
     */
    String filename;
    /**
     * Action ids given to the menu items and matched in the item listener; the menu shows the
     * items in the order they are added, not by id.
     */
    static final int HOME = 1;
    static final int ENGLISH_TXT = 2;
    static final int HINDI_TXT = 3;
    static final int GALLERY = 4;
    static final int ENG_IMGS = 5;
    static final int HIN_IMG = 6;
    static final int EXIT = 7;
    private ConnectionDetector connection;
    private  ViewECards context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewimages);
        title_tf = Typeface.createFromAsset(getAssets(), "font/Old English Text MT.ttf");
        TextView title_text = (TextView) findViewById(R.id.title_txt);
        title_text.setTypeface(title_tf);
        context=this;

        ActionItem home = new ActionItem(HOME, "Home", getResources().getDrawable(R.drawable.home_32x32));
        ActionItem engActionItem = new ActionItem(ENGLISH_TXT, "English Shayari", getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem hindItem = new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari), getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
        ActionItem hindi_imgItem = new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem exit = new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));

        final QuickAction action = new QuickAction(ViewECards.this, 1);

        action.addActionItem(home);
        action.addActionItem(hindItem);
        action.addActionItem(engActionItem);
        action.addActionItem(eng_imgsItem);
        action.addActionItem(hindi_imgItem);
        action.addActionItem(gallery);
        action.addActionItem(exit);

        ImageButton menubutton = (ImageButton) findViewById(R.id.dropdown);
        menubutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                action.show(arg0);
            }
        });

        // Every id except GALLERY opens its screen and calls finish, so this screen is replaced;
        // GALLERY stacks the grid on top and keeps this screen.
        action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                if (actionId == HOME) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    //Clear all activities and start new task
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (actionId == ENGLISH_TXT) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            Catlist.class);
                    engIntent.putExtra("lang_id", 1);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == HINDI_TXT) {
                    Intent engIntent = new Intent(getApplicationContext(),
                            Catlist.class);
                    engIntent.putExtra("lang_id", 2);
                    startActivity(engIntent);
                    finish();
                } else if (actionId == EXIT) {
                    // Sends the user to the home screen, finishes this screen and then ends the
                    // whole process.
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

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Missing extras give 0 for all three, so the pager starts at the first card and no id
        // lookup runs.
        cat_id = getIntent().getIntExtra("cat_id", 0);
        pos = getIntent().getIntExtra("pos", 0);
        e_id = getIntent().getIntExtra("e_id", 0);

        tempEcards = new ArrayList<>();
        tempEcards.clear();
        // The database is open only for this one read; the returned list is what the rest of the
        // screen uses.
        dbsource = new ConnectionMonitorImages(getApplicationContext());
        dbsource.openDatabse();
        tempEcards = dbsource.getECards(cat_id);
        dbsource.closeDatabse();
        // The loop does not stop at a match, so if several cards have id e_id, a later one sets
        // pos last.
        if (e_id != 0) {
            for (Ecard ecards : tempEcards) {
                if (ecards.getEcard_id() == e_id) {
                    pos = tempEcards.indexOf(ecards);
                }
            }
        }
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setCurrentItem below, because the pager can only move to an
        // item the adapter already counts.
        pager.setAdapter(new CardAdapter());
        connection=new ConnectionDetector(getApplicationContext());

        pager.setCurrentItem(pos, true);
        save = (ImageButton) findViewById(R.id.save);
        // Save and wallpaper buttons stay hidden on this screen; only the share buttons are used.
        save.setVisibility(View.GONE);

        wall = (ImageButton) findViewById(R.id.wallpaper);
        wall.setVisibility(View.GONE);

        fb = (ImageButton) findViewById(R.id.fb);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name comes from the animation URL, e.g. ".../cards/rose.gif" gives "rose",
                // while the file later downloaded is the card's video; the cache check in getFile
                // looks for "rose.mp4".
                String temp = getFileName(tempEcards.get(pager.getCurrentItem()).getEcard_gif());
                System.out.println("Temp file name " + temp);
                filename = temp;
                String local = getFile(filename);
                if (local != null && local.contains("file://")) {
                    filename = local;
                    System.out.println("Filename after download" + filename);
                    Uri path = Uri.parse(filename);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana"); //Facebook App package
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    shareIntent.setType("video/*");
                    startActivity(Intent.createChooser(shareIntent, "Select app"));
                } else {
                    // The download task starts only with a connection; the task ignores its
                    // argument and reads the current card itself.
                    if(connection.isConnectingToInternet()) {
                        new FBTask().execute(filename);
                    }else
                    {
                        Toast.makeText(ViewECards.this,"Please connect to internet to share this file",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        share = (ImageButton) findViewById(R.id.share);
        // Same flow as the first button, but the intent names no package, so the chooser offers
        // every app that accepts a video.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp = getFileName(tempEcards.get(pager.getCurrentItem()).getEcard_gif());
                System.out.println("Temp file name " + temp);
                filename = temp;
                String local = getFile(filename);
                if (local != null && local.contains("file://")) {
                    filename = local;
                    System.out.println("Filename after download" + filename);
                    Uri path = Uri.parse(filename);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    shareIntent.setType("video/*");
                    startActivity(Intent.createChooser(shareIntent, "Select app"));
                } else {
                    if(connection.isConnectingToInternet()) {
                        new ShareTask().execute(filename);
                    }else
                    {
                        Toast.makeText(ViewECards.this,"Please connect to internet to share this file",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        watsapp = (ImageButton) findViewById(R.id.whatsapp);
        // Same flow again, with the share intent limited to the package set below.
        watsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp = getFileName(tempEcards.get(pager.getCurrentItem()).getEcard_gif());
                System.out.println("Temp file name " + temp);
                filename = temp;
                String local = getFile(filename);
                if (local != null && local.contains("file://")) {
                    filename = local;
                    System.out.println("Filename after download" + filename);
                    Uri path = Uri.parse(filename);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");//Whatsapp package
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    shareIntent.setType("video/*");
                    startActivity(Intent.createChooser(shareIntent, "Select app"));
                } else {
                    if(connection.isConnectingToInternet()) {
                        new WhatsappTask().execute(filename);
                    }else
                    {
                        Toast.makeText(ViewECards.this,"Please connect to internet to share this file",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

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

    /**
     * Builds one page per card in tempEcards; each page's key object is the inflated view itself,
     * which is why isViewFromObject compares the view with the object.
     */
    class CardAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tempEcards.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because the view is added to the container by hand
            // below.
            final View view = getLayoutInflater().inflate(R.layout.gifpager_iterm, container, false);
            Uri uri = Uri.parse(tempEcards.get(position).getEcard_gif());
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.gifview);
            // Decodes with a blue background colour, rotates from image metadata, allows local
            // thumbnail previews and progressive rendering; the controller starts the animation as
            // soon as it loads.
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setBackgroundColor(Color.BLUE).build();
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions).setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true).setProgressiveRenderingEnabled(true).build();
            DraweeController draweeController = Fresco.
                    newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true).build();
            simpleDraweeView.setController(draweeController);
            // Added at child index 0; the same view is returned so destroyItem can remove it
            // later.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null, with restoreState doing nothing, means no adapter state is kept
            // across recreation; pages are rebuilt from tempEcards.
            return null;
        }
    }

    /**
     * Collects saved pictures for the gallery grid. It reads the "Images" folder, whereas the
     * share code uses the "Media" folder.
     */
    private void listFolder() {
        File mediaStorageDir;
        String state = Environment.getExternalStorageState();
        // startsWith accepts both "mounted" and "mounted_ro", so read-only storage also counts as
        // mounted and the folder under the storage root is used.
        if (state.startsWith(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");
        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");
        }

        // Constants.list is shared with the grid screen; it is cleared first so that only this
        // folder's files are shown.
        Constants.list.clear();
        // listFiles gives null when the folder does not exist or cannot be listed; an existing
        // empty folder gives an empty array and still opens an empty grid.
        if (mediaStorageDir.listFiles() == null) {
            Toast.makeText(getApplicationContext(), "No files saved", Toast.LENGTH_SHORT).show();
        } else {
            for (File f : mediaStorageDir.listFiles()) {
                OnlineImages img = new OnlineImages();
                String fname = "file://" + f.getPath();
                System.out.println("Path " + fname);
                img.setPreview(fname);
                img.setImage(fname);
                img.setUni_image(fname);
                Constants.list.add(img);
            }
            // The grid gets cat_id -2 and page true; this screen is not finished, so back returns
            // here.
            Intent catIntent = new Intent(getApplicationContext(), ImageGrid.class);
            catIntent.putExtra("cat_id", -2);
            catIntent.putExtra("page", true);
            startActivity(catIntent);
        }
    }

    private String getFileName(String url) {
        String filename;
        int s_index = url.lastIndexOf("/");
        int e_index = url.lastIndexOf(".");
        filename = url.substring(s_index + 1, e_index);
        return filename;
    }

    private String getFile(String temp) {
        File mediaStorageDir;
        String path = null;
        String state = Environment.getExternalStorageState();
        if (state.startsWith(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
        }

        File[] files;
        if (mediaStorageDir.exists()) {
            files = mediaStorageDir.listFiles();
            for (File f : files) {
                // storeVid saves the video as the card's base name with ".mp4".
                if (f.getName().equals(temp + ".mp4")) {
                    //file is downloaded
                    path = "file://" + f.getAbsolutePath();
                }
            }
        }
        // Null tells the caller the card still has to be downloaded.
        return path;
    }

    /**
     * Makes the Media folder if needed and returns the download target, or null if the folder
     * cannot be made; every branch resolves to the same folder under the storage root. It changes
     * filename twice, so it must run once per download while filename holds only the base name.
     */
    private File getFile(String url, boolean share) {
        File imageFile = null;
        File mediaStorageDir;
        String state = Environment.getExternalStorageState();
        if (state.startsWith(Environment.MEDIA_MOUNTED)) {
            if (!share) {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
            } else {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
            }
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return imageFile;
                }
            }
        } else {
            if (!share) {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
            } else {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Media");
            }
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return imageFile;
                }
            }
        }
        // Either way ".mp4" is appended, e.g. "rose" becomes "rose.mp4".
        if (url.contains(".mp4")) {
            filename = filename + ".mp4";
        } else {
            filename = filename + ".mp4";
        }
        System.out.println("File Name " + filename);
        imageFile = new File(mediaStorageDir.getPath() + File.separator + filename);
        System.out.println(mediaStorageDir.getPath() + File.separator + filename);
        filename = imageFile.toString();
        return imageFile;
    }

    private void storeVid(String e_gif) {
        File imageFile = null;
        // filename still holds the base name here, set by the click handler before the task
        // started.
        String savefile = getFile(filename);
        if (savefile == null) {
            String url = e_gif;
            try {
                URL imageUrl = new URL(url);
                // Runs after the URL parses, so a malformed URL fails before filename changes or a
                // folder is made. If this returns null, the next line throws and the catch clears
                // filename.
                imageFile = getFile(url, false);
                System.out.println("FILE to save vid " + imageFile.getAbsolutePath());
                URLConnection ucon = imageUrl.openConnection();

                //Define InputStreams to read from the URLConnection; both streams close on every path.
                try (InputStream is = ucon.getInputStream();
                        BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
                        FileOutputStream outStream = new FileOutputStream(imageFile)) {
                    //Read bytes to the Buffer until there is nothing more to read(-1).
                    // The stream is copied in 5 * 1024 = 5120 byte chunks until read returns -1.
                    byte[] buff = new byte[5 * 1024];
                    int len;
                    while ((len = inStream.read(buff)) != -1) {
                        outStream.write(buff, 0, len);
                    }

                    //clean up
                    outStream.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A part-downloaded file is removed, so it is never taken as cached, and no
                // filename is left for the task to share.
                if (imageFile != null)
                    imageFile.delete();
                filename = null;
            }
        } else {
            filename = savefile;
        }
    }


    /**
     * Tells the user when storeVid left no file to share.
     */
    private boolean downloadFailed() {
        // Returns true only after showing the toast, so onPostExecute stops before it reads
        // filename.
        if (filename != null)
            return false;
        Toast.makeText(ViewECards.this, "The card could not be downloaded, please try again", Toast.LENGTH_LONG).show();
        return true;
    }


    /**
     * Downloads the current card's video off the UI thread behind a non-cancelable progress
     * dialog, then shares it through the package set on the intent. FBTask and ShareTask differ
     * from it only in that package.
     */
    class WhatsappTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewECards.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The URL is the video of the card at the pager's current item, not the argument given
            // to execute.
            String uri = tempEcards.get(pager.getCurrentItem()).getEcard_vid();
            storeVid(uri);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed first, so it closes even when the download failed.
            progressDialog.dismiss();
            if (downloadFailed())
                return;
            if (!filename.contains("file://")) {
                filename = "file://" + filename;
            }
            Uri uri = Uri.parse(filename);
            System.out.println("Filename after download" + filename);
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.whatsapp");//Whatsapp package
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            startActivity(Intent.createChooser(shareIntent, "Select app"));
        }
    }

    /**
     * Same as WhatsappTask, except the share intent is limited to the package set below.
     */
    class FBTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewECards.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String uri = tempEcards.get(pager.getCurrentItem()).getEcard_vid();
            storeVid(uri);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (downloadFailed())
                return;
            if (!filename.contains("file://")) {
                filename = "file://" + filename;
            }
            Uri uri = Uri.parse(filename);
            System.out.println("Filename after download" + filename);
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.katana"); //Facebook App package
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            startActivity(Intent.createChooser(shareIntent, "Select app"));
        }
    }

    /**
     * Same download as the other tasks, but the share intent names no package, so the chooser
     * lists every app that takes a video.
     */
    class ShareTask extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewECards.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait downloading the file");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String uri = tempEcards.get(pager.getCurrentItem()).getEcard_vid();
            storeVid(uri);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (downloadFailed())
                return;
            if (!filename.contains("file://")) {
                filename = "file://" + filename;
            }
            Uri uri = Uri.parse(filename);
            System.out.println("Filename after download" + filename);
            Uri path = Uri.parse(filename);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path);
            shareIntent.setType("video/*");
            startActivity(Intent.createChooser(shareIntent, "Select app"));
        }
    }
}
