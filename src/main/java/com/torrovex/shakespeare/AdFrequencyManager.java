/*
 * Decides when an interstitial ad may be shown by counting user actions in a static counter that
 * every instance shares. Callers call countUserAction for each action, then shouldShowAd, and
 * recordAdShown once an ad is really displayed. shouldShowAd clears the count whenever it answers
 * true. An optional time-based mode keeps the count below the threshold until minutesInterval has
 * passed since the last recorded ad.
 */
package com.torrovex.shakespeare;

import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;

public class AdFrequencyManager {

    static int actionCount;

    Timer timer = null;

    private boolean firstRun = true;

    static AdFrequencyManager instance;

    boolean timeBased = false;  //Default: Action based.

    int minutesInterval = 1; // default 1.;
    /**
     * An ad is due when actionCount is a positive multiple of showEvery + 1, so with 2 that is the
     * third action after a reset.
     */
    private int showEvery = 2;

    /**
     * Lazily creates one shared instance; the public constructor can still make others, and they
     * share the static actionCount.
     */
    static AdFrequencyManager getInstance() {
        if (instance == null) {
            instance = new AdFrequencyManager();
        }
        return instance;
    }

    public AdFrequencyManager() {
        resetActionCount();
        firstRun = true;
    }

    /**
     * @return If Ad should be shown or not.
     */
    public boolean shouldShowAd() {
        boolean should = false;

        if (actionCount % (showEvery + 1) == 0 && actionCount > 0) {
            should = true;
        } else {
            should = false;
        }

        // firstRun is cleared only by recordAdShown, so until an ad is recorded every call returns
        // true and resets the count.
        if (firstRun) {
            should = true;
        }

        if (should){

            Log.e("TryToShowAd", "---------------------");
            Log.e("TryToShowAd", "---------------------");
            Log.e("TryToShowAd", "" + actionCount);
            Log.e("TryToShowAd", "---------------------");
            Log.e("TryToShowAd", "---------------------");
            resetActionCount();
        }

        return should;
    }

    /**
     * Records that an ad was shown.
     */
    public void recordAdShown() {
        if (firstRun) firstRun = false;
        if (timeBased) {
            lastResetTime = SystemClock.elapsedRealtime();
            Log.e("Reset", "------------");
            Log.e("Reset", "------------");
            Log.e("Reset", "" + lastResetTime);
            Log.e("Reset", "------------");
            Log.e("Reset", "------------");
        }
    }

    long lastResetTime = 0;

    /**
     * Always call this method when user performs any action.
     */
    public void countUserAction() {
        actionCount++;
        if (timeBased) {

            long currentTime = SystemClock.elapsedRealtime();
            double seconds = (currentTime - lastResetTime) / 1000.0;

            // Example with minutesInterval 1 and showEvery 2: if the count reaches 3 within 60
            // seconds of lastResetTime, it drops back to 2, so the ad waits for the interval.
            // Before any recorded ad, lastResetTime is 0, so the elapsed time is measured from
            // boot.
            if (seconds < minutesInterval * 60) { // if elapsed time is lower than interval time;
                if (actionCount % (showEvery +1) == 0 && actionCount > 0) {
                    actionCount--;      // adjust count;
                }
            }
        }
        Log.e("CurrentUserAction", "------------");
        Log.e("CurrentUserAction", "------------");
        Log.e("CurrentUserAction", "" + actionCount);
        Log.e("CurrentUserAction", "------------");
        Log.e("CurrentUserAction", "------------");
    }

    public void resetActionCount() {
        actionCount = 0;
    }

}
