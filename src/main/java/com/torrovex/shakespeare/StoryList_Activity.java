/*
 * Shows the stories of the category named by the intent's "id" extra and filters them as the user
 * types. onCreate finds the views, creates empty lists and arrays, and prepares a banner and an
 * interstitial ad before calling loadStories. loadStories parses the category's XML asset into
 * items, fills the parallel arrays, can transform the texts, and installs the adapter and the
 * search watcher. items is shared between the adapter and the click handler, and the watcher
 * rebuilds it on every change. A tap publishes the arrays to StoryData and asks AdFrequencyManager
 * whether to show an ad. The detail screen opens either at once or from onAdClosed.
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

import com.storyapp.adapter.StoryAdapter;
import com.storyapp.model.CategoryItem;
import com.storyapp.data.StoryData;
import com.storyapp.data.StoryXmlHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torrovex.shakespeare.app.R;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Lists the stories of one category read from an XML asset, filters them by the search box, and
 * opens the detail screen, sometimes after an interstitial ad. The storyIds, storyTitles and
 * storyTexts arrays keep the XML order, so index j in each refers to the same story.
 */
public class StoryList_Activity extends Activity {


    ListView listView;
    String[] storyIds;
    String[] storyTitles;
    String[] storyTexts;
    String[] extras;

    /**
     * These lists grow in XML order during loadStories, and after each add they are copied into
     * the matching arrays.
     */
    ArrayList<String> idList;
    ArrayList<String> titleList;
    ArrayList<String> textList;

    ArrayList<String> extraList;

    ImageView backIcon;

    private CategoryItem selectedItem;
    String categoryId;
    ArrayList<CategoryItem> items;
    EditText searchBox;
    StoryAdapter adapter;
    int searchLength = 0;
    /**
     * The story id of the last tap, kept so that onAdClosed can open it after the interstitial
     * closes.
     */
    int selectedStoryId;

    /**
     * Needs categoryId and the empty lists and arrays set up first, since the asset name is built
     * from categoryId and the loop appends to those lists.
     */
    private void loadStories() {
        try {
            Log.w("AndroidParseXMLActivity", "Start");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            StoryXmlHandler xmlHandler = new StoryXmlHandler();
            xr.setContentHandler(xmlHandler);
            // The asset name comes from the category id: id 3 reads categoryitem_3.xml.
            // try-with-resources closes the stream after parsing, even when parsing throws.
            try (InputStream in = getAssets().open("categoryitem_" + categoryId + ".xml")) {
                xr.parse(new InputSource(in));
            }
            items = xmlHandler.getCategoryItems();

        } catch (Exception e) {
            Log.w("Android story xml error", e);
        }
        //organize data
        for (int i = 0; i < items.size(); i++) {
            selectedItem = items.get(i);
            idList.add(selectedItem.getId());
            // toArray is given the current array; the list has just grown past its length, so a
            // new array of the list's size is returned. After the loop each array holds every
            // story.
            storyIds = idList.toArray(storyIds);
            titleList.add(selectedItem.getTitle());
            storyTitles = titleList.toArray(storyTitles);
            textList.add(selectedItem.getText());
            storyTexts = textList.toArray(storyTexts);
        }

        // Only the storyTexts array is changed here; textList and the items shown by the first
        // adapter keep the text as parsed.
        if (getString(R.string.encrypt).equals("true")) {
            for (int j = 0; j < storyTexts.length; j++) {

                int[] pattern = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                // Original text
                char[] text = storyTexts[j].trim().toCharArray();
                char[] encrypted = new char[text.length];
                char[] preQuarter = new char[text.length];
                float n = 0.25f;
                // Example: a trimmed 8-character text gives quarter 2. The loop below moves each
                // char two places right with wrap-around, so abcdefgh becomes ghabcdef, and the
                // reverse step gives fedcbahg. An empty text skips both loops and stays empty.
                int quarter = (int) (((float) text.length) * n);
                //shift to quarter
                for (int i = 0; i < text.length; i++) {
                    preQuarter[(i + quarter) % text.length] = text[i];
                }
                //reverse
                for (int i = 0; i < text.length; i++) {
                    int length = preQuarter.length - 1;
                    encrypted[length - i] = preQuarter[i];
                }

                storyTexts[j] = new String(encrypted);
            }
        }
        // The first adapter shows the parsed items list itself, and the watcher below clears and
        // refills that same list.
        adapter = new StoryAdapter(StoryList_Activity.this,
                R.layout.storylist_item, items);
        listView.setAdapter(adapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Each change rebuilds items from the arrays, keeping titles that contain the box
                // text, ignoring case. An empty box matches every title because indexOf of an
                // empty string is 0. Titles shorter than the query are skipped before searching.
                searchLength = searchBox.getText().length();
                items.clear();
                for (int j = 0; j < storyTitles.length; j++) {
                    //check if the entered text is in the list or not
                    if (searchLength <= storyTitles[j].length()) {
                        if (storyTitles[j].toLowerCase()
                                .indexOf(searchBox.getText().toString()
                                        .toLowerCase()) >= 0) {
                            CategoryItem ci = new CategoryItem();
                            // The rebuilt item keeps the id that the click handler parses.
                            ci.setId(storyIds[j]);
                            ci.setTitle(storyTitles[j]);

                            // Rebuilt items take storyTexts[j], which is the transformed text when
                            // encrypt is true.
                            ci.setText(storyTexts[j]);

                            items.add(ci);
                        }
                    }
                }
                // A new adapter is made on each change, over the refilled list.
                adapter = new StoryAdapter(StoryList_Activity.this,
                        R.layout.storylist_item, items);
                listView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private AdView adView;
    private InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storylist_activity);
        adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Find the views
        listView = (ListView) findViewById(R.id.listView1);
        searchBox = (EditText) findViewById(R.id.edit_search);

        if (searchBox != null) {
            searchBox.setHint(StoryData.searchHint);
        }

        backIcon = (ImageView) findViewById(R.id.img_backicon);

        idList = new ArrayList<String>();
        titleList = new ArrayList<String>();
        textList = new ArrayList<String>();
        extraList = new ArrayList<String>();

        // These zero-length arrays are what loadStories passes to toArray; they stay empty if no
        // story is added.
        storyIds = new String[idList.size()];
        storyTitles = new String[titleList.size()];

        storyTexts = new String[textList.size()];
        extras = new String[extraList.size()];

        // categoryId must be set before loadStories runs, because the asset name is built from it.
        categoryId = getIntent().getStringExtra("id");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads the ad for its next use, then opens the story saved in selectedStoryId by
                // the click handler.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Intent i = new Intent(StoryList_Activity.this, StoryDetail_Activity.class);
                i.putExtra("POSITION", selectedStoryId);
                StoryData.storyTitles = storyTitles;
                startActivity(i);
            }
        });

        // Runs after the views, the lists, the arrays and categoryId are ready, since loadStories
        // uses all of them.
        loadStories();

        backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        // capture "ListView" item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes items, the list the current adapter shows, so it matches the
                // tapped row even after filtering. The id must be a numeric string, or parseInt
                // throws.
                selectedItem = items.get(position);
                int storyId = Integer.parseInt(selectedItem.getId());

                // The detail screen gets only POSITION in its intent, and the arrays reach it
                // through the static StoryData fields.
                StoryData.storyIds = storyIds;
                StoryData.storyTitles = storyTitles;
                StoryData.storyTexts = storyTexts;
                for (int j = 0; j < StoryData.storyIds.length; j++)
                    Log.e("all", "" + StoryData.storyIds[j]);

                selectedStoryId = storyId;

                // Counts the tap before asking for an ad. With showEvery 2, the first tap gets an
                // ad through firstRun. Once an ad is recorded, taps 1 and 2 after it go straight
                // through and tap 3 asks for an ad.
                AdFrequencyManager.getInstance().countUserAction();

                if (AdFrequencyManager.getInstance().shouldShowAd()) {
                    // If no interstitial is loaded, shouldShowAd has still cleared the count and
                    // the story opens directly. When an ad is shown, the method returns and
                    // onAdClosed opens the story.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AdFrequencyManager.getInstance().resetActionCount();
                        AdFrequencyManager.getInstance().recordAdShown();
                        return;
                    }
                }

                Intent i = new Intent(StoryList_Activity.this, StoryDetail_Activity.class);

                // POSITION carries the parsed story id, not the list position.
                i.putExtra("POSITION", storyId);
                startActivity(i);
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
        // Handle item selection
        switch (item.getItemId()) {
            // After AboutActivity starts, the call still falls through to the superclass.
            case R.id.About: {
                Intent intent = new Intent(getApplicationContext(),
                        AboutActivity.class);
                startActivity(intent);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box calls the watcher added in loadStories, which refills items with every
        // story.
        if (searchBox != null) {
            searchBox.setText("");
            searchBox.setHint(StoryData.searchHint);
        }
    }
}
