/*
 * Drives BannerAdImplementation through show, click, hide, a failed load and a recovery. It checks
 * the banner container in the activity's layout and the callbacks logged for the native side. An
 * empty app key makes the load fail, which the second test uses to force onAdLoadFailed.
 */
package com.fennozo.nativeads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import com.ironsource.mediationsdk.IronSource;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdImplementationTest {

    private AppActivity activity;
    private FrameLayout container;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The container is found in the activity's views by the banner library's resource id.
        container = activity.findViewById(R.id.bannerContainer);
    }

    @Test
    public void showsHidesAndShowsAgain() {
        BannerAdImplementation.init("app-key");
        BannerAdImplementation.showBannerAd();
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Collections.singletonList("BannerAdImplementation.onAdLoaded"), NativeLog.lines());

        ShadowLog.clear();
        // One click reports four callbacks in a fixed order: clicked, screen presented, screen
        // dismissed, then left application.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("BannerAdImplementation.onAdClicked",
                "BannerAdImplementation.onAdScreenPresented",
                "BannerAdImplementation.onAdScreenDismissed",
                "BannerAdImplementation.onAdLeftApplication"), NativeLog.lines());

        // Hiding removes the banner view and sets the container to INVISIBLE rather than GONE, so
        // the layout keeps its space.
        BannerAdImplementation.hideBannerAd();
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());

        // a show after hide builds a fresh banner
        ShadowLog.clear();
        BannerAdImplementation.showBannerAd();
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Collections.singletonList("BannerAdImplementation.onAdLoaded"), NativeLog.lines());
    }

    @Test
    public void failedLoadClearsTheContainer() {
        BannerAdImplementation.init("");
        BannerAdImplementation.showBannerAd();
        // A failed load leaves no view behind, so the container is empty.
        assertEquals(0, container.getChildCount());
        assertEquals(Collections.singletonList("BannerAdImplementation.onAdLoadFailed"), NativeLog.lines());

        // once the SDK can fill again, the next show builds a banner that loads and shows
        ShadowLog.clear();
        // Initializing the SDK directly with a valid key, without calling
        // BannerAdImplementation.init again, is enough for the next show to fill.
        IronSource.init(activity, "app-key", IronSource.AD_UNIT.BANNER);
        BannerAdImplementation.showBannerAd();
        assertEquals(1, container.getChildCount());
        assertEquals(Collections.singletonList("BannerAdImplementation.onAdLoaded"), NativeLog.lines());
    }
}
