/*
 * Shows one category's stories as swipeable pages and lets the user bookmark, share or play
 * background music. It reads the static StoryData arrays, which the caller fills before starting
 * it. onCreate builds the pager, moves to the page whose id equals the POSITION extra, and wires
 * the icons. Page changes refresh the bookmark icon and count user actions for AdFrequencyManager,
 * while scrolling may show an interstitial. The pager index is used directly as an index into
 * StoryData.storyIds, storyTitles and storyTexts, so those arrays must line up. Bookmark state is
 * looked up in BookmarkDatabase by story id.
 */
package com.torrovex.shakespeare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.storyapp.database.Bookmark;
import com.storyapp.database.BookmarkDatabase;
import com.storyapp.data.StoryData;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrovex.shakespeare.app.R;

import java.util.List;

public class StoryDetail_Activity extends Activity {

	ViewPager pager;
	WebView webView;
	TextView titleText;
	ImageView backIcon,shareIcon,proIcon;
	ImageView favIcon;
	ImageView playIcon ;
	/**
	 * Created in onCreate from the raw music resource, then stopped, released and set to null in
	 * onDestroy.
	 */
	private MediaPlayer player;
	
 	/**
 	 * Created in onCreate after the pager, so any method that queries bookmarks must run after
 	 * that point.
 	 */
 	public  BookmarkDatabase bookmarkDb ;
	String currentId;
	String currentTitle;
	String currentText;
	Button aboutButton;
	
	private AdView adView;
	 private InterstitialAd interstitial;
	/**
	 * Holds the POSITION extra, which is a story id, until the bookmark icon click reuses it as a
	 * page index.
	 */
	private int position = 0;
	int pageIndex =0;

	
	/**
	 * Looks up bookmarks for the current page's id. It shows footer_fav when there are none and
	 * fav_hover when the first result's id matches. If a result exists with another id, the icon
	 * is left unchanged.
	 */
	public void updateFavIcon()
 	{
 		 pageIndex = pager.getCurrentItem();

 		currentId = StoryData.storyIds[pageIndex] ;

		List<Bookmark> bookmarks = bookmarkDb.findByStoryId(currentId);
		
		if(bookmarks.size()==0)
		{
			favIcon.setImageResource(R.drawable.footer_fav);
		}
		else if (bookmarks.get(0).getStoryId().equals(currentId))
		{
			favIcon.setImageResource(R.drawable.fav_hover);
		}
		
 	}
	
	

    /**
     * pos is a page index into the StoryData arrays. The bookmark also stores the current
     * StoryData category, which Favorite_Activity later uses to reload that category's stories.
     */
    public void addBookmark(int pos) {

		currentId = StoryData.storyIds[pos];
		currentTitle = StoryData.storyTitles[pos];
		currentText = StoryData.storyTexts[pos];

 	bookmarkDb.insert(new Bookmark(currentId, currentTitle ,currentText, StoryData.categoryId, StoryData.categoryName));
    	Toast.makeText(getApplicationContext(), "Added to Bookmark", Toast.LENGTH_SHORT).show();

		favIcon.setImageResource(R.drawable.fav_hover);
		// Queries again after the insert, only to log whether the row can be found.
		List<Bookmark> bookmarks = bookmarkDb.findByStoryId(currentId);
		String msg= " success";
		if(bookmarks.size()==0)
		{
			msg = " faild";
		}

		Log.e("AddtoFav",msg);

	}

	/**
	 * Same check as updateFavIcon but with local variables; it runs in onCreate after bookmarkDb
	 * is created, to set the icon for the starting page.
	 */
	public void initFavIcon()
	{
 		 for (int j = 0; j < StoryData.storyIds.length; j++)
		 {
			 Log.e("FirstFav","----------------------------------------------------");
			 Log.e("Image", StoryData.storyIds[j]+"");
			 Log.e("FirstFav","----------------------------------------------------");

		 }


 		int pageIndex = pager.getCurrentItem();
        String storyId = StoryData.storyIds[pageIndex] ;
		
		List<Bookmark> bookmarks = bookmarkDb.findByStoryId(storyId);

		if(bookmarks.size()==0)
		{
			favIcon.setImageResource(R.drawable.footer_fav);
		}
		else if (bookmarks.get(0).getStoryId().equals(storyId))
		{
			favIcon.setImageResource(R.drawable.fav_hover);
		}

		
	}

	
	
	public void removeBookmark(int pos) {
		currentId = StoryData.storyIds[pos] ;
              // The Bookmark passed to delete is built from the story id alone.
              bookmarkDb.delete(new Bookmark(currentId));
              
    	    Toast.makeText(getApplicationContext(), "Removed from Bookmark", Toast.LENGTH_SHORT).show();
		    
    	    favIcon.setImageResource(R.drawable.footer_fav);

    	}
	
/**
 * Toggles playback on each tap of the play icon; the stop image shows while music plays, and pause
 * keeps the position for the next start.
 */
public void setupPlayButton()
{
	
	playIcon.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (player.isPlaying() == false) {
				player.start();
				playIcon.setImageResource(R.drawable.stop);
			} else {
				player.pause();
				playIcon.setImageResource(R.drawable.play);
			}
			
		}
	});
	
}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	Log.w("on story detail","-----------------------------------------------");
	Log.w("on story detail"," start");
	Log.w("on story detail","-----------------------------------------------");

	// Must run before content is set, or Android rejects the window feature request.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

 	super.onCreate(savedInstanceState);
	setContentView(R.layout.storydetail_activity);
	
	
	        // Prepare the interstitial ad
        interstitial = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        interstitial.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            // Requests the next ad, then refreshes the icon for whatever page is current after the
            // ad.
            public void onAdClosed() {
                interstitial.loadAd((new AdRequest.Builder()).build());
				updateFavIcon();
            }
        });

		titleText  = (TextView)findViewById(R.id.textTitle);
		 adView = (AdView) this.findViewById(R.id.adView);
         AdRequest adRequest2 = new AdRequest.Builder()

                 .build();
         adView.loadAd(adRequest2);
		
		playIcon =(ImageView)findViewById(R.id.img_play);
		player = MediaPlayer.create(this,R.raw.music);
		setupPlayButton();
		backIcon = (ImageView) findViewById(R.id.img_backicon);
		favIcon =(ImageView)findViewById(R.id.img_fav);
		shareIcon = (ImageView)findViewById(R.id.img_share);
		aboutButton = (Button)findViewById(R.id.button2);
		proIcon = (ImageView)findViewById(R.id.img_goforpro);
		aboutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
            	startActivity(aboutIntent);
				
			}
		});

		Log.w("on story detail","-----------------------------------------------");
		Log.w("on story detail"," create array");
		Log.w("on story detail","-----------------------------------------------");
		 // Defaults to 0 when the extra is missing; it is then compared against ids, not used as
		 // an index.
		 position = getIntent().getIntExtra("POSITION", 0);

		pager = (ViewPager) findViewById(R.id.story_viewepager);
		StoryPagerAdapter pagerAdapter = new StoryPagerAdapter();
		
		pager.setAdapter(pagerAdapter);
		boolean isFound =false;
 
		int currentPosition= 0 ;
		 
		// Compares each id with the decimal text of position. The first exact match wins; with no
		// match the pager stays on page 0.
		for(int i =0; i< StoryData.storyIds.length; i++)
		{
 			Log.e("loaded stoty index",i+"");
			// Matches the decimal id exactly. If nothing matches, the pager stays on page 0.
			if (StoryData.storyIds[i].equals(String.valueOf(position))) {
				isFound =true;
				currentPosition = i;
				break;
 			}
		}
		if(isFound)
		{
			pager.setCurrentItem(currentPosition);
			
			Log.e("story: currentPosition",position+"");
		}
		

		bookmarkDb = new BookmarkDatabase(this);

		
		// Runs after setCurrentItem, so the icon reflects the starting page rather than page 0.
		initFavIcon();
		backIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
 
		 
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
			
            @Override
            public void onPageScrollStateChanged(int state) {
            	Log.e("onPageScrollStateChange","");
                
            }
           
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
            	Log.e("onPageScrolled","");
            	 // onPageScrolled fires many times per swipe; resetting the count right after show
            	 // keeps one swipe from showing more ads.
            	 if( AdFrequencyManager.getInstance().shouldShowAd() && interstitial.isLoaded())
                 {
                  interstitial.show();
              	AdFrequencyManager.getInstance().resetActionCount();
        		AdFrequencyManager.getInstance().recordAdShown();
                 }
                
            }

            @Override
            public void onPageSelected(int pos) {
                 pageIndex = pos;
                 Log.e("onPageSelected","");
                 updateFavIcon();
                 // Only completed page changes count as user actions, not scroll callbacks.
                 AdFrequencyManager.getInstance().countUserAction();
            }
        });

		
		favIcon.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {

				// The current page index is used as the index into storyIds.
				position = pager.getCurrentItem();

				currentId = StoryData.storyIds[position] ;

				Log.e("aviaable stories","----------------------------------------------------");
				for (int i = 0; i < StoryData.storyIds.length; i++)
				{
					Log.e("story",""+StoryData.storyIds[i]);

				}
				Log.e("current story",""+currentId);
 				List<Bookmark> bookmarks = bookmarkDb.findByStoryId(currentId);

				// Toggles the bookmark: adds it when there is none, removes it when the first
				// result's id matches the page's id.
				if (bookmarks.size() == 0) {
					addBookmark(position);
				} else if (bookmarks.get(0).getStoryId().equals(currentId)) {

					removeBookmark(position);

				}

			}
		});
		
		shareIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int pos = pager.getCurrentItem();
				Intent sendIntent = new Intent();
				
				 sendIntent.setAction(Intent.ACTION_SEND);
				 // Shares plain text as "title-text" from the same index in the two arrays.
				 sendIntent.putExtra(Intent.EXTRA_TEXT, StoryData.storyTitles[pos]+"-"+StoryData.storyTexts[pos]);
				 sendIntent.setType("text/plain");
				 startActivity(sendIntent); 
			}
		});
		
		proIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the URL held in the go_for_pro string resource with whatever app handles
				// ACTION_VIEW.
				startActivity(new Intent(  Intent.ACTION_VIEW, Uri.parse(getString(R.string.go_for_pro))));
				
			}
		});
 
	}
											
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy stops and releases the player created in onCreate; setting it to null drops
		// the reference.
		player.stop();
		player.release();
		player = null;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.About:
			Intent aboutIntent = new Intent(getApplicationContext(),AboutActivity.class);
			startActivity(aboutIntent);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one page per story from the StoryData arrays, and the page count is
	 * storyTexts.length.
	 */
	private class StoryPagerAdapter extends
			PagerAdapter {
		private LayoutInflater inflater;

		public StoryPagerAdapter() {
	         inflater = getLayoutInflater();
	    }
		
		@Override
		public int getCount() {
			// storyTitles and storyIds are indexed with the same positions, so they must be at
			// least this long.
			return StoryData.storyTexts.length;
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
		public Object instantiateItem(ViewGroup container, final int position) {
		    // Inflated detached; the view is attached by the addView call at the end of this
		    // method.
		    View view = inflater.inflate(R.layout.show_activity, container, false);
		    assert view != null;
		    TextView storyTitle = (TextView) view.findViewById(R.id.text_storytitle);
		    
		    if(storyTitle !=null && StoryData.storyTitles !=null)
		    {
		     storyTitle.setText(StoryData.storyTitles[position]);
		    }

			// The webView field always points to the most recently built page, and applyTextZoom
			// below applies to that field.
			webView = (WebView)view.findViewById(R.id.webView1) ;
			webView.setBackgroundColor(Color.parseColor("#edeeef"));
			Log.e("Web Layer", webView.getLayerType() + "");
			// Uses a hardware layer on KitKat and later, and a software layer on older versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			else {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			WebSettings settings = webView.getSettings();
			 settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			  settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			  settings.setDomStorageEnabled(true);
			  settings.setGeolocationEnabled(false);

			settings.setBuiltInZoomControls(true);

			// The long-click block runs only when the editable_text resource is exactly "false".
			if(getResources().getString(R.string.editable_text).equals("false"))
			{
				// swallow long clicks so the text can't be selected
				webView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				webView.setLongClickable(false);
			}

			//applying text zoom value from string resource
			applyTextZoom();

			// The story text is inserted unescaped as the HTML body, so any markup in it renders
			// as markup.
			String text = "<html><head><style type=\"text/css\">body{color: #1C1C1C;}</style></head><body>"+ StoryData.storyTexts[position] +"</body></html>";

			webView.loadDataWithBaseURL(null, text, "text/html;charset=UTF-8", "UTF-8", null);

			if(titleText !=null)
				titleText.setText(getString(R.string.app_title) + " : " + StoryData.categoryName);
		    // Returning the view itself is what lets isViewFromObject match it by equals.
		    container.addView(view, 0);
		    return view;
		}

		/**
		 * Parses the web_text_zoom resource as an integer percentage; for example, "120" sets 120%
		 * text size. A non-numeric value throws NumberFormatException.
		 */
		public void applyTextZoom() {
			String zoom = getString(R.string.web_text_zoom);

			int zoomValue = Integer.parseInt(zoom);

			webView.getSettings().setTextZoom(zoomValue);
		}
	}

	 
}
