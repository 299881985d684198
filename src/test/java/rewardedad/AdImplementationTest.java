/*
 * Checks that the combined ad wrapper's built-in placement name reaches the DailyBonusDouble
 * IronSource placement. It also checks that the wrapper's interstitial load and show reach the
 * native side in order.
 */
package rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdImplementationTest {

    @Test
    public void builtInPlacementAndInterstitialReachNative() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AdImplementation.init("user-1");
        // Clears init's own log lines so only the show's callbacks are compared.
        ShadowLog.clear();

        AdImplementation.showAd("DLB_AD_PLACEMENT_ID");
        assertEquals(Arrays.asList("AdImplementation.onAdShown", "AdImplementation.onRewardGranted true",
                "AdImplementation.onAdClosed"), NativeLog.lines());
        // Only the start of the SDK log line, up to the placement name, is compared.
        assertTrue(ShadowLog.getLogsForTag("IronSource").get(0).msg.startsWith("showRewardedVideo DailyBonusDouble "));

        ShadowLog.clear();
        AdImplementation.loadInterstitial();
        AdImplementation.showInterstitial();
        assertEquals(Collections.singletonList("AdImplementation.onInterstitialClosed"), NativeLog.lines());
    }
}
