/*
 * Checks Favorite_Activity. With no rows it shows the empty text and sets no adapter. With two
 * stored bookmarks it lists them and filters on the row text, and a tap opens StoryDetail_Activity
 * with the bookmark's category loaded into StoryData.
 */
package com.torrovex.shakespeare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.storyapp.data.StoryData;
import com.storyapp.database.Bookmark;
import com.storyapp.database.BookmarkDatabase;
import com.torrovex.shakespeare.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void freshAds() {
        // The ad manager is static; clearing it keeps counts from other tests out.
        AdFrequencyManager.instance = null;
    }

    @Test
    public void withoutBookmarksTheEmptyStateShows() {
        Favorite_Activity activity = Robolectric.buildActivity(Favorite_Activity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_fav).getVisibility());
        // No adapter at all, not an empty one, is expected when nothing is saved.
        assertNull(((ListView) activity.findViewById(R.id.listView_fav)).getAdapter());
    }

    @Test
    public void listsSearchesAndOpensTheBookmarks() {
        // Rows are written through the same helper before the activity is built, so its onCreate
        // reads them.
        BookmarkDatabase db = new BookmarkDatabase(RuntimeEnvironment.getApplication());
        db.insert(new Bookmark("2", "Twelfth Night", "Viola...", "1", "Comedies"));
        db.insert(new Bookmark("5", "Macbeth", "Three witches...", "2", "Tragedies"));
        Favorite_Activity activity = Robolectric.buildActivity(Favorite_Activity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView_fav);
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_fav).getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edit_search)).setText("trag");
        // Lower-case "trag" keeps only "Tragedies : Macbeth", so matching ignores case and covers
        // the category part.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tragedies : Macbeth",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Position 0 now means Macbeth, the only row left after filtering.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetail_Activity.class.getName(), next.getComponent().getClassName());
        // POSITION carries the story id 5, not an index; Macbeth sits at index 1 of storyIds.
        assertEquals(5, next.getIntExtra("POSITION", -1));
        assertEquals("2", StoryData.categoryId);
        assertEquals("Tragedies", StoryData.categoryName);
        // StoryData holds the whole of category 2, ids 4, 5 and 6, not just the bookmarked story.
        assertArrayEquals(new String[]{"4", "5", "6"}, StoryData.storyIds);
    }
}
