/*
 * Shows the saved bookmarks in a searchable list and opens the one the user taps in
 * StoryDetail_Activity. onCreate and onResume both reload every bookmark from BookmarkDatabase
 * into filteredBookmarks, which is what the list adapter shows. onResume also resets the story
 * lists and attaches the search watcher, which refilters by category name and title. A tap either
 * shows an interstitial, whose onAdClosed finishes the navigation, or navigates at once. Both
 * paths parse the bookmark's category XML asset through loadStories, copy the resulting arrays
 * into the static StoryData fields, and pass the story id as the POSITION extra.
 */
package com.torrovex.shakespeare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.storyapp.adapter.StoryListAdapter;
import com.storyapp.database.Bookmark;
import com.storyapp.database.BookmarkDatabase;
import com.storyapp.model.CategoryItem;
import com.storyapp.data.StoryData;
import com.storyapp.data.StoryXmlHandler;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrovex.shakespeare.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Favorite_Activity extends Activity {
	ListView listView;
	StoryListAdapter adapter;
	EditText searchEdit;
	private CategoryItem categoryItem;
	/**
	 * Full bookmark list as last read from the database; the search filter always scans this list,
	 * never the filtered one.
	 */
	List<Bookmark> bookmarks ;
	ImageView backIcon ;
	Bookmark selectedBookmark ;
	TextView noFavText;
	BookmarkDatabase bookmarkDb;
	/**
	 * The list the adapter shows and the click handler indexes, so a tapped row position maps into
	 * this list.
	 */
	ArrayList<Bookmark> filteredBookmarks;
	int searchLength=0;
	 private InterstitialAd interstitial;
	 private AdView adView;

	/**
	 * Filled by loadStories and handed to the static StoryData fields just before
	 * StoryDetail_Activity starts.
	 */
	String[] storyIds;
    String[] storyTitles;
    String[] storyTexts;
    String[] extraNames;

	/**
	 * Created fresh in onResume; loadStories appends to them.
	 */
	ArrayList<String> idList;
    ArrayList<String> titleList;
    ArrayList<String> textList;
    ArrayList<String> extraList;
	ArrayList<CategoryItem> categoryItems;

    /**
     * Parses the asset categoryitem_<categoryId>.xml with StoryXmlHandler into categoryItems. It
     * then appends each item's id, title and text to idList, titleList and textList and rebuilds
     * the parallel arrays storyIds, storyTitles and storyTexts from them. The lists must already
     * exist, which onResume ensures. A parse exception is logged and not rethrown.
     */
    private void loadStories(String categoryId)
    {

        try {

            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            XMLReader xr = sp.getXMLReader();

            StoryXmlHandler myXMLHandler = new StoryXmlHandler();
            xr.setContentHandler(myXMLHandler);
            // try-with-resources closes the asset stream after parsing, including when parse
            // throws.
            try (InputStream in = getAssets().open("categoryitem_" + categoryId + ".xml")) {
                xr.parse(new InputSource(in));
            }
            categoryItems = myXMLHandler.getCategoryItems();

        } catch (Exception ex) {
            Log.w("Android story xml error", ex);
        }
        for (int i = 0; i < categoryItems.size(); i++) {

            categoryItem = categoryItems.get(i);
            idList.add(categoryItem.getId());
            // toArray reuses the passed array only when it is large enough and otherwise returns a
            // new one, so after the loop each array has exactly its list's length.
            storyIds = idList.toArray(storyIds);
            titleList.add(categoryItem.getTitle());
            storyTitles = titleList.toArray(storyTitles);
            textList.add(categoryItem.getText());
            storyTexts = textList.toArray(storyTexts);

        }

        // Runs only when the string resource encrypt is exactly "true"; each text is trimmed, then
        // rotated and reversed in place within storyTexts.
        if(getString(R.string.encrypt).equals("true")) {
            for (int j = 0; j < storyTexts.length; j++) {
                int[] asci_key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                char[] charArray = storyTexts[j].trim().toCharArray();
                char[] shiftedCharArray = new char[charArray.length];
                char[] shiftedCharArray2 = new char[charArray.length];
                // The shift is a quarter of the length rounded down. For 10 chars, 2.5 becomes 2,
                // so char 0 lands at index 2 and char 9 wraps to index 1. Texts shorter than 4
                // chars get a shift of 0, and an empty text skips both loops.
                int moveCapicity = (int) (charArray.length * .25f);
                // rotate the characters by a quarter of the length
                for (int i = 0; i < charArray.length; i++) {
                    shiftedCharArray[(i + moveCapicity) % charArray.length] = charArray[i];
                }

                // then reverse them
                for (int i = 0; i < charArray.length; i++) {
                    char shiftedChar = shiftedCharArray[i];
                    // Index i moves to length-1-i, so with 10 chars the rotated char at index 0
                    // ends at index 9.
                    shiftedCharArray2[(shiftedCharArray.length - 1) - i] = shiftedChar;
                }
                storyTexts[j] = new String(shiftedCharArray2);
            }
        }
    }

	/**
	 * Sets up the banner, list, back button, item click and interstitial. The story lists are not
	 * created here; onResume, which runs after onCreate, creates them before any tap can reach
	 * loadStories.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_activity);

		
		 adView = (AdView) this.findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder()
         		
                 .build();
         adView.loadAd(adRequest);
		
		
		bookmarkDb = new BookmarkDatabase(getApplicationContext());
		noFavText = (TextView)findViewById(R.id.text_no_fav);
		listView = (ListView)findViewById(R.id.listView_fav);
		searchEdit =(EditText)findViewById(R.id.edit_search);
		backIcon = (ImageView)findViewById(R.id.img_backicon);
		
		bookmarks = bookmarkDb.getAll();

		// A separate copy, so the search filter can clear and refill filteredBookmarks without
		// losing entries from bookmarks.
		filteredBookmarks =new ArrayList<>();
		for (int i = 0; i < bookmarks.size(); i++)
		{
			filteredBookmarks.add(bookmarks.get(i));
		}

		// With no bookmarks the list gets no adapter and the empty message shows instead.
		if(bookmarks.size()==0)
		{
			listView.setAdapter(null);
			noFavText.setVisibility(View.VISIBLE);
		}
		else
		{
			adapter = new StoryListAdapter(Favorite_Activity.this,R.layout.storylist_item,filteredBookmarks);
			listView.setAdapter(adapter);
			noFavText.setVisibility(View.GONE);
		}

		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
									long id) {
				// Kept in a field because the ad path reads it later in onAdClosed.
				selectedBookmark = filteredBookmarks.get(pos);
				// Every tap is counted before the check, so the count includes the tap that
				// triggers the ad.
				AdFrequencyManager.getInstance().countUserAction();

				// When the ad branch runs, the story is not opened here; the listener's onAdClosed() opens
				// it using selectedBookmark.
				if (AdFrequencyManager.getInstance().shouldShowAd() && interstitial.isLoaded())
				{
					interstitial.show();
					AdFrequencyManager.getInstance().resetActionCount();
					AdFrequencyManager.getInstance().recordAdShown();
				}
				else
				{
					Intent intent = new Intent(Favorite_Activity.this, StoryDetail_Activity.class);

					// The story id parsed as an int. A non-numeric id throws
					// NumberFormatException. StoryDetail_Activity treats this value as an id, not
					// as a list index.
					int storyId = Integer.parseInt(selectedBookmark.getStoryId());
					Log.e("pos", "" + storyId);

					// StoryDetail_Activity reads these static fields instead of intent extras.
					StoryData.categoryName = selectedBookmark.getCategoryName() ;
					StoryData.categoryId = selectedBookmark.getCategoryId() ;

					loadStories(StoryData.categoryId);
					Log.e("STR_CAT_ID",""+StoryData.categoryId);

					StoryData.storyIds=storyIds;
					StoryData.storyTitles=storyTitles;
					StoryData.storyTexts=storyTexts;
					// The extra carries the story id; the detail screen searches storyIds for a
					// matching id to pick the starting page.
					intent.putExtra("POSITION", storyId);
					startActivity(intent);
				}

			}
		});

		// Prepare the interstitial ad
        interstitial = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));

	 
        AdRequest adRequest2 = new AdRequest.Builder()
        		.build();

        interstitial.loadAd(adRequest2);

        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            // Requests the next ad first, then runs the same steps as the no-ad branch using
            // selectedBookmark from the tap that showed the ad.
            public void onAdClosed() {
				 interstitial.loadAd((new AdRequest.Builder()).build());
				 int storyId =Integer.parseInt(selectedBookmark.getStoryId());
				 Log.e("pos", "" + storyId);

				 StoryData.categoryName = selectedBookmark.getCategoryName() ;
				 StoryData.categoryId = selectedBookmark.getCategoryId() ;

				 loadStories(StoryData.categoryId);

                 Log.e("STR_CAT_ID",""+StoryData.categoryId);

                 StoryData.storyIds=storyIds;
                 StoryData.storyTitles=storyTitles;
                 StoryData.storyTexts=storyTexts;
				 
				 Intent intent = new Intent(Favorite_Activity.this, StoryDetail_Activity.class);
				 intent.putExtra("POSITION", storyId );
				 startActivity(intent);
           }
        });

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only About is handled; every item still falls through to super.
		switch (item.getItemId())
		{
		case R.id.About:
			Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
			startActivity(aboutIntent);
			break;
     	   
        }
		return super.onOptionsItemSelected(item);
	}
	
	
	
    /**
     * Reloading here refreshes the list after bookmarks are added or removed on the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
		if(searchEdit !=null)
		{
			searchEdit.setText("");
			searchEdit.setHint("Search - "+"Bookmark"+" List");
		}

		bookmarks = bookmarkDb.getAll();

        filteredBookmarks.clear();
		for (int i = 0; i < bookmarks.size(); i++)
		{
			filteredBookmarks.add(bookmarks.get(i));
		}

		if(bookmarks.size()==0)
		{
			listView.setAdapter(null);
			noFavText.setVisibility(View.VISIBLE);
		}
		else
		{
			adapter = new StoryListAdapter(Favorite_Activity.this,R.layout.storylist_item, filteredBookmarks);
			listView.setAdapter(adapter);
			noFavText.setVisibility(View.GONE);
		}

		// Fresh lists and zero-length arrays on each resume give loadStories an empty start.
		idList = new ArrayList<String>();
        titleList = new ArrayList<String>();
        textList = new ArrayList<String>();
        extraList = new ArrayList<String>();

        storyIds = new String[idList.size()];
        storyTitles = new String[titleList.size()];
        storyTexts = new String[textList.size()];
        extraNames = new String[extraList.size()];


        // Logs each title; it also leaves selectedBookmark pointing at the last bookmark.
        for (int i = 0; i < bookmarks.size(); i++)
		{
			selectedBookmark = bookmarks.get(i);
			Log.e("fav item", selectedBookmark.getTitle());

		}

		// On each text change, rebuilds filteredBookmarks from the full bookmarks list and gives
		// the list a new adapter.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filteredBookmarks.clear();


				searchLength = searchEdit.getText().length();


				for (int j = 0; j < bookmarks.size(); j++)
				{
					Bookmark bookmark = bookmarks.get(j);

					// A bookmark is skipped when the query is longer than its bare title, even
					// though the matched text also includes the category. For example, a 12-char
					// query never matches the title "Hamlet" (6 chars).
					if(searchLength <= bookmark.getTitle().length())
					{

						// The match is a case-insensitive substring test on "category : title", so
						// the query "ham" matches "Tragedies : Hamlet".
						String title = bookmark.getCategoryName()+ " : "+ bookmark.getTitle();

						if (title.toLowerCase().indexOf(searchEdit.getText().toString().toLowerCase()) >= 0 )
						{
							filteredBookmarks.add(bookmark);


						}
					}

				}

				// A new adapter on every keystroke; when nothing matches the list is empty, but
				// noFavText is not shown.
				adapter = new StoryListAdapter(Favorite_Activity.this,R.layout.storylist_item, filteredBookmarks);
				listView.setAdapter(adapter);


			}



			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(
					CharSequence s,
					int start,
					int before,
					int count) {
			}
		});
    }


}
