/*
 * Shows every e-card of one category in a two-column grid of animated previews, each with its own
 * progress bar. Tapping a cell opens ViewECards at that position. onCreate reads cat_id from the
 * intent and loads the category's cards once into tempEcards, and ECardGridAdapter binds each cell
 * from that list. The drop-down QuickAction menu and listFolder behave as in ECardCatList, and the
 * banner ad follows the activity lifecycle.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ECardGrid extends Activity{
	int cat_id;
	ConnectionMonitorImages dbsource;
	List<Ecard> tempEcards;

	private Typeface title_tf;

	private GridView gridView;
	private AdView adView;
	private ECardGridAdapter adapter;
	
	final static int HOME = 1;
	final static int ENGLISH_TXT = 2;
	final static int HINDI_TXT = 3;
	final static int GALLERY = 4;
	final static int ENG_IMGS = 5;
	final static int HIN_IMG = 6;
	final static int EXIT = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Here super.onCreate comes first; requestWindowFeature still takes effect because it
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.img_catlist);
		tempEcards = new ArrayList<Ecard>();

		title_tf = Typeface.createFromAsset(getAssets(),
				"font/Old English Text MT.ttf");

		TextView title_text = (TextView) findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);

		ActionItem home = new ActionItem(HOME, "Home", getResources()
				.getDrawable(R.drawable.home_32x32));
		ActionItem engActionItem = new ActionItem(ENGLISH_TXT,
				"English Shayari", getResources().getDrawable(
						R.drawable.shayari_32x32));
		ActionItem hindItem = new ActionItem(HINDI_TXT,
				getString(R.string.hindi_shayari), getResources().getDrawable(
						R.drawable.shayari_32x32));
		ActionItem gallery = new ActionItem(GALLERY, "Picture Gallery",
				getResources().getDrawable(R.drawable.gallert_32x32));
		ActionItem hindi_imgItem = new ActionItem(HIN_IMG,
				getString(R.string.hindi_img), getResources().getDrawable(
						R.drawable.imgs_32x32));
		ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari",
				getResources().getDrawable(R.drawable.imgs_32x32));
		ActionItem exit = new ActionItem(EXIT, "Exit", getResources()
				.getDrawable(R.drawable.exit_32x32));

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
		// Ids are matched by value. Section entries start their target and finish this grid, Exit
		// ends the process, and Gallery leaves this activity beneath ImageGrid.
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == HOME) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		Intent intent = getIntent();
		// A missing cat_id reads as 0, which is then queried like any other id.
		cat_id = intent.getIntExtra("cat_id", 0);
		tempEcards.clear();
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		dbsource.openDatabse();
		// tempEcards is loaded once here, before the adapter exists; getCount and getView read
		// this list and no later code in this class reloads it.
		tempEcards = dbsource.getECards(cat_id);
		dbsource.closeDatabse();

		gridView = (GridView) findViewById(R.id.gridView1);
		// Fixed at two columns regardless of screen width.
		gridView.setNumColumns(2);
		adapter = new ECardGridAdapter();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent viewIntent = new Intent(ECardGrid.this, ViewECards.class);
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewIntent.putExtra("cat_id", cat_id);
				// i is the grid position and also the index into tempEcards, since the adapter
				// binds cell i from tempEcards.get(i); ViewECards receives it together with the
				// same cat_id.
				viewIntent.putExtra("pos", i);
				startActivity(viewIntent);
				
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
	 * Collects the saved image files into Constants.list as file URIs and opens ImageGrid; a
	 * folder that listFiles cannot read shows a toast instead.
	 */
	private void listFolder() {
		File mediaStorageDir;
		String state = Environment.getExternalStorageState();
		// startsWith also matches "mounted_ro", so read-only storage uses the same folder; other
		// states use the public Pictures directory.
		if (state.startsWith(Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory()
					+ "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name) +" Images");
		} else {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ "/" + getString(R.string.app_name)
							+ "/" + getString(R.string.app_name) +" Images");
		}
	
		// Emptied first so a second gallery visit does not append to the previous entries.
		Constants.list.clear();
		if (mediaStorageDir.listFiles() == null) {
			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		} else {
			File[] aFile = mediaStorageDir.listFiles();

			for (File f : aFile) {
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
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("page", true);
			startActivity(catIntent);
		}
	}

	/**
	 * Holds one cell's preview view and progress bar so recycled cells skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		SimpleDraweeView gifview;
		ProgressBar progressBar;

	}

	/**
	 * Adapter over tempEcards; the item id is the position.
	 */
	class ECardGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tempEcards.size();
		}

		@Override
		public Object getItem(int i) {
			return  tempEcards.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			// Declared final so the controller listener below can reach this cell's progress bar.
			final ViewHolder viewHolder;
			if (view == null){
				view = getLayoutInflater().inflate(R.layout.item_ecardgrid, viewGroup, false);
				viewHolder = new ViewHolder();
				viewHolder.gifview = (SimpleDraweeView) view.findViewById(R.id.gifview);
				viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			// Uri.parse keeps whatever scheme getEcard_gif returns, and that scheme decides where
			// the image pipeline fetches the image from.
			Uri uri = Uri.parse(tempEcards.get(i).getEcard_gif());
			
			ImageDecodeOptions decodeOptions = ImageDecodeOptions
					.newBuilder()
					.setBackgroundColor(Color.BLUE)
					.build();
			
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setImageDecodeOptions(decodeOptions)
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setProgressiveRenderingEnabled(true)
					.build();

			// The listener ties the progress bar to load state: an intermediate frame shows it,
			// while the final image or any failure hides it.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setAutoPlayAnimations(true)
					.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							super.onFailure(id, throwable);
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onIntermediateImageFailed(String id, Throwable throwable) {
							super.onIntermediateImageFailed(id, throwable);
							viewHolder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
							super.onIntermediateImageSet(id, imageInfo);
							// Progressive rendering can deliver partial images before the final
							// one; the bar stays visible until onFinalImageSet or a failure
							// callback hides it.
							viewHolder.progressBar.setVisibility(View.VISIBLE);
						}

					})
					.build();
			// On a recycled cell this replaces the previous position's request with this one.
			viewHolder.gifview.setController(controller);
			return view;
		}
		
	}
}
