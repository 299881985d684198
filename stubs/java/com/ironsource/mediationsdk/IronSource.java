// Stand-in for the ironSource ad SDK (an ad service, not rebuilt here): it has no network and no
// ads, and calls the listeners at once, on the calling thread, as a real SDK would once an ad has
// loaded, shown or failed. Only the members that this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static String TAG = "IronSource";
    private static EnumSet<AD_UNIT> sUnits = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener sRewardedListener;
    private static InterstitialListener sInterstitialListener;
    private static Map<String, String> sServerParameters = new HashMap<>();
    private static String sUserId;
    private static boolean sVideoAvailable;
    private static boolean sInterstitialReady;

    /** An empty key is a mistake: no unit stays set up and no video is available. */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "init failed: no app key");
            sUnits.clear();
            setVideoAvailable(false);
            return;
        }
        Log.d(TAG, "init " + appKey + " user " + sUserId);
        for (AD_UNIT unit : units) {
            sUnits.add(unit);
        }
        if (sUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            setVideoAvailable(true);
        }
    }

    private static void setVideoAvailable(boolean available) {
        sVideoAvailable = available;
        if (sRewardedListener != null) {
            sRewardedListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    public static void setDynamicUserId(String userId) {
        sUserId = userId;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * This and onPause do nothing here, while the real SDK uses both to follow the activity's
     * lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    // rewarded video

    public static boolean isRewardedVideoAvailable() {
        return sVideoAvailable;
    }

    public static void setRewardedVideoServerParameters(Map<String, String> parameters) {
        sServerParameters.putAll(parameters);
    }

    public static void clearRewardedVideoServerParameters() {
        sServerParameters.clear();
    }

    public static void showRewardedVideo(String placementName) {
        if (!sVideoAvailable) {
            sRewardedListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        Log.d(TAG, "showRewardedVideo " + placementName + " " + sServerParameters);
        setVideoAvailable(false);
        sRewardedListener.onRewardedVideoAdOpened();
        sRewardedListener.onRewardedVideoAdStarted();
        sRewardedListener.onRewardedVideoAdEnded();
        sRewardedListener.onRewardedVideoAdRewarded(new Placement(placementName));
        sRewardedListener.onRewardedVideoAdClosed();
        setVideoAvailable(true);
    }

    // interstitial

    public static void loadInterstitial() {
        if (!sUnits.contains(AD_UNIT.INTERSTITIAL)) {
            sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "Interstitial not initialized"));
            return;
        }
        sInterstitialReady = true;
        sInterstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    /**
     * Always false in this stub; the real SDK reports whether the placement has hit its capping
     * limit.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    /** A loaded ad can't be shown once a failed init has left the unit not set up. */
    public static void showInterstitial() {
        boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        if (!ready || !sUnits.contains(AD_UNIT.INTERSTITIAL)) {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        sInterstitialListener.onInterstitialAdOpened();
        sInterstitialListener.onInterstitialAdShowSucceeded();
        sInterstitialListener.onInterstitialAdClosed();
    }

    // banner

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The size argument is ignored and the layout gets no ad dimensions, unlike the real SDK,
        // which sizes the banner from it.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.getBannerListener() == null) {
            return;
        }
        if (sUnits.contains(AD_UNIT.BANNER)) {
            banner.getBannerListener().onBannerAdLoaded();
        } else {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "Banner not initialized"));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
