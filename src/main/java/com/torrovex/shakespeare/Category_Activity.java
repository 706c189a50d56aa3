/*
 * Fills the list from a string array resource. On a tap it writes the chosen category into
 * StoryData before starting StoryList_Activity, so the next screens can read it. The bookmarks
 * button does nothing but start Favorite_Activity.
 */
package com.torrovex.shakespeare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.storyapp.data.StoryData;
import com.torrovex.shakespeare.app.R;

/**
 * Lists the categories. Category N, counting from 1, has the id "N" and its stories in the asset
 * categoryitem_N.xml. The Bookmarks button opens Favorite_Activity.
 */
public class Category_Activity extends Activity {

	/**
	 * Kept as a field so the click listener can map a row position back to its name.
	 */
	String[] categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity);

		categories = getResources().getStringArray(R.array.categories);
		ListView listView = (ListView) findViewById(R.id.listView_category);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.storylist_item, categories));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// StoryList_Activity shows the hint, the detail screen and the bookmarks read the rest.
				StoryData.categoryId = String.valueOf(position + 1);
				// For position 1, the second row, the id is "2"; with the name "Tragedies" the
				// hint becomes "Search - Tragedies List".
				StoryData.categoryName = categories[position];
				StoryData.searchHint = "Search - " + categories[position] + " List";
				Intent intent = new Intent(Category_Activity.this, StoryList_Activity.class);
				// The same id string goes out as the "id" extra.
				intent.putExtra("id", StoryData.categoryId);
				startActivity(intent);
			}
		});

		findViewById(R.id.button_bookmarks).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Category_Activity.this, Favorite_Activity.class));
			}
		});
	}
}
