/*
 * Shows a grid of shayari categories for one language, taken from the lang_id extra, and opens the
 * message list for a tapped category. onCreate loads the categories from the local database into
 * catlist, which the inner adapter renders. When the native ad manager finishes loading, marker
 * entries are inserted into that same list and the grid redraws, so list indices and grid
 * positions both count the ads. A drop-down menu switches language, opens the picture screens,
 * lists locally saved images or exits. The banner ad follows the activity lifecycle through
 * onPause, onResume and onDestroy.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Random;

public class Catlist extends Activity{
	int lang_id;
	Random r;
	ConnectionMonitor dbsource;
	List<Category> catlist;
	CatAdapter adapter;
	GridView grid;
	ConnectionDetector connection;
	UpdateClicks clicks;
	SharedPreferences prefs;
	int cat_id,last_cat;
	/**
	 * Action ids of the drop-down menu items; onItemClick compares the chosen actionId against
	 * them.
	 */
	final static int HOME=1,ENGLISH_TXT=2,HINDI_TXT=3,GALLERY=4,ENG_IMGS=5,HIN_IMG=6,EXIT=7;
	ImageButton menubutton;
	private AdView adView;
	private DisplayImageOptions options;
	private Typeface title_tf;
	Typeface tf;
	private NativeAdsManager fbadmanger;
	/**
	 * Index in col_list of the last colour handed out. It is shared by every getView call, so a
	 * cell's colour follows the order cells are drawn, not its grid position.
	 */
	int col_index;
	/**
	 * Wrap limit for col_index, set in onCreate to col_list.length - 1 (16). getView therefore
	 * cycles through indices 1 to 15 and then 0.
	 */
	int length;
	
	String col_list[]={"#F44336","#FF6F00","#5D4037","#311B92","#33691E","#E65100",
			"#AD1457","#37474F","#1A237E","#006064","#4A148C","#FF6D00","#757575","#1B5E20",
			"#304FFE","#0D47A1","#E91E63"};
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Must run before setContentView, because a window feature cannot be requested once
			// content has been added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.catlist);
			adView = (AdView) this.findViewById(R.id.adView);
			// Options for native-ad icons: placeholder drawables for loading, an empty URI and
			// failure, plus memory and disk caching.
			options= new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			ImageLoader.getInstance().handleSlowNetwork(true);
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			adView.loadAd(adRequest);
			// The launching intent must carry a lang_id extra. Only 1 and 2 are handled below; any
			// other value leaves tf null and adds no language-switch item.
			lang_id=getIntent().getExtras().getInt("lang_id");
			r=new Random();
			
			if(lang_id==1){
				tf=Typeface.createFromAsset(getAssets(), "font/MTCORSVA.TTF");
			}else if(lang_id==2){
				tf=Typeface.createFromAsset(getAssets(), "font/MANGAL.TTF");
			}
			title_tf=Typeface.createFromAsset(getAssets(), "font/Old English Text MT.ttf");
			TextView title_text=(TextView)findViewById(R.id.title_txt);
			title_text.setTypeface(title_tf);
			ActionItem home = new ActionItem(HOME, "Home",getResources().getDrawable(R.drawable.home_32x32));
			ActionItem engActionItem=new ActionItem(ENGLISH_TXT, "English Shayari",getResources().getDrawable(R.drawable.shayari_32x32));
			ActionItem hindItem=new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari),getResources().getDrawable(R.drawable.shayari_32x32));
			ActionItem gallery=new ActionItem(GALLERY, "Picture Gallery",getResources().getDrawable(R.drawable.gallert_32x32));
			ActionItem hindi_imgItem=new ActionItem(HIN_IMG, getString(R.string.hindi_img),getResources().getDrawable(R.drawable.imgs_32x32));
			ActionItem eng_imgsItem=new ActionItem(ENG_IMGS, "Picture Shayari",getResources().getDrawable(R.drawable.imgs_32x32));
			ActionItem exit=new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));
			
			final QuickAction action = new QuickAction(this,1);
			
			action.addActionItem(home);
			// Only the item for the other language is added: an English list offers Hindi, and a
			// Hindi list offers English.
			if(lang_id==1){
			action.addActionItem(hindItem);
			}
			else if(lang_id==2){
			action.addActionItem(engActionItem);	
			}
			action.addActionItem(eng_imgsItem);
			action.addActionItem(hindi_imgItem);
			action.addActionItem(gallery);
			action.addActionItem(exit);
			menubutton = (ImageButton) findViewById(R.id.dropdown);
			menubutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					action.show(v);
				}
			});
			
			action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
				
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {
					if (actionId==HOME) {
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						// Clears the task so Home becomes the only activity, and finish() removes
						// this one as well.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
					else if (actionId==ENGLISH_TXT) {
						Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
						// Switching language restarts this activity with the new lang_id and
						// finishes the current one, so category screens do not pile up.
						engIntent.putExtra("lang_id",1);
						startActivity(engIntent);
						finish();
					}
					else if (actionId==HINDI_TXT) {
						Intent engIntent = new Intent(getApplicationContext(), Catlist.class);
						engIntent.putExtra("lang_id",2);
						startActivity(engIntent);
						finish();
					}
					else if (actionId==EXIT) {
						// Exit sends the user to the launcher, finishes, and then kills the whole
						// process, which also ends the app's other activities.
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
					else if(actionId==ENG_IMGS){
						Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
						engIntent.putExtra("lang_id",1);
						startActivity(engIntent);
						finish();
					}
					else if (actionId==HIN_IMG) {
						Intent engIntent = new Intent(getApplicationContext(), ImageCatList.class);
						engIntent.putExtra("lang_id",2);
						startActivity(engIntent);
						finish();
					}
					else if(actionId==GALLERY){
						listFolder();
					}
						
				}
			});
			
			prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Highest category id already seen; categories with a larger id get the new badge in
			// getView. It defaults to 27 when nothing is stored.
			last_cat=prefs.getInt("lastcat",27);
			
			clicks=new UpdateClicks(getApplicationContext());
			
			connection=new ConnectionDetector(getApplicationContext());
			
			dbsource=new ConnectionMonitor(getApplicationContext());
			// The database is open only for the single category query and is closed again before
			// the adapter is built.
			dbsource.openDatabse();
			
			catlist=dbsource.getAllCategory(lang_id);
			dbsource.closeDatabse();
			
			length=col_list.length-1;
			
			grid=(GridView)findViewById(R.id.gridView1);
			adapter=new CatAdapter();
			
			grid.setAdapter(adapter);
			
			// Requests up to 7 native ads. getView takes the next one from the manager for each ad
			// cell it draws.
			fbadmanger=new NativeAdsManager(this,getString(R.string.fb_native), 7);
			fbadmanger.setListener(new NativeAdsManager.Listener() {
				
				@Override
				public void onAdsLoaded() {
					// Insert ad placeholders at position 2 and every tenth position
					Category category=new Category();
					category.setCategory("Ad");
					
					// The list grows while this loop runs, so later multiples of ten are checked
					// against the grown list. Example: 25 categories get a marker at 2 (size 26),
					// at 10 (size 27) and at 20 (size 28), and the loop then stops at 27. The same
					// Category object is inserted each time.
					for (int i = 0; i < catlist.size(); i++) {
						if(i==2){
							catlist.add(i, category);
						}
						else if(i%10==0 && i!=0){
							catlist.add(i, category);
						}
					}
				// Makes the grid rebuild its cells from the enlarged list.
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				}
				
				@Override
				public void onAdError(AdError arg0) {
					
				}
			});

			fbadmanger.loadAds();
			
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
					// Positions count the ad markers too, so the index refers to the list after
					// insertion. Ad markers have no category (cat_id 0): the ad's own button takes
					// their clicks.
					if (catlist.get(position).getCat_id() == 0)
						return;
					cat_id=catlist.get(position).getCat_id();
					startSMSList(cat_id, lang_id);
				}
			});
	}
		
	
	
		
	/**
	 * Builds the SMSList intent with the category and language. The click is reported through
	 * UpdateClicks only when a connection is available; the list opens either way.
	 */
	private void startSMSList(int cat_id,int lang_id){
		Intent intent=new Intent(getApplicationContext(), SMSList.class);
		intent.putExtra("cat_id",cat_id);
		if(connection.isConnectingToInternet()){
			
			clicks.update(116, cat_id);
		
		}
		intent.putExtra("lang_id", lang_id);
		startActivity(intent);
	}
	
	/**
	 * Finds the folder of saved images, fills the shared Constants.list with one entry per file,
	 * and opens ImageGrid on that list.
	 */
	private void listFolder(){
		File f;
		// startsWith also matches the mounted read-only state. In any other state, the same
		// relative folder is looked up under the public Pictures directory.
		if(Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)){
			f = new File(Environment.getExternalStorageDirectory(),
					  getString(R.string.app_name)+"/" +
					  getString(R.string.app_name)+" Images");}
		else{
		 f = new File(Environment.getExternalStoragePublicDirectory(
		         Environment.DIRECTORY_PICTURES), getString(R.string.app_name)+"/" +
		         getString(R.string.app_name)+" Images");
		}
		// Cleared first so ImageGrid sees only files from this scan. listFiles returns null when
		// the folder is missing or unreadable, and that case shows the toast instead.
		Constants.list.clear();
		if (f.listFiles() == null) {  
			Toast.makeText(getApplicationContext(), "No files saved",Toast.LENGTH_SHORT).show();  
		}
		else{
			File file[] = f.listFiles();
			for (File f1:file) {
				OnlineImages img=new OnlineImages();
				String fname="file://"+f1.getPath();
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
	 * The looked-up views of one grid cell; getView stores it as the view's tag.
	 */
	static class ViewHolder{
		RelativeLayout layout,ad_choice;
		TextView cat_name;
		ImageView new_icon,native_icon,ad_icon;
		Button cta;
	}
	
	/**
	 * Renders catlist. getItem and getItemId return the position itself, and the click handler
	 * reads catlist directly.
	 */
	class CatAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return catlist.size();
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
		public View getView(final int pos, View view, ViewGroup parent) {
			// A fresh cell is inflated on every call and the passed view is not reused, so every
			// cell starts from the layout's defaults.
			view=getLayoutInflater().inflate(R.layout.catitem, parent,false);
			ViewHolder holder=new ViewHolder();
			holder.layout=(RelativeLayout)view.findViewById(R.id.RelativeLayout1);
			holder.cat_name=(TextView)view.findViewById(R.id.textView1);
			holder.new_icon=(ImageView)view.findViewById(R.id.new_icon);
			holder.native_icon=(ImageView)view.findViewById(R.id.native_ad);
			holder.cta=(Button)view.findViewById(R.id.cta);
			holder.ad_icon=(ImageView)view.findViewById(R.id.ad_icon);
			holder.ad_choice=(RelativeLayout)view.findViewById(R.id.ad_choice);
			view.setTag(holder);
			
			holder.native_icon.setVisibility(View.VISIBLE);
			holder.cta.setVisibility(View.VISIBLE);
			col_index++;
			if(col_index>=length)
			{
				col_index=0;
			}
			holder.layout.setBackgroundColor(Color.parseColor(col_list[col_index]));
			// A cell shows an ad only when its entry is named "Ad" and it sits where onAdsLoaded
			// inserts markers (2 or a nonzero multiple of ten). Any other entry is drawn as a
			// category.
			if(catlist.get(pos).getCategory().equals("Ad") && 
					((pos%10==0 && pos!=0) || pos==2)){
				System.out.println("Position "+pos);
				holder.ad_icon.setVisibility(View.VISIBLE);
				// Takes the next ad from the manager each time a marker cell is drawn, so
				// redrawing the same cell can show a different ad.
				NativeAd nativead=fbadmanger.nextNativeAd();
				final String choiceurl=nativead.getAdChoicesLinkUrl();
				holder.ad_choice.setVisibility(View.VISIBLE);
				AdChoicesView adChoicesView = new AdChoicesView(Catlist.this, nativead, true);
				holder.ad_choice.removeAllViews();
				holder.ad_choice.addView(adChoicesView);
				// Opens the ad's AdChoices link in a browser.
				adChoicesView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(choiceurl));
						startActivity(browserIntent);
					}
					});
				// Titles longer than 20 characters get two lines, with an ellipsis at the end.
				if(nativead.getAdTitle().length()>20)
				{
					holder.cat_name.setEllipsize(TextUtils.TruncateAt.END);
					holder.cat_name.setLines(2);
				}
				ImageLoader.getInstance().displayImage(nativead.getAdIcon().getUrl(),
						holder.native_icon, options);
				holder.new_icon.setVisibility(View.GONE);
				holder.cat_name.setText(nativead.getAdTitle());
				holder.cta.setText(nativead.getAdCallToAction());
				// Unregistering first lets the ad bind to this cell's button even if it was
				// registered to an earlier cell. Only the button reports ad clicks, which is why
				// the grid click handler skips markers.
				nativead.unregisterView();
				nativead.registerViewForInteraction(holder.cta);
			}
			else{
			holder.ad_icon.setVisibility(View.GONE);
			holder.native_icon.setVisibility(View.GONE);
			holder.cta.setVisibility(View.GONE);
			holder.ad_choice.setVisibility(View.GONE);
			// Category cells use the language font chosen in onCreate and hide every ad view.
			holder.cat_name.setTypeface(tf);
			holder.cat_name.setText(catlist.get(pos).getCategory());
			// The comparison is strict, so a category whose id equals last_cat is not marked new.
			if(catlist.get(pos).getCat_id()>last_cat){
				holder.new_icon.setVisibility(View.VISIBLE);
			}
			else{
				holder.new_icon.setVisibility(View.INVISIBLE);
			}
			}
			return view;
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the activity's pause to the banner; onResume and onDestroy forward resume and
		// destroy in the same way.
		if(adView!=null)
		{
			adView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adView!=null)
		{
		adView.destroy();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null)
		{
			adView.resume();
		}
	}
}
