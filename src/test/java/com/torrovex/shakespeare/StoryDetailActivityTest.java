/*
 * Checks StoryDetail_Activity as a user reaches it. Setup taps Tragedies, builds the story list
 * from the intent that tap started, taps its second story and builds the detail screen the same
 * way. The tests then cover the page shown, the exact-id lookup, the bookmark, share, play and pro
 * icons, and the About screen.
 */
package com.torrovex.shakespeare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.storyapp.data.StoryData;
import com.storyapp.database.Bookmark;
import com.storyapp.database.BookmarkDatabase;
import com.torrovex.shakespeare.app.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    private StoryList_Activity stories;
    private StoryDetail_Activity detail;
    private ViewPager pager;

    /** Opens Macbeth, the second tragedy, as a user does: category, then story. */
    @Before
    public void openMacbeth() {
        // The ad manager is cleared so counts from other tests don't carry over, and media is
        // allowed before the play test's screen is built.
        AdFrequencyManager.instance = null;
        AppLauncher.allowMedia();
        Activity categories = Robolectric.buildActivity(Category_Activity.class).setup().get();
        ((ListView) categories.findViewById(R.id.listView_category)).performItemClick(null, 1, 1);
        // Building from the started intent passes the "id" extra "2" on as a real launch would;
        // getNextStartedActivity removes that intent from the queue.
        stories = Robolectric.buildActivity(StoryList_Activity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        ((ListView) stories.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        detail = Robolectric.buildActivity(StoryDetail_Activity.class,
                shadowOf(stories).getNextStartedActivity()).setup().get();
        pager = detail.findViewById(R.id.story_viewepager);
    }

    /**
     * Gives the drawable resource id the ImageView's image was created from, to compare with
     * drawable resource ids.
     */
    private int icon(int viewId) {
        return shadowOf(((ImageView) detail.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the view and returns the activity it started, or null when it started none.
     */
    private Intent click(int viewId) {
        detail.findViewById(viewId).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void showsThePageOfTheStoryAsked() {
        // Index 1 matches Macbeth's place among the tragedy ids 4, 5 and 6.
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // Pages are found by title: a ViewPager's child order need not follow page order, and only
        // pages near the current one exist.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.text_storytitle);
            if (title.getText().toString().equals("Macbeth")) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        WebView web = page.findViewById(R.id.webView1);
        // The WebView is checked through the data last passed to loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Three witches tell"));
    }

    @Test
    public void opensTheStoryWithTheExactIdNotOneContainingIt() {
        // Set after setup, so a new detail screen reads these arrays; "10" contains "1", so a
        // substring match would land on index 0.
        StoryData.storyIds = new String[] {"10", "1"};
        StoryData.storyTitles = new String[] {"Ten", "One"};
        StoryData.storyTexts = new String[] {"Text ten", "Text one"};
        Intent open = new Intent(detail, StoryDetail_Activity.class).putExtra("POSITION", 1);
        StoryDetail_Activity other = Robolectric.buildActivity(StoryDetail_Activity.class, open).setup().get();
        // POSITION 1 names the id "1", which is at index 1, so page 1 is expected.
        assertEquals(1, ((ViewPager) other.findViewById(R.id.story_viewepager)).getCurrentItem());
    }

    @Test
    public void bookmarkIconAddsThenRemovesTheBookmark() {
        BookmarkDatabase db = new BookmarkDatabase(detail);
        assertEquals(R.drawable.footer_fav, icon(R.id.img_fav));
        click(R.id.img_fav);
        List<Bookmark> saved = db.findByStoryId("5");
        assertEquals(1, saved.size());
        assertEquals("Tragedies", saved.get(0).getCategoryName());
        assertEquals(R.drawable.fav_hover, icon(R.id.img_fav));
        // The second click removes every row for id 5, and the icon goes back to plain.
        click(R.id.img_fav);
        assertEquals(0, db.findByStoryId("5").size());
        assertEquals(R.drawable.footer_fav, icon(R.id.img_fav));
    }

    @Test
    public void movingToAnotherPageShowsThatStorysBookmarkState() {
        click(R.id.img_fav);
        // Page 2, the next tragedy, was never bookmarked; passing false switches pages at once,
        // without animation.
        pager.setCurrentItem(2, false);
        assertEquals(R.drawable.footer_fav, icon(R.id.img_fav));
        pager.setCurrentItem(1, false);
        assertEquals(R.drawable.fav_hover, icon(R.id.img_fav));
    }

    @Test
    public void shareSendsTitleAndText() {
        Intent sent = click(R.id.img_share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Title and text are joined by a hyphen, as in "Macbeth-Three witches tell ...".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Macbeth-Three witches tell"));
    }

    @Test
    public void playStartsThenPausesTheMusic() {
        // Each click swaps the icon between play and stop.
        assertEquals(R.drawable.play, icon(R.id.img_play));
        click(R.id.img_play);
        assertEquals(R.drawable.stop, icon(R.id.img_play));
        click(R.id.img_play);
        assertEquals(R.drawable.play, icon(R.id.img_play));
    }

    @Test
    public void proIconOpensTheProPage() {
        Intent view = click(R.id.img_goforpro);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The pro link opens with ACTION_VIEW on the URI held in the go_for_pro string.
        assertEquals(detail.getString(R.string.go_for_pro), view.getDataString());
    }

    @Test
    public void aboutOpensFromTheListMenuAndTheStoryButton() {
        shadowOf(stories).clickMenuItem(R.id.About);
        Intent fromMenu = shadowOf(stories).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), fromMenu.getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(R.id.button2).getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutActivity.class, fromMenu).setup().get();
        // The about text is expected as the layout's root view, the first child of
        // android.R.id.content.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }
}
