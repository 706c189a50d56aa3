/*
 * Checks StoryList_Activity opened straight from the "id" extra "1". It covers stories listed in
 * asset order and filtered by title, a first tap through the interstitial and a second opened
 * directly, StoryData filled with the whole category, and the back icon.
 */
package com.torrovex.shakespeare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.storyapp.data.StoryData;
import com.storyapp.model.CategoryItem;
import com.torrovex.shakespeare.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryListActivityTest {

    private StoryList_Activity activity;
    private ListView list;

    @Before
    public void openComedies() {
        // A fresh ad manager makes the first tap the first action, which by the pacing rules makes
        // an interstitial due.
        AdFrequencyManager.instance = null;
        activity = Robolectric.buildActivity(StoryList_Activity.class, new Intent().putExtra("id", "1"))
                .setup().get();
        list = activity.findViewById(R.id.listView1);
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Titles come from the adapter's items, not the row views, so the adapter must hold
            // CategoryItems.
            titles.add(((CategoryItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private void assertOpened(int storyId) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetail_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(storyId, next.getIntExtra("POSITION", -1));
    }

    @Test
    public void listsTheStoriesInOrderAndFiltersThem() {
        assertEquals(Arrays.asList("The Tempest", "Twelfth Night", "As You Like It"), shownTitles());
        EditText search = activity.findViewById(R.id.edit_search);
        // Upper-case "TWELF" still finds "Twelfth Night", so the filter ignores case; clearing the
        // text brings back all three.
        search.setText("TWELF");
        assertEquals(Arrays.asList("Twelfth Night"), shownTitles());
        search.setText("");
        assertEquals(3, shownTitles().size());
    }

    @Test
    public void tapOpensTheStoryThroughTheInterstitialThenDirectly() {
        // Row 1 is Twelfth Night, story id 2. The start is read right after the click, so even the
        // ad path must open the story at once.
        list.performItemClick(null, 1, 1);
        assertOpened(2);
        // The interstitial was shown and recorded, so no other one is due yet.
        assertFalse(AdFrequencyManager.getInstance().shouldShowAd());
        list.performItemClick(null, 2, 2);
        assertOpened(3);
        // The arrays hold the whole category in list order, ids 1 to 3, with each story's title
        // and text at the same index.
        assertArrayEquals(new String[]{"1", "2", "3"}, StoryData.storyIds);
        assertEquals("Twelfth Night", StoryData.storyTitles[1]);
        assertTrue(StoryData.storyTexts[1].startsWith("Viola is shipwrecked"));
    }

    @Test
    public void backIconFinishesTheScreen() {
        activity.findViewById(R.id.img_backicon).performClick();
        assertTrue(activity.isFinishing());
    }
}
