/*
 * Shows the image categories for one language, chosen by the lang_id extra, each row holding a
 * title, three previews and a See More link. onCreate builds a drop-down menu and reads the
 * categories from ConnectionMonitorImages. For languages 1 and 2 it puts an e-card row first, then
 * hands the list to CatAdapter. CatAdapter fills row 0 from e-card previews and every other row
 * from that category's images, querying the database on each bind and loading the pictures through
 * Fresco. Taps open ViewECards, ViewImages, ImageGrid or ECardCatList with ids in extras. The
 * gallery item instead fills the static Constants.list from saved files before opening ImageGrid.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCatList extends Activity {
	ListView list;
	List<CategoryImages> catlist;
	List<OnlineImages> imagelist;
	ConnectionMonitorImages dbsource;
	ImageButton menubutton;
	/**
	 * The language read from the lang_id extra. It decides the e-card row's label and is passed on
	 * to getLangPreview and ECardCatList.
	 */
	int lang_id;
	DisplayImageOptions options;
	private Typeface title_tf;
	/**
	 * Menu action ids. onItemClick switches on these, not on the item's position, so items can be
	 * added in a different order (Home, Hindi, English, ...) without changing which branch runs.
	 */
	final static int HOME = 1;
	final static int ENGLISH_TXT = 2;
	final static int HINDI_TXT = 3;
	final static int GALLERY = 4;
	final static int EXIT = 7;
	final static int ENG_IMGS = 5;
	final static int HIN_IMG = 6;
	private AdView adView;
	/**
	 * Order matters here. lang_id must be read before the categories are queried and the adapter
	 * is attached, because getView reads lang_id on every bind.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; Android throws once the window
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.catlist_images);
		// The font is loaded from assets once and applied only to the title text.
		title_tf=Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");
		TextView title_text=(TextView)findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);
		ActionItem home=new ActionItem(HOME,"Home", getResources().getDrawable(R.drawable.home_32x32));
		ActionItem engActionItem=new ActionItem(ENGLISH_TXT,"English Shayari",getResources().getDrawable(R.drawable.shayari_32x32));
		ActionItem hindItem=new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari), getResources().getDrawable(R.drawable.shayari_32x32));
		ActionItem gallery=new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
		ActionItem hindi_imgItem=new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem eng_imgsItem=new ActionItem(ENG_IMGS,"Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem exit = new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));
		// One QuickAction is shared by the button and the listener; it is final so the anonymous
		// classes can capture it.
		final QuickAction action = new QuickAction(this,1);
		action.addActionItem(home);
		action.addActionItem(hindItem);
		action.addActionItem(engActionItem);
		action.addActionItem(eng_imgsItem);
		action.addActionItem(hindi_imgItem);
		action.addActionItem(gallery);
		action.addActionItem(exit);
		ImageButton menubutton=(ImageButton)findViewById(R.id.dropdown);
		menubutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				action.show(v);
			}
		});
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(actionId==HOME){
					Intent in = new Intent(getApplicationContext(),MainActivity.class);
		        	// NEW_TASK with CLEAR_TASK empties the current task, so MainActivity becomes
		        	// its only activity and Back cannot return here.
		        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(in);
					finish();
				}else if(actionId==ENGLISH_TXT){
		        	Intent engIntent=new Intent(getApplicationContext(), Catlist.class);
		        	// Catlist gets lang_id 1 for the English item and 2 for the Hindi item. finish
		        	// drops this screen so switching screens does not stack them up.
		        	engIntent.putExtra("lang_id", 1);
		        	startActivity(engIntent);
		        	finish();
		        }
				else if(actionId==HINDI_TXT){
					Intent engIntent=new Intent(getApplicationContext(), Catlist.class);
		        	engIntent.putExtra("lang_id", 2);
		        	startActivity(engIntent);
		        	finish();
				}
				else if(actionId==EXIT){
					// Exit brings up the launcher, finishes this activity, then kills the whole
					// process, which ends any other activities running in it too.
					Intent intent = new Intent(Intent.ACTION_MAIN);
		            intent.addCategory(Intent.CATEGORY_HOME);
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		            startActivity(intent);
		            finish();
		            android.os.Process.killProcess(android.os.Process.myPid());
				}else if(actionId==ENG_IMGS){
					// Switching picture language restarts this same activity with a new lang_id
					// instead of reloading in place; finish removes the old instance.
					Intent engIntent=new Intent(getApplicationContext(), ImageCatList.class);
		        	engIntent.putExtra("lang_id", 1);
		        	startActivity(engIntent);
		        	finish();
				}else if(actionId==HIN_IMG){
					Intent engIntent=new Intent(getApplicationContext(), ImageCatList.class);
		        	engIntent.putExtra("lang_id", 2);
		        	startActivity(engIntent);
		        	finish();
				}else if(actionId==GALLERY){
					 listFolder();
				 }
			}
		});
		// getExtras() must be non-null here; getInt returns 0 when lang_id is absent.
		lang_id=getIntent().getExtras().getInt("lang_id");
		// Options for Universal Image Loader: placeholders for loading, an empty URI and a
		// failure, memory and disk caching, EXIF rotation, and RGB_565, which stores 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		ImageLoader.getInstance().handleSlowNetwork(true);
		list=(ListView)findViewById(R.id.listView1);
		adView=(AdView)findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The helper is opened and closed around each query, here and in getView, so no connection
		// stays open between binds.
		dbsource=new ConnectionMonitorImages(getApplicationContext());
		
		imagelist=new ArrayList<OnlineImages>();
		dbsource.openDatabse();
		catlist=dbsource.getCategory(lang_id,1);
		dbsource.closeDatabse();
		// The first row is reserved for the e-card previews
		if(lang_id==1){
			// A pseudo-category with id 0 goes in at index 0, moving each database category one
			// row down; the first queried category lands at position 1.
			CategoryImages category=new CategoryImages();
			category.setCat_name("ECards");
			category.setCat_id(0);
			catlist.add(0, category);
		}else if(lang_id==2){
			CategoryImages category=new CategoryImages();
			category.setCat_name("इकार्ड्स");
			category.setCat_id(0);
			catlist.add(0, category);
		}
		// The adapter reads catlist directly, so the insert above must happen before it is
		// attached.
		list.setAdapter(new CatAdapter());
	}
	/**
	 * Collects every file in the app's saved-images folder into the shared Constants.list and
	 * opens ImageGrid. The intent itself carries only cat_id -2 and page true, so the list has to
	 * be filled before startActivity.
	 */
	private void listFolder() {
		File mediaStorageDir;
		// startsWith(MEDIA_MOUNTED) also matches the read-only state, because that state string
		// begins with the mounted one.
		if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images");
		} else {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images");
		}
		// Cleared first so entries from an earlier gallery visit do not add up.
		Constants.list.clear();
		// listFiles returns null when the folder is missing or unreadable, and then a toast shows.
		// An empty folder gives an empty array instead, so ImageGrid still opens with an empty
		// list.
		if (mediaStorageDir.listFiles() == null) {
			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		} else {
			File[] files = mediaStorageDir.listFiles();
			for (File f : files) {
				OnlineImages img=new OnlineImages();
				String fname="file://"+f.getPath();
				System.out.println("Path "+fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
			}
			Intent catIntent=new Intent(getApplicationContext(), ImageGrid.class);
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("page", true);
			startActivity(catIntent);
		}
}
	
	/**
	 * Each getView call queries the database for the row it binds, so scrolling back to a row
	 * reads its data again rather than using a cache.
	 */
	class CatAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return catlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer, not the category; code that needs row data
			// indexes catlist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Holds the category id of the last row bound past 0, and every such bind overwrites it.
		 * The click handlers therefore read ids from catlist by position instead.
		 */
		int cat_id;
		class ViewHolder{
			SimpleDraweeView img1,img2,img3;
			TextView cat_name, see_more;
			
		}
		/**
		 * Shared by every bind of row 0 and by its click handlers. Each of them sees whichever
		 * list was assigned last.
		 */
		private List<Ecard> tempEcards=new ArrayList<Ecard>();
		/**
		 * Reuses convertView when one is given, but always resets the texts, images and click
		 * listeners, because a recycled view still holds the previous row's handlers.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.gallaryview2, parent, false);
				viewHolder=new ViewHolder();
				viewHolder.img1=(SimpleDraweeView) convertView.findViewById(R.id.imageView1);
				viewHolder.img2=(SimpleDraweeView) convertView.findViewById(R.id.imageView2);
				viewHolder.img3=(SimpleDraweeView) convertView.findViewById(R.id.imageView3);
				viewHolder.cat_name=(TextView)convertView.findViewById(R.id.textView1);
				viewHolder.see_more=(TextView)convertView.findViewById(R.id.textView2);
				// The holder is kept as the view's tag, so findViewById runs only when a row is
				// inflated.
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			// Row 0 is bound from e-card previews, not from catlist's category id, which is 0
			// there.
			if(position==0){
				viewHolder.cat_name.setText(catlist.get(0).getCat_name());
				viewHolder.see_more.setText("See More...");
				if(lang_id==1){
					dbsource.openDatabse();
					tempEcards=dbsource.getLangPreview(lang_id);
					dbsource.closeDatabse();
					}else if(lang_id==2){
						System.out.println("Size of hindi ecards "+UIApplication.hinecardList.size());
						dbsource.openDatabse();
						tempEcards=dbsource.getLangPreview(lang_id);
						dbsource.closeDatabse();
					}
				Uri gur1,gur2,gur3;
				// Indices 0, 1 and 2 are read, so getLangPreview must return at least three cards
				// or get throws IndexOutOfBoundsException.
				gur1=Uri.parse(tempEcards.get(0).getEcard_gif());
				gur2=Uri.parse(tempEcards.get(1).getEcard_gif());
				gur3=Uri.parse(tempEcards.get(2).getEcard_gif());

				// One set of decode options with a blue background is shared by all three
				// requests. Auto-rotation, local thumbnail previews and progressive rendering are
				// set on each request.
				ImageDecodeOptions decodeOptions=ImageDecodeOptions.newBuilder()
						.setBackgroundColor(Color.BLUE).build();
				ImageRequest gr1,gr2,gr3;
				gr1 = ImageRequestBuilder
						.newBuilderWithSource(gur1).setImageDecodeOptions(decodeOptions)
						.setAutoRotateEnabled(true)
						.setLocalThumbnailPreviewsEnabled(true)
						.setProgressiveRenderingEnabled(true)
						.build();
				gr2 = ImageRequestBuilder
						.newBuilderWithSource(gur2).setImageDecodeOptions(decodeOptions)
						.setAutoRotateEnabled(true)
						.setLocalThumbnailPreviewsEnabled(true)
						.setProgressiveRenderingEnabled(true)
						.build();
				gr3 = ImageRequestBuilder
						.newBuilderWithSource(gur3).setImageDecodeOptions(decodeOptions)
						.setAutoRotateEnabled(true)
						.setLocalThumbnailPreviewsEnabled(true)
						.setProgressiveRenderingEnabled(true)
						.build();
				DraweeController c1,c2,c3;
				// Auto-play starts animated GIFs as soon as they load.
				c1=Fresco.newDraweeControllerBuilder().setImageRequest(gr1).setAutoPlayAnimations(true).build();
				c2=Fresco.newDraweeControllerBuilder().setImageRequest(gr2).setAutoPlayAnimations(true).build();
				c3=Fresco.newDraweeControllerBuilder().setImageRequest(gr3).setAutoPlayAnimations(true).build();
				viewHolder.img1.setController(c1);
				viewHolder.img2.setController(c2);
				viewHolder.img3.setController(c3);
				viewHolder.see_more.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						Intent ecardGridIntent=new Intent(ImageCatList.this,ECardCatList.class);
						// CLEAR_TOP brings an existing ECardCatList in this task back to the front
						// and drops the activities above it, instead of stacking a second one.
						ecardGridIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ecardGridIntent.putExtra("lang_id", lang_id);
						startActivity(ecardGridIntent);
					}
				});
				viewHolder.img1.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// The previews are queried again before reading, so the card's category id
						// and ecard id come from a fresh list. pos is 0 for every e-card preview.
						tempEcards.clear();
						dbsource.openDatabse();
						tempEcards=dbsource.getLangPreview(lang_id);
						dbsource.closeDatabse();
						Intent viewcardIntent=new Intent(ImageCatList.this,ViewECards.class);
						viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						viewcardIntent.putExtra("cat_id", tempEcards.get(0).getCat_id());
						viewcardIntent.putExtra("pos", 0);
						viewcardIntent.putExtra("e_id",tempEcards.get(0).getEcard_id());
						startActivity(viewcardIntent);
					}
				});
				viewHolder.img2.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						tempEcards.clear();
						dbsource.openDatabse();
						tempEcards=dbsource.getLangPreview(lang_id);
						dbsource.closeDatabse();
						Intent viewcardIntent=new Intent(ImageCatList.this,ViewECards.class);
						viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						viewcardIntent.putExtra("cat_id", tempEcards.get(1).getCat_id());
						viewcardIntent.putExtra("pos", 0);
						viewcardIntent.putExtra("e_id",tempEcards.get(1).getEcard_id());
						startActivity(viewcardIntent);
					}
				});
				viewHolder.img3.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						// This handler reads tempEcards as it stands at click time, without a new
						// query.
						Intent viewcardIntent=new Intent(ImageCatList.this,ViewECards.class);
						viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						viewcardIntent.putExtra("cat_id", tempEcards.get(2).getCat_id());
						viewcardIntent.putExtra("pos", 0);
						viewcardIntent.putExtra("e_id",tempEcards.get(2).getEcard_id());
						startActivity(viewcardIntent);
					}
				});
			}else if(position>0){
				
				viewHolder.cat_name.setText(catlist.get(position).getCat_name());
				// Each bind reads the images of this row's category into a list of its own, which
				// this row's clicks keep.
				cat_id=catlist.get(position).getCat_id();
				dbsource.openDatabse();
				imagelist=dbsource.getImages(cat_id);
				dbsource.closeDatabse();
				final List<OnlineImages> rowimages=imagelist;
				for(OnlineImages im:imagelist){
					// Paths that do not yet contain the domain string get it prepended. A path
					// that already contains it is left as it is, so a full address is never
					// prefixed twice.
					if(!im.getImage().contains(getString(R.string.domain))){
						im.setImage(getString(R.string.domain)+im.getImage());
					}
				}
				
				// Indices 0 to 2 are read, so each category needs at least three images.
				final ImageRequest r1=ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(imagelist.get(0).getImage()))
						        .setProgressiveRenderingEnabled(true)
						        .build();
				// setOldController lets Fresco reuse the recycled view's previous controller
				// instead of building new resources.
				DraweeController con1=Fresco.newDraweeControllerBuilder().setImageRequest(r1)
						.setOldController(viewHolder.img1.getController())
						.build();
				viewHolder.img1.setController(con1);
			
				final ImageRequest r2=ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(imagelist.get(1).getImage()))
						        .setProgressiveRenderingEnabled(true)
						        .build();
				DraweeController con2=Fresco.newDraweeControllerBuilder().setImageRequest(r2)
						.setOldController(viewHolder.img2.getController())
						.build();
				viewHolder.img2.setController(con2);
			
				final ImageRequest r3=ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(imagelist.get(2).getImage()))
						        .setProgressiveRenderingEnabled(true)
						        .build();
				DraweeController con3=Fresco.newDraweeControllerBuilder().setImageRequest(r3)
						.setOldController(viewHolder.img3.getController())
						.build();
				viewHolder.img3.setController(con3);
			
				
				viewHolder.img1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent viewImageIntent=new Intent(ImageCatList.this,ViewImages.class);
						// position is final and captured at bind time, so these ids come from this
						// row's catlist entry even after cat_id moves on.
						viewImageIntent.putExtra("cat_id", catlist.get(position).getCat_id());
						viewImageIntent.putExtra("lang_id", catlist.get(position).getLang_id());
						viewImageIntent.putExtra("img_id", rowimages.get(0).getImg_id());
						// pos is the index into rowimages of the tapped preview, 0 to 2.
						viewImageIntent.putExtra("pos",0);
						startActivity(viewImageIntent);
					}
				});
				viewHolder.img2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent viewImageIntent=new Intent(ImageCatList.this,ViewImages.class);
						viewImageIntent.putExtra("cat_id", catlist.get(position).getCat_id());
						viewImageIntent.putExtra("lang_id", catlist.get(position).getLang_id());
						viewImageIntent.putExtra("img_id", rowimages.get(1).getImg_id());
						viewImageIntent.putExtra("pos",1);
						startActivity(viewImageIntent);
					}
				});
				viewHolder.img3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent viewImageIntent=new Intent(ImageCatList.this,ViewImages.class);
						viewImageIntent.putExtra("cat_id", catlist.get(position).getCat_id());
						viewImageIntent.putExtra("lang_id", catlist.get(position).getLang_id());
						viewImageIntent.putExtra("img_id",rowimages.get(2).getImg_id());
						viewImageIntent.putExtra("pos",2);
						startActivity(viewImageIntent);
					}
				});
				viewHolder.see_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) { 
						// See More opens the full grid for this row's category and language.
						Intent grid=new Intent(getApplicationContext(), ImageGrid.class);
						grid.putExtra("cat_id", catlist.get(position).getCat_id());
						grid.putExtra("lang_id",catlist.get(position).getLang_id());
						startActivity(grid);
					}
				});
				
			}
			// The same view comes back whether it was inflated or recycled; the list shows it with
			// this bind's content.
			return convertView;
		}
		
	}
	/**
	 * The ad view follows the activity's lifecycle: it resumes here, pauses in onPause, and is
	 * released in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		if(adView!=null){
			adView.destroy();
		}
	}
	/**
	 * Pausing the ad view stops its work while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(adView!=null){
			adView.pause();
		}
	}
}
