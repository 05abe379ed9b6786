/*
 * Shows every text entry of one category as a swipeable page, using a list loaded once from
 * ConnectionMonitor in onCreate and never reloaded. Each page has favourite and bookmark toggles,
 * and each toggle reads and writes the database at click time for the entry at pagerposition. The
 * bottom buttons copy or send the current page's text: through an FBActivity screen, WhatsApp, a
 * messaging app, a general share chooser or the clipboard. A popup menu leaves for other screens,
 * exits the process, or fills the shared Constants.list from a storage folder and opens ImageGrid.
 */
package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class ViewSMS extends Activity{
	
	/**
	 * Menu action ids, matched against actionId in the QuickAction item listener; each id must
	 * stay distinct for the if-else chain to pick one branch.
	 */
	static final int ENGLISH_TXT=2;
	static final int HIN_IMG=6;
	static final int ENG_IMGS=5;
	static final int HINDI_TXT=3;
	static final int HOME=1;
	static final int EXIT = 7;
	static final int GALLERY = 4;
	private AdView adView;
	List<SMS> smslist;
	private Typeface title_tf;
	TextView smstext;
	ViewPager pager;
	/**
	 * bookmark and fav are shared by all pages and overwritten whenever any page is built, so they
	 * hold the last status read, not the visible page's. pagerposition tracks the page the pager
	 * reports as current.
	 */
	int sms_id,cat_id,pos,fav,bookmark,pagerposition,lang_id;
	boolean book;
	ConnectionMonitor dbsource;
	ImageButton copy,share, whatsapp,fb, smsbt,menubutton;
	String sms;
	Typeface tf;
	/**
	 * Page background colours, handed out in creation order by instantiateItem through col_index,
	 * so a page rebuilt after being destroyed may come back in a different colour.
	 */
	String colist[]={"#F44336","#FF6F00","#5D4037","#311B92","#33691E","#E65100","#AD1457","#37474F","#1A237E","#006064"};
	int col_index=0;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewsms);
		title_tf=Typeface.createFromAsset(getAssets(), "font/Old English Text MT.ttf");
		TextView title_text=(TextView)findViewById(R.id.title_txt);
		title_text.setTypeface(title_tf);
		ActionItem home = new ActionItem(HOME, "Home", getResources().getDrawable(R.drawable.home_32x32));
	    
	    ActionItem engActionItem = new ActionItem(ENGLISH_TXT, "English Shayari", getResources().getDrawable(R.drawable.shayari_32x32));
	    ActionItem hindItem= new ActionItem(HINDI_TXT, getString(R.string.hindi_shayari), getResources().getDrawable(R.drawable.shayari_32x32));
	    ActionItem gallery= new ActionItem(GALLERY, "Picture Gallery", getResources().getDrawable(R.drawable.gallert_32x32));
	    
	    ActionItem hindi_imgItem = new ActionItem(HIN_IMG, getString(R.string.hindi_img), getResources().getDrawable(R.drawable.imgs_32x32));
	    ActionItem eng_imgsItem = new ActionItem(ENG_IMGS, "Picture Shayari", getResources().getDrawable(R.drawable.imgs_32x32));
	    ActionItem exit = new ActionItem(EXIT, "Exit", getResources().getDrawable(R.drawable.exit_32x32));
	    
	    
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
		// Each branch except GALLERY finishes this activity after starting the target.
		action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
		      
		      
			@Override
			public void onItemClick(QuickAction source, int pos,
					int actionId) {
				if (actionId == HOME) 
			      {
			        // CLEAR_TOP removes activities stacked above an existing MainActivity instead
			        // of adding a second copy.
			        Intent r_intent=new Intent(getApplicationContext(),MainActivity.class);
					r_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
	                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(r_intent);
					finish();
			      } 
			      else if (actionId == ENGLISH_TXT) 
			      {
			        Intent r_intent=new Intent(getApplicationContext(),Catlist.class);
					// lang_id 1 goes with the English items and 2 with the Hindi items, the same
					// values that pick the typeface below.
					r_intent.putExtra("lang_id", 1);
					startActivity(r_intent);
					finish();
			      }
			      else if (actionId == HINDI_TXT) 
			      {
			        Intent r_intent=new Intent(getApplicationContext(),Catlist.class);
					r_intent.putExtra("lang_id", 2);
					startActivity(r_intent);
					finish();
			      }
			      else if (actionId == EXIT) 
			      {
			    	  // Sends the user to the launcher, finishes, then kills this process, so
			    	  // nothing after killProcess runs.
			    	  Intent intent = new Intent(Intent.ACTION_MAIN);
			            intent.addCategory(Intent.CATEGORY_HOME);
			            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            startActivity(intent);
			            finish();
			            Process.killProcess(Process.myPid());
			      } 
			      
			      else if (actionId == ENG_IMGS) 
			      {
			        Intent r_intent=new Intent(getApplicationContext(),ImageCatList.class);
					r_intent.putExtra("lang_id", 1);
					startActivity(r_intent);
					finish();
			      }
			      else if (actionId == HIN_IMG) 
			      {
			        Intent r_intent=new Intent(getApplicationContext(),ImageCatList.class);
					r_intent.putExtra("lang_id", 2);
					startActivity(r_intent);
					finish();
			      }
			    else if (actionId == GALLERY) 
			      {
			        // The gallery branch keeps this activity on the stack, so back returns here.
			        listFolder();			    
			      }
			      
			      
			}
			    
			});
		// Held in a final local so the copy listener can use it; it is the older text-only
		// clipboard API, hence the deprecation suppression.
		final ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		adView = (AdView) this.findViewById(R.id.adView);		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Extras are read without a null check; an absent int key yields 0, and book defaults to
		// false.
		sms_id=getIntent().getExtras().getInt("sms_id");
		cat_id=getIntent().getExtras().getInt("cat_id");
		pos=getIntent().getExtras().getInt("pos");
		lang_id=getIntent().getExtras().getInt("lang_id");
		book=getIntent().getExtras().getBoolean("book", false);
		// Only lang_id 1 or 2 assign tf; for any other value it stays unset when pages apply it.
		if(lang_id==1)
			tf=Typeface.createFromAsset(getAssets(), "font/MTCORSVA.TTF");
		else if(lang_id==2)
			tf=Typeface.createFromAsset(getAssets(), "font/MANGAL.TTF");
		// The database is opened only around each call and closed right after, the same pattern
		// every database access in this activity follows.
		dbsource=new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		smslist=dbsource.getAllSms(cat_id);
		dbsource.closeDatabse();
		// From a bookmark, the passed pos is replaced by the list index of the entry with sms_id;
		// for example sms_id 42 at index 3 gives pos 3. With no match, pos keeps its passed value.
		if(book)
		{
			
			for(SMS s:smslist)
			{
				if(s.getSms_id()==sms_id)
				{
					pos=smslist.indexOf(s);
					break;
				}
			}
			
		}
		
		
		
		pager = (ViewPager) findViewById(R.id.pager);
       pager.setAdapter(new SMSAdapter());
       pager.setCurrentItem(pos);
       // the listener below is not called for the initial page
       pagerposition=pager.getCurrentItem();
       // true draws pages in reverse order, as the depth transform needs the incoming page behind
       // the outgoing one.
       pager.setPageTransformer(true, new DepthPageTransformer());
       
       pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				pagerposition=pager.getCurrentItem();
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
       fb=(ImageButton)findViewById(R.id.fb);
	    fb.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	Toast.makeText(getApplicationContext(), "You have selected Facebook", Toast.LENGTH_SHORT)
				.show();  
	        	// Only the Facebook path checks for an active network; a null NetworkInfo means
	        	// none is connected.
	        	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
	        	NetworkInfo ni = cm.getActiveNetworkInfo();
	        	if(ni==null)
	        		Toast.makeText(ViewSMS.this,"The device is not connected to internet", Toast.LENGTH_SHORT).show();
	        	else
	        	{
	        	
	        	// Each share button first copies the current page's text into the sms field, which
	        	// shareWatsapp and the intents read.
	        	sms=smslist.get(pager.getCurrentItem()).getSms();
	        	Intent fbIntent=new Intent(getApplicationContext(),FBActivity.class);
	        	fbIntent.putExtra("sms", sms);
	        	startActivity(fbIntent);
	        	}
	            
	        }
	    });
	    whatsapp = (ImageButton) findViewById(R.id.whatsapp);
		whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), "You have selected WhatsApp",
						Toast.LENGTH_SHORT).show();
				sms=smslist.get(pager.getCurrentItem()).getSms();
				// shareWatsapp takes its text from the sms field, so the assignment above must
				// come first.
				shareWatsapp();
				
			}
		});
		smsbt=(ImageButton)findViewById(R.id.sms);
		smsbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				sms=smslist.get(pager.getCurrentItem()).getSms();
				
				Intent intent_sms = new Intent(Intent.ACTION_VIEW);  
				
				// An sms: URI with no number opens a messaging app, and the sms_body extra
				// prefills the message.
				intent_sms.setData(Uri.parse("sms:"));
				
				intent_sms.putExtra("sms_body", sms);   
				 
				startActivity(intent_sms); 
				
			}
		});
	    share=(ImageButton)findViewById(R.id.share);
	    share.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	        	sms=smslist.get(pager.getCurrentItem()).getSms();
	        	Intent i = new Intent(android.content.Intent.ACTION_SEND);
	    		i.setType("text/plain");
	    		i.putExtra(android.content.Intent.EXTRA_TEXT, sms);
	    		Toast.makeText(v.getContext(), "You have selected Share",
						Toast.LENGTH_SHORT).show();
	    		startActivityForResult(i, 0);
	        }
	    });
        copy=(ImageButton)findViewById(R.id.copy);
	    copy.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	sms=smslist.get(pager.getCurrentItem()).getSms();
	        	Toast.makeText(getApplicationContext(), "You have selected copy",
						Toast.LENGTH_SHORT).show();  
	            // Replaces the clipboard contents with the current page's plain text.
	            clipBoard.setText(sms);
	        }
	    });
	}
	
	
	
	/**
	 * Builds one page per entry of smslist; the pager creates pages on demand, usually the current
	 * one and its neighbours, and destroys those that leave its range.
	 */
	class SMSAdapter extends PagerAdapter {

        LayoutInflater inflater= getLayoutInflater();
        
        public SMSAdapter (){}
        
        @Override
        public int getCount() {
            return smslist.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
        	final ViewHolder holder=new ViewHolder();
        	final View smsView= inflater.inflate(R.layout.viewsmsitem, container, false);
            holder.txt = (TextView) smsView.findViewById(R.id.smstext);
            holder.addbookmark = (ImageButton) smsView.findViewById(R.id.addbookmark);
            holder.addfav = (ImageButton) smsView.findViewById(R.id.addfav);
            // Only the value 1 counts as set when choosing icons, so any other value shows the
            // "add" icons. The favourite click removes on 1 and adds on any other value; the
            // bookmark click acts only on exactly 1 or 0.
            dbsource.openDatabse();
            // checkBoomark and checkFav return an int status, compared with 1 and 0 below.
            bookmark=dbsource.checkBoomark(smslist.get(position).getSms_id());
       	 fav=dbsource.checkFav(smslist.get(position).getSms_id());
       	 dbsource.closeDatabse();
       	
       	 if(fav==1)
       		 holder.addfav.setImageResource(R.drawable.del_to_fav_small);
       	 else
       		 holder.addfav.setImageResource(R.drawable.add_to_fav_small);
       	 if(bookmark==1)
       		 holder.addbookmark.setImageResource(R.drawable.bookmark_del_small);
       	 else
       		 holder.addbookmark.setImageResource(R.drawable.bookmark_add_small);
       	 // Acts on the entry at pagerposition, the page last reported current, while the icon
       	 // changed is the one in this page's captured holder.
       	 holder.addfav.setOnClickListener(new View.OnClickListener() {
   		
   		@Override
   		public void onClick(View v) {
   			dbsource.openDatabse();
   			// Re-reads the status instead of trusting fav, because fav is overwritten whenever a
   			// neighbouring page is built.
   			fav=dbsource.checkFav(smslist.get(pagerposition).getSms_id());
   			dbsource.closeDatabse();
   			if(fav==1)
   			{
   				
   				fav=0;
   			
   				dbsource.openDatabse();
       			dbsource.delFav(smslist.get(pagerposition).getSms_id());
       			dbsource.closeDatabse();
       			holder.addfav.setImageResource(R.drawable.add_to_fav_small);
       			Toast.makeText(getApplicationContext(), "Favourite deleted",
   						Toast.LENGTH_SHORT).show();
   				}	
   			else
   				{
   					fav=1;
   					
   					dbsource.openDatabse();
   					dbsource.addFav(smslist.get(pagerposition).getSms_id());
   					dbsource.closeDatabse();
   					holder.addfav.setImageResource(R.drawable.del_to_fav_small);
   					Toast.makeText(getApplicationContext(), "Added to Favourites",
    						Toast.LENGTH_SHORT).show();
   					
   				}
   				
   		}
   	});
       	 holder.addbookmark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dbsource.openDatabse();
					bookmark=dbsource.checkBoomark(smslist.get(pagerposition).getSms_id());
					dbsource.closeDatabse();
					if(bookmark==1)
	    			{
						dbsource.openDatabse();
						dbsource.delBookmark(smslist.get(pagerposition).getSms_id());
						dbsource.closeDatabse();
						holder.addbookmark.setImageResource(R.drawable.bookmark_add_small);
		    			bookmark=0;
		    			Toast.makeText(getApplicationContext(), "Bookmark deleted",
		    					Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    				if(bookmark==0)
	    				{
	    					dbsource.openDatabse();
	    					// The bookmark row stores the category id along with the entry id.
	    					dbsource.addBookmark(smslist.get(pagerposition).getSms_id(),smslist.get(pagerposition).getCat_id());
	    					dbsource.closeDatabse();
	    					holder.addbookmark.setImageResource(R.drawable.bookmark_del_small);
	    					
				    		bookmark=1;
				    		Toast.makeText(getApplicationContext(), "Bookmark added",
	    						Toast.LENGTH_SHORT).show();
	    				}
				}
			});
        	holder.scrollView=(ScrollView)smsView.findViewById(R.id.src2);
        	// Cycles through colist: with 10 colours, index 9 is followed by a reset to 0, so the
        	// eleventh page built reuses the first colour.
        	holder.scrollView.setBackgroundColor(Color.parseColor(colist[col_index]));
        	col_index++;
        	if(col_index>=colist.length)
        		col_index=0;
        	holder.txt.setTypeface(tf);
        	holder.txt.setText(smslist.get(position).getSms());
            // The pager lays out pages by position, so the index passed to addView does not decide
            // where the page appears.
            container.addView(smsView, 0);
            return smsView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page removed here is rebuilt later by instantiateItem, including a fresh database
            // lookup for its icons.
            container.removeView((View) object);
        }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so identity
			// comparison is enough.
			return view.equals(object);
		}

		
		/**
		 * Holds one page's views; each page's listeners capture their own holder, so icon updates
		 * stay on that page.
		 */
		class ViewHolder{
			TextView txt;
			ImageButton addfav,addbookmark;
			ScrollView scrollView;
		}
    }
	
/**
 * setPackage limits the send intent to WhatsApp, and the chooser wraps it; the text comes from the
 * sms field.
 */
private void shareWatsapp() {
		
		Intent watsappIntent; 

		watsappIntent = new Intent(Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
		watsappIntent.setPackage("com.whatsapp");
		if (watsappIntent != null) {

			watsappIntent.putExtra(Intent.EXTRA_TEXT,sms);
			startActivity(Intent.createChooser(watsappIntent, "Share with"));
		} else
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			}
/**
 * Lists the saved image folder, under external storage when its state starts with mounted,
 * otherwise under the public Pictures directory, both ending in the app name folder and its Images
 * subfolder.
 */
private void listFolder() {
		
		File mediaStorageDir;
		
		if (Environment.getExternalStorageState().startsWith(
				Environment.MEDIA_MOUNTED)) {

			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/"
							+ getString(R.string.app_name) + " Images");
		} else {
			// To get a public folder
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					+ "/" + getString(R.string.app_name)+"/"+getString(R.string.app_name)+" Images");
		}

	        // Constants.list is static and shared with ImageGrid, so it is cleared first; this
	        // happens even when the folder turns out to be missing.
	        Constants.list.clear();
	 // listFiles returns null when the path is not a readable directory; an empty folder gives an
	 // empty array, so the grid still opens with no items.
	 if(mediaStorageDir.listFiles() == null)
	 {
		 Toast.makeText(getApplicationContext(), "No files saved",
		   		   	     Toast.LENGTH_SHORT).show(); 
	 }
	 else
	 {
		    
			for (File f : mediaStorageDir.listFiles()) {
				OnlineImages img=new OnlineImages();
				 String fname = "file://" + f.getPath();
				 System.out.println("Path "+fname);
				 
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
				}
			
			Intent catIntent=new Intent(getApplicationContext(),ImageGrid.class);
			// cat_id -2 and page true are the values ImageGrid receives for this local-folder
			// listing.
			catIntent.putExtra("cat_id", -2);
			catIntent.putExtra("page", true);
			startActivity(catIntent);
	 }
		
	   
	    
			
	    
	}
/**
 * The ad view follows the activity lifecycle; each hook checks for null in case onCreate ended
 * before the view was assigned.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	if(adView!=null)
		adView.destroy();
}
@Override
protected void onResume() {
	super.onResume();
	// Resumes ad refresh when the activity returns to the foreground.
	if(adView!=null)
		adView.resume();
}
@Override
protected void onPause() {
	super.onPause();
	// Pauses ad refresh while the activity is not in the foreground.
	if(adView!=null)
		adView.pause();
}
}
