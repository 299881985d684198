/*
 * Tests the rewarded video wrapper. A game-side placement name maps to the IronSource placement
 * registered in setup, and the chest id travels as a custom parameter. A show asked for with no
 * video available waits for the next availability change, and stopAdShow cancels that wait.
 */
package com.fennozo.nativeads;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdImplementationTest {

    /**
     * A full show reports these three lines in this order, with the reward flag true.
     */
    private static final List<String> SHOWN = Arrays.asList("RewardedAdImplementation.onAdShown",
            "RewardedAdImplementation.onRewardGranted true", "RewardedAdImplementation.onAdClosed");

    @Before
    public void startApp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Maps the game's "chest" to the IronSource placement "ChestReward". An unregistered name
        // such as "unknown" shows nothing.
        RewardedAdImplementation.registerAdPlacement("chest", "ChestReward");
    }

    @Test
    public void showsTheMappedPlacementWithTheChestId() {
        RewardedAdImplementation.init("user-1", "app-key");
        RewardedAdImplementation.setChestId("7");
        ShadowLog.clear();
        RewardedAdImplementation.showAd("chest");
        assertEquals(SHOWN, NativeLog.lines());
        // The SDK's log line shows the mapped placement and the chest id under the key chest_idx.
        assertEquals("showRewardedVideo ChestReward {chest_idx=7}", ShadowLog.getLogsForTag("IronSource").get(0).msg);

        ShadowLog.clear();
        RewardedAdImplementation.showAd("unknown");
        assertEquals(Collections.emptyList(), NativeLog.lines());
    }

    @Test
    public void showWithNoVideoWaitsForTheNextAvailability() {
        RewardedAdImplementation.init("user-1", "");
        RewardedAdImplementation.showAd("chest");
        assertEquals(Collections.emptyList(), NativeLog.lines());
        // Re-initializing with a valid key makes a video available, which runs the show that was
        // waiting.
        RewardedAdImplementation.init("user-1", "app-key");
        assertEquals(SHOWN, NativeLog.lines());

        ShadowLog.clear();
        RewardedAdImplementation.init("user-1", "");
        RewardedAdImplementation.showAd("chest");
        // A second failed init while a show waits reports onAdFailed once.
        RewardedAdImplementation.init("user-1", "");
        assertEquals(Collections.singletonList("RewardedAdImplementation.onAdFailed"), NativeLog.lines());

        ShadowLog.clear();
        RewardedAdImplementation.showAd("chest");
        // stopAdShow drops the waiting show, so the later availability sends nothing.
        RewardedAdImplementation.stopAdShow("chest");
        RewardedAdImplementation.init("user-1", "app-key");
        assertEquals(Collections.emptyList(), NativeLog.lines());
    }
}
