/*
 * Shows a grid of shayari pictures for one category, or, when cat_id is -2, a gallery of picture
 * files saved on external storage. In onCreate it removes the temp folder, builds a popup menu
 * that jumps to other screens, loads a banner ad and sets image loader options. It then fills
 * imagelist from the image database, or from the shared Constants.list in gallery mode. The
 * gallery menu item and each delete button call listFolder, which rebuilds Constants.list from the
 * saved-images folder and relaunches this activity with cat_id -2. The adapter loads each cell's
 * picture asynchronously with a progress bar and opens ViewImages when a picture is tapped.
 */
package com.belvaren.ultimateshayari;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

public class ImageGrid extends AbsListViewBaseActivity {

    /**
     * Rows the grid shows. getCount, getView and the tap handler read this list, so it must be set
     * before the adapter is attached at the end of onCreate.
     */
    private List<OnlineImages> imagelist;
    ConnectionMonitorImages dbsource;
    /**
     * Both come from the launching intent and default to 0 when the extra is missing. A cat_id of
     * -2 switches every branch in this class to gallery mode.
     */
    int cat_id, lang_id;
    /**
     * Rewritten by each getView call just before displayImage, so it only ever holds the URL of
     * the cell built most recently.
     */
    String url;
    private Typeface title_tf;
    ImageButton menubutton;
    /**
     * Action ids given to each ActionItem and matched again in onItemClick. The order of the menu
     * entries comes from the addActionItem calls, not from these numbers.
     */
    static final int HOME = 1;
    static final int ENGLISH_TXT = 2;
    static final int HINDI_TXT = 3;
    static final int GALLERY = 4;
    static final int ENG_IMGS = 5;
    static final int HIN_IMG = 6;
    static final int EXIT = 7;
    private DisplayImageOptions options;
    private AdView adView;
    GridView gridView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, which is why this runs ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_catlist);

        // Clears the temp folder under external storage each time the grid opens. deleteRecursive
        // empties it before removing the folder itself.
        File del = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Temp");
        deleteRecursive(del);

        title_tf = Typeface.createFromAsset(getAssets(), "font/Old English Text MT.ttf");
        TextView title_text = (TextView) findViewById(R.id.title_txt);
        title_text.setTypeface(title_tf);

        ActionItem home = new ActionItem(HOME, "Home", getResources().getDrawable(R.drawable.home_32x32));
        ActionItem engActionItem = new ActionItem(ENGLISH_TXT, "English Shayari", getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem hindItem = new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari), getResources().getDrawable(R.drawable.shayari_32x32));
        ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
        ActionItem hindi_imgItem = new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
        ActionItem exit = new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));

        // Entries are added in this sequence: Home, Hindi shayari, English shayari, Picture
        // Shayari, Hindi images, gallery and Exit.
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

                // Each navigation branch starts the target screen and finishes this one, so Back
                // does not return here. lang_id 1 goes with the English entries and 2 with the
                // Hindi ones.
                if (actionId == HOME) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // With CLEAR_TOP, an existing MainActivity in the task is brought forward and
                    // the activities above it are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (actionId == ENGLISH_TXT) {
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
                    // Exit sends the user to the launcher's home screen, finishes this screen and
                    // then ends the whole process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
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
                     // This branch may relaunch this activity in gallery mode, or only show a
                     // toast when nothing is saved.
                     listFolder();
                }
            }
        });
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        // Placeholders cover the loading, empty-URI and failure cases, and results are cached in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888,
        // which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().handleSlowNetwork(true);
        cat_id = getIntent().getIntExtra("cat_id", 0);
        lang_id = getIntent().getIntExtra("lang_id", 0);
        dbsource = new ConnectionMonitorImages(getApplicationContext());
        // cat_id -2 marks the locally saved picture gallery
        if(cat_id!=-2) {
            // The database is opened for this single query and closed right after it.
            dbsource.openDatabse();
            imagelist = dbsource.getImages(cat_id);
            dbsource.closeDatabse();
        }
        else {
            // In gallery mode the list is taken from Constants.list, which listFolder filled
            // before it relaunched this screen.
            imagelist=(List<OnlineImages>) Constants.list.clone();
        }
                // listView is not declared in this class, so it is the field held by
                // AbsListViewBaseActivity. It is cast to GridView here so the adapter can be set.
                listView = (GridView) findViewById(R.id.gridView1);
                ((GridView) listView).setAdapter(new ImageAdapter());
    }

    /**
     * Chooses the saved-images folder. The state check uses startsWith, so "mounted_ro" also
     * matches MEDIA_MOUNTED ("mounted"), and read-only storage still takes the first path.
     */
    private void listFolder(){
        File mediaStorageDir ;
        if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");

        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) + " Images");

        }
                    // The shared list is emptied before the folder check, so it stays empty when
                    // nothing is saved; the grid keeps what it shows until the screen reopens.
                    Constants.list.clear();
                    // listFiles returns null when the path is not a readable directory. An empty
                    // folder returns an empty array, takes the else branch and relaunches with an
                    // empty gallery.
                    if (mediaStorageDir.listFiles() == null) {
                        Toast.makeText(getApplicationContext(), "No files saved", Toast.LENGTH_SHORT).show();
                    } else {
                        // Emptied so the grid has no rows left while this instance finishes.
                        imagelist.clear();
                        File[] files = mediaStorageDir.listFiles();
                        for (File f : files) {
                            OnlineImages img = new OnlineImages();
                            String fname = "file://" + f.getPath();
                            System.out.println("Path " + fname);

                            // A local file has no separate preview or variant, so all three paths
                            // get the same URI.
                            img.setPreview(fname);
                            img.setImage(fname);
                            img.setUni_image(fname);
                            Constants.list.add(img);
                        }

                        // Reuses this screen's own intent, so extras such as lang_id carry over,
                        // while cat_id is forced to -2. The new instance reads Constants.list in
                        // its onCreate.
                        Intent catIntent=getIntent();
                        catIntent.putExtra("cat_id",-2);
                        catIntent.putExtra("page",true);
                        finish();
                        startActivity(catIntent);




                    }


                }


    /**
     * Works depth first: children are removed before their directory, because File.delete fails on
     * a non-empty directory. A missing path is not a directory, and its delete just returns false,
     * so nothing happens. Any failures are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {

                deleteRecursive(child);

            }
        }

        fileOrDirectory.delete();

    }






    /**
     * The three ad lifecycle calls follow the activity's own lifecycle. The null checks cover a
     * layout that has no adView.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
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
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    /**
     * Serves one cell per entry of imagelist and uses the position as the item id.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagelist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // convertView is never reused, so every call inflates a new cell and makes a new
            // ViewHolder. The listeners capture that holder and that position.
            View view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
            final ViewHolder holder = new ViewHolder();
            assert view != null;
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.delete=(ImageButton) view.findViewById(R.id.delete);
            if(cat_id!=-2)
                url=getString(R.string.domain)+imagelist.get(position).getImage();
            else
                url=imagelist.get(position).getImage();
            ImageLoader.getInstance().displayImage(url, holder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes to a percent. For example, current 512 of total 2048 gives
                    // round(25.0), so the bar shows 25.
                    holder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            });

           // The delete button is shown and wired up only in gallery mode.
           if(cat_id==-2){
               // Constants.list at this position is the same entry that imagelist shows, since
               // gallery mode builds imagelist from that list.
               holder.delete.setVisibility(View.VISIBLE);
               holder.delete.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       String f = Constants.list.get(position).getImage();
                       System.out.println("File to delete " + f);
                       // stored paths carry a "file://" prefix for the image loader
                       if (f.startsWith("file://"))
                           f = f.substring("file://".length());
                       File file = new File(f);
                       boolean deleted = file.delete();
                       Toast.makeText(getApplicationContext(), deleted ? "Deleted Successfully " : "Could not delete the file", Toast.LENGTH_SHORT).show();
                       // Rescans the folder, whether or not the delete worked, and relaunches the
                       // screen so the grid matches the files now on disk.
                       listFolder();
                   }
               });
           }

            // The viewer always gets cat_id and the tapped position. lang_id and img_id are added
            // only for database categories, since gallery rows have no image id.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("Clicked");
                    Intent viewIntent = new Intent(ImageGrid.this, ViewImages.class);
                    viewIntent.putExtra("cat_id", cat_id);
                    if(cat_id!=-2){
                        viewIntent.putExtra("lang_id", lang_id);
                        viewIntent.putExtra("img_id", imagelist.get(position).getImg_id());
                    }
                    viewIntent.putExtra("pos", position);
                    startActivity(viewIntent);
                }
            });

            return view;
        }

        class ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;
            ImageButton delete;
        }
    }
}
