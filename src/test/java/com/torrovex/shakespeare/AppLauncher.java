/*
 * start follows the app from its launcher intent through each activity it starts, building each
 * with Robolectric. It stops once none starts within 3 seconds, then prints the last screen's list
 * rows. The other tests also call allowMedia and nextStarted.
 */
package com.torrovex.shakespeare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as its host would: the launcher activity that the manifest names, then each
 * activity that the app asks for, and prints the screen it lands on. Run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Lets MediaPlayer open any source, as a device would. */
    static void allowMedia() {
        // Without a provider, ShadowMediaPlayer throws on a data source it has no MediaInfo for;
        // this gives every source a default one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Waits up to the given time for the app, its own threads included, to start an activity. */
    static Intent nextStarted(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each call yields the next one.
        // Between tries, main looper tasks run and the thread sleeps 50 ms; null comes back once
        // the deadline passes.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        return next;
    }

    @Test
    public void start() throws Exception {
        allowMedia();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // setup() takes the activity from onCreate to resumed and visible; asSubclass throws
            // if the class named by the intent is not an Activity.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = nextStarted(3000);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Rows are built from the adapter rather than read as children, so rows scrolled
                // off screen print too; only TextView rows print, and a ListView's children are
                // not walked.
                View row = adapter.getView(i, null, (ListView) view);
                if (row instanceof TextView) System.out.println("  " + ((TextView) row).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
