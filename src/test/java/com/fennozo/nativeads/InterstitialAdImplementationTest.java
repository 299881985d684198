/*
 * Tests the interstitial wrapper's waiting show. A show asked for before any ad is loaded is held
 * until a load succeeds, and stopInterstitial cancels it. Load and show failures are reported to
 * native in the order they happen.
 */
package com.fennozo.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdImplementationTest {

    @Before
    public void startAppWithNoAdLoaded() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // the SDK is one per process: a show after a failed init drops an ad an earlier test left
        InterstitialAdImplementation.init("user-1", "");
        InterstitialAdImplementation.showInterstitial();
        InterstitialAdImplementation.stopInterstitial();
        // Clearing the log here hides the reset's callbacks, so each test sees only its own lines.
        ShadowLog.clear();
    }

    @Test
    public void waitingShowRunsOnceLoadedAndTheNextIsPreloaded() {
        InterstitialAdImplementation.init("user-1", "app-key");
        InterstitialAdImplementation.showInterstitial();
        // Right after init with a valid key nothing is loaded yet, so the show waits and logs
        // nothing.
        assertFalse(InterstitialAdImplementation.isInterstitialReady());
        assertEquals(Collections.emptyList(), NativeLog.lines());

        InterstitialAdImplementation.loadInterstitial();
        // The load completes the waiting show, which logs only onInterstitialClosed. A new ad is
        // loaded afterwards, so isInterstitialReady returns true.
        assertEquals(Collections.singletonList("InterstitialAdImplementation.onInterstitialClosed"), NativeLog.lines());
        assertTrue(InterstitialAdImplementation.isInterstitialReady());
    }

    @Test
    public void stopCancelsAWaitingShow() {
        InterstitialAdImplementation.init("user-1", "app-key");
        InterstitialAdImplementation.showInterstitial();
        InterstitialAdImplementation.stopInterstitial();
        InterstitialAdImplementation.loadInterstitial();
        // After stop, the load only fills the ad, which stays ready for a later show.
        assertEquals(Collections.emptyList(), NativeLog.lines());
        assertTrue(InterstitialAdImplementation.isInterstitialReady());
    }

    @Test
    public void loadAndShowFailuresReachNative() {
        // This first load runs under the empty key set in setup and fails. The next load succeeds
        // silently, and the re-init with an empty key then makes the show fail even though an ad
        // was loaded.
        InterstitialAdImplementation.loadInterstitial();
        InterstitialAdImplementation.init("user-1", "app-key");
        InterstitialAdImplementation.loadInterstitial();
        InterstitialAdImplementation.init("user-1", "");
        InterstitialAdImplementation.showInterstitial();
        assertEquals(Arrays.asList("InterstitialAdImplementation.interstitialDidFailToLoad",
                "InterstitialAdImplementation.interstitialDidFailToShow"), NativeLog.lines());
    }
}
