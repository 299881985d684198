/*
 * Checks how RewardGrantListener turns writes to three per-user Firestore collections into calls
 * to the game's native side, read back through NativeLog. Each test starts the app, calls init for
 * its user, clears the log, writes documents and compares the native lines in order.
 */
package com.fennozo.database;

import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each test listens for its own user, since the document store is one per process. */
@RunWith(RobolectricTestRunner.class)
public class RewardGrantListenerTest {

    @Before
    public void startApp() {
        // Each test starts the app as Android would before any listener is set up.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static DocumentReference document(String collection, String user) {
        return FirebaseFirestore.getInstance().collection(collection).document(user);
    }

    @Test
    public void dlbGrantsOnlyANumberOtherThanZero() {
        // Clearing the log after init drops whatever init itself sent to native, such as the
        // empty-bundle call that the bundle test checks.
        RewardGrantListener.init("dlb-user");
        ShadowLog.clear();
        DocumentReference dlb = document("dlb_ad_data", "dlb-user");
        // An integer 50 arrives at native as 50.0, so the amount is read as a number and passed on
        // as a double.
        dlb.set(Map.of("rewardCoins", 50));
        assertEquals(Collections.singletonList("RewardGrantListener.onDLBGrant 50.0"), NativeLog.lines());

        ShadowLog.clear();
        // Zero, a missing field and the string "50" each send nothing, so only a nonzero number
        // grants.
        dlb.set(Map.of("rewardCoins", 0));
        dlb.set(Map.of());
        dlb.set(Map.of("rewardCoins", "50"));
        assertEquals(Collections.emptyList(), NativeLog.lines());
    }

    @Test
    public void tieredGrantCarriesItsTierOrZero() {
        RewardGrantListener.init("tier-user");
        ShadowLog.clear();
        DocumentReference tiered = document("prog_ad_data", "tier-user");
        // With no currentAdTier the tier is sent as 0, and 12.5 shows that fractional amounts pass
        // through unrounded.
        tiered.set(Map.of("rewardCoins", 20, "currentAdTier", 2));
        tiered.set(Map.of("rewardCoins", 12.5));
        assertEquals(Arrays.asList("RewardGrantListener.onTieredAdGrant 20.0 2",
                "RewardGrantListener.onTieredAdGrant 12.5 0"), NativeLog.lines());
    }

    @Test
    public void bundleIsSentAsJsonOrEmpty() {
        RewardGrantListener.init("bundle-user");
        // init alone reports an empty bundle before any document exists, since no clear comes
        // before this check.
        assertEquals(Collections.singletonList("RewardGrantListener.onRewardBundleUpdate {}"), NativeLog.lines());

        ShadowLog.clear();
        DocumentReference bundle = document("reward_bundle_data", "bundle-user");
        bundle.set(Map.of("coins", 100));
        // Deleting the document sends {} again, the same as a document that never existed.
        bundle.delete();
        assertEquals(Arrays.asList("RewardGrantListener.onRewardBundleUpdate {\"coins\":100}",
                "RewardGrantListener.onRewardBundleUpdate {}"), NativeLog.lines());
    }

    @Test
    public void secondInitLeavesOneListenerPerDocument() {
        RewardGrantListener.init("twice-user");
        // A second init for the same user must replace the first listener, not add to it. Two
        // listeners would log onDLBGrant 5.0 twice.
        RewardGrantListener.init("twice-user");
        ShadowLog.clear();
        document("dlb_ad_data", "twice-user").set(Map.of("rewardCoins", 5));
        assertEquals(Collections.singletonList("RewardGrantListener.onDLBGrant 5.0"), NativeLog.lines());
    }
}
