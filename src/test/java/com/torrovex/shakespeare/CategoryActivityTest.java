/*
 * Checks the first screens. The splash starts Category_Activity only after a delay and then
 * finishes. A category tap fills StoryData and passes the id, and the bookmarks button opens
 * Favorite_Activity.
 */
package com.torrovex.shakespeare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.storyapp.data.StoryData;
import com.torrovex.shakespeare.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void splashOpensTheCategoriesAfterItsDelay() {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // peek leaves the intent queued; nothing queued right after setup shows that the start is
        // delayed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Polls for up to 5 seconds, running main looper tasks, until the delayed start appears.
        Intent next = AppLauncher.nextStarted(5000);
        assertEquals(Category_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnACategoryOpensItsStoryList() {
        Activity categories = Robolectric.buildActivity(Category_Activity.class).setup().get();
        ((ListView) categories.findViewById(R.id.listView_category)).performItemClick(null, 1, 1);
        // Position 1 is the second category, expected as id "2" and name "Tragedies" in the
        // resource's order.
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(StoryList_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        // The extra and the static field carry the same id string.
        assertEquals("2", StoryData.categoryId);
        assertEquals("Tragedies", StoryData.categoryName);
        assertEquals("Search - Tragedies List", StoryData.searchHint);
    }

    @Test
    public void bookmarksButtonOpensTheBookmarks() {
        Activity categories = Robolectric.buildActivity(Category_Activity.class).setup().get();
        categories.findViewById(R.id.button_bookmarks).performClick();
        assertEquals(Favorite_Activity.class.getName(),
                shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }
}
