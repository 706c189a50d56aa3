/*
 * Checks the ad pacing under Robolectric. In count mode the first action makes an ad due, then
 * every third action does. In time mode no number of actions helps until the main looper's clock
 * moves past the interval.
 */
package com.torrovex.shakespeare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyManagerTest {

    @Before
    public void freshManager() {
        // instance is static, so it is cleared to give each test a new manager with no counts left
        // over.
        AdFrequencyManager.instance = null;
    }

    @Test
    public void firstAdAtOnceThenOnEveryThirdAction() {
        AdFrequencyManager ads = AdFrequencyManager.getInstance();
        ads.countUserAction();
        assertTrue(ads.shouldShowAd());
        ads.recordAdShown();
        // recordAdShown is not called inside the loop, yet actions 4 and 5 after the shown ad are
        // expected false and action 6 true again.
        for (int round = 0; round < 2; round++) {
            ads.countUserAction();
            assertFalse(ads.shouldShowAd());
            ads.countUserAction();
            assertFalse(ads.shouldShowAd());
            ads.countUserAction();
            assertTrue(ads.shouldShowAd());
        }
    }

    @Test
    public void timeBasedModeHoldsTheCountInsideTheInterval() {
        AdFrequencyManager ads = AdFrequencyManager.getInstance();
        ads.timeBased = true;
        ads.recordAdShown();
        for (int i = 0; i < 5; i++) {
            ads.countUserAction();
            assertFalse(ads.shouldShowAd());
        }
        // idleFor moves Robolectric's clock 61 seconds ahead without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ads.countUserAction();
        assertTrue(ads.shouldShowAd());
    }
}
