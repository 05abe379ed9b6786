/*
 * Shows a scrolling list of e-card categories for one language, each row previewing the first
 * three animated cards of its category and linking to the full grid or to a single card. onCreate
 * reads lang_id from the launching intent and loads the categories once from
 * ConnectionMonitorImages. It hands them to ECardAdapter, whose getView queries the same source
 * again for each row's cards. A drop-down QuickAction menu jumps to other sections, and its
 * gallery entry gathers saved image files into the static Constants.list before opening ImageGrid.
 * The banner ad follows the activity's pause, resume and destroy callbacks.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Intent;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ECardCatList extends Activity {

	ListView list;
	List<CategoryImages> catlist;
	List<Ecard> tempECard;
	ConnectionMonitorImages dbsource;
	int lang_id;
	private AdView adView;

	private Typeface title_tf;

	/**
	 * Action ids the menu listener matches on; they are compared by value, so the order in which
	 * items are added to the menu below does not affect which branch runs.
	 */
	final static int HOME = 1;
	final static int ENGLISH_TXT = 2;
	final static int HINDI_TXT = 3;
	final static int GALLERY = 4;
	final static int ENG_IMGS = 5;
	final static int HIN_IMG = 6;
	final static int EXIT = 7;

	ImageButton menubutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catlist_images);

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
		// Every branch except GALLERY and EXIT starts its target and then calls finish(), so this
		// list does not stay on the back stack; the English entries pass lang_id 1 and the Hindi
		// entries pass 2.
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == HOME) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					// NEW_TASK together with CLEAR_TASK discards the current task, so MainActivity
					// becomes the only activity left in it.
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

					// Exit sends the user to the launcher home screen, finishes this activity,
					// then ends the whole app process.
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
					// Unlike the other branches this one keeps the activity open; listFolder may
					// start ImageGrid on top of it.
					listFolder();
				}
			}

		});

		Intent intent = getIntent();
		// getExtras() must be non-null, so every caller has to put lang_id into the intent; a
		// missing key inside existing extras reads as 0.
		lang_id = intent.getExtras().getInt("lang_id");

		list = (ListView) findViewById(R.id.listView1);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		tempECard = new ArrayList<Ecard>();
		// The connection is opened only around each query and closed right after; getView uses the
		// same object the same way.
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		dbsource.openDatabse();
		catlist = dbsource.getCategory(lang_id, 3);
		dbsource.closeDatabse();

		// catlist must be set before the adapter is attached, since getCount reads its size.
		list.setAdapter(new ECardAdapter());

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

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}

	}

	/**
	 * Builds the saved-images folder path, turns every entry in it into an OnlineImages whose
	 * preview, image and uni_image are the same file URI, and opens ImageGrid over them.
	 */
	private void listFolder() {
		File mediaStorageDir;
		String state = Environment.getExternalStorageState();
		// startsWith matches both "mounted" and the read-only "mounted_ro", so a read-only card
		// still takes the first branch; any other state falls back to the public Pictures
		// directory.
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
	
		// Cleared before filling so entries from an earlier call do not pile up in the shared
		// static list.
		Constants.list.clear();
		// listFiles returns null when the folder does not exist or cannot be read; an existing
		// empty folder gives an empty array, which skips the loop but still opens ImageGrid with
		// an empty list.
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
	 * Adapter backed by catlist, one row per category; the item id is simply the position.
	 */
	class ECardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return catlist.size();
		}

		@Override
		public Object getItem(int position) {
			return catlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View-holder pattern: child lookups happen only when a row is first inflated, and
			// recycled rows fetch them from the tag.
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.gallaryview2, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.img1 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.img2 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView2);
				viewHolder.img3 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView3);
				viewHolder.cat_name = (TextView) convertView
						.findViewById(R.id.textView1);
				viewHolder.see_more = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.cat_name.setText(catlist.get(position).getCat_name());

			// Each call replaces tempECard with a fresh query result for this row's category, so
			// the field only holds the cards of the row bound last.
			tempECard.clear();
			dbsource.openDatabse();
			tempECard = dbsource.getECards(catlist.get(position).getCat_id());
			dbsource.closeDatabse();

			// Requires at least three cards per category; with fewer, get(1) or get(2) throws
			// IndexOutOfBoundsException while binding the row.
			Uri gur1 = Uri.parse(tempECard.get(0).getEcard_gif());
			Uri gur2 = Uri.parse(tempECard.get(1).getEcard_gif());
			Uri gur3 = Uri.parse(tempECard.get(2).getEcard_gif());

			// One decode option and identical request settings are shared by the three previews;
			// setAutoPlayAnimations on each controller starts animated images as soon as they
			// load.
			ImageDecodeOptions decodeOptions = ImageDecodeOptions
					.newBuilder()
					.setBackgroundColor(Color.BLUE)
					.build();

			ImageRequest gr1 = ImageRequestBuilder.newBuilderWithSource(gur1)
					.setImageDecodeOptions(decodeOptions)
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setProgressiveRenderingEnabled(true)
					.build();

			ImageRequest gr2 = ImageRequestBuilder.newBuilderWithSource(gur2)
					.setImageDecodeOptions(decodeOptions)
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setProgressiveRenderingEnabled(true)
					.build();

			ImageRequest gr3 = ImageRequestBuilder.newBuilderWithSource(gur3)
					.setImageDecodeOptions(decodeOptions)
					.setAutoRotateEnabled(true)
					.setLocalThumbnailPreviewsEnabled(true)
					.setProgressiveRenderingEnabled(true)
					.build();

			DraweeController c1 = Fresco.newDraweeControllerBuilder()
					.setImageRequest(gr1)
					.setAutoPlayAnimations(true)
					.build();

			DraweeController c2 = Fresco.newDraweeControllerBuilder()
					.setImageRequest(gr2)
					.setAutoPlayAnimations(true)
					.build();

			DraweeController c3 = Fresco.newDraweeControllerBuilder()
					.setImageRequest(gr3)
					.setAutoPlayAnimations(true)
					.build();

			viewHolder.img1.setController(c1);
			viewHolder.img2.setController(c2);
			viewHolder.img3.setController(c3);

			// Listeners are reattached on every bind because a recycled row may now show a
			// different position; each captures the final position of this bind.
			viewHolder.see_more
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent ecardGridIntent = new Intent(
									ECardCatList.this, ECardGrid.class);
							ecardGridIntent
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ecardGridIntent.putExtra("cat_id", catlist.get(
									position).getCat_id());
							startActivity(ecardGridIntent);
						}
					});

			// The pos extra 0, 1 or 2 matches which of the category's first three cards this
			// preview shows.
			viewHolder.img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent viewcardIntent = new Intent(ECardCatList.this,
							ViewECards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position)
							.getCat_id());
					viewcardIntent.putExtra("pos", 0);
					startActivity(viewcardIntent);
				}
			});

			viewHolder.img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent viewcardIntent = new Intent(ECardCatList.this,
							ViewECards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position)
							.getCat_id());
					viewcardIntent.putExtra("pos", 1);
					startActivity(viewcardIntent);
				}
			});

			viewHolder.img3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent viewcardIntent = new Intent(ECardCatList.this,
							ViewECards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position)
							.getCat_id());
					viewcardIntent.putExtra("pos", 2);
					startActivity(viewcardIntent);
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the tag of its inflated layout.
	 */
	class ViewHolder {
		SimpleDraweeView img1;
		SimpleDraweeView img2;
		SimpleDraweeView img3;
		TextView cat_name;
		TextView see_more;

	}
}
