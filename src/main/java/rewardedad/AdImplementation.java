/*
 * Bridges the game engine to the IronSource SDK for rewarded videos and interstitials. Static
 * entry points are called from the engine side. One shared instance, sInstance, receives the SDK
 * callbacks and relays results back through native methods, posting rewarded results to the GL
 * thread with runOnGLThread. onCreate must run before init and the other entry points, because it
 * sets sActivity and sInstance, and init registers that instance as both listeners. A show request
 * that finds no ad ready is kept as a waiting flag and finished when the matching availability or
 * ready callback arrives.
 */
package rewardedad;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdImplementation implements RewardedVideoListener, InterstitialListener {

    private static String TAG = "AdImplementation";
    private static Activity sActivity;

    /**
     * SDK exceptions are swallowed here and in most entry points, so a failure leaves ads
     * unavailable without crashing the game.
     */
    public static void init(String userId) {
        try {
            IronSource.setDynamicUserId(userId);
            IronSource.setRewardedVideoListener(sInstance);
            IronSource.setInterstitialListener(sInstance);
            IronSource.init(sActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        } catch (Exception ex) {
        }
    }

    /**
     * Clearing first leaves chest_idx as the only custom server parameter attached to later
     * rewarded videos.
     */
    public static void setChestId(String chestId) {
        IronSource.clearRewardedVideoServerParameters();
        IronSource.setRewardedVideoServerParameters(new HashMap<String, String>() {{
            put("chest_idx", chestId);
        }});
    }

    public static void onCreate(Cocos2dxActivity activity) {
        sActivity = activity;
        sInstance = new AdImplementation(activity);
    }

    /**
     * Forwards the activity lifecycle to the SDK; onPause below does the same for pausing.
     */
    public static void onResume(Activity activity) {
        try {
            IronSource.onResume(activity);
        } catch (Exception ex) {
        }
    }

    public static void onPause(Activity activity) {
        try {
            IronSource.onPause(activity);
        } catch (Exception ex) {
        }
    }

    public static void onDestroy() {
    }

    /**
     * add placement names to this map
     * key is the name passed to showAd
     * value is the ironSource placement name
     */
    private static Map<String, String> placementMap = new HashMap<String, String>() {{

        // An unknown name makes showAd log and return without showing anything or calling back
        // into the game.
        put("TIERED_AD_PLACEMENT_ID", "TieredVideoReward");
        put("DLB_AD_PLACEMENT_ID", "DailyBonusDouble");
        put("REDUCE_CHEST_TIME_AD_PLACEMENT_ID", "ReduceChestTime");

    }};

    private Cocos2dxActivity mActivity;
    /**
     * True from a show request that found no video ready until the availability callback resolves
     * it.
     */
    private boolean mIsWaitingToShowAd;
    private String mWaitingAdPlacementName;
    /**
     * mReloadBackoff is reset to 1 on each show request, video close and availability change.
     */
    private int mReloadBackoff, mMaxBackoff;

    private static AdImplementation sInstance = null;

    public static void loadAd(String placement_name) {
        try {
            sInstance.loadAdImpl();
        } catch (Exception ex) {
        }
    }

    private AdImplementation(Cocos2dxActivity activity) {
        mActivity = activity;
        mIsWaitingToShowAd = false;
        mReloadBackoff = 1;
        mMaxBackoff = 32;
        createAdInstance(false);
    }

    private void createAdInstance(boolean reload) {
    }

    public void loadAdImpl() {
    }

    public static void stopRequesting(String placementName) {

    }

    public static void showAd(String placementName) {

        if (placementMap.containsKey(placementName) == false) {
            Log.e(TAG, "placement not found " + placementName);
            return;
        }

        // The game-side name is stored, not the IronSource one, because the availability callback
        // feeds it back into showAd, which maps it again.
        AdImplementation.sInstance.mReloadBackoff = 1;
        AdImplementation.sInstance.mIsWaitingToShowAd = true;
        AdImplementation.sInstance.mWaitingAdPlacementName = placementName;
        final String fPlacementName = placementMap.get(placementName);

        // On the UI thread the waiting flag is cleared only when a video is actually shown;
        // otherwise the request stays pending for onRewardedVideoAvailabilityChanged.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (IronSource.isRewardedVideoAvailable()) {
                        AdImplementation.sInstance.mIsWaitingToShowAd = false;
                        IronSource.showRewardedVideo(fPlacementName);

                    } else {
                        AdImplementation.sInstance.loadAdImpl();
                    }
                } catch (Exception ex) {
                }
            }
        });


    }

    /**
     * Drops a pending request, so a later availability change neither shows the ad nor reports a
     * failure.
     */
    public static void stopAdShow(String placementName) {
        AdImplementation.sInstance.mIsWaitingToShowAd = false;
    }

    /**
     * Implemented in native code; each rewarded callback invokes them on the GL thread so the
     * engine receives results on its own thread.
     */
    private native void onRewardGranted(boolean status);
    private native void onAdClosed();
    private native void onAdShown();
    private native void onAdFailed();

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdShown();
            }
        });
    }

    @Override
    public void onRewardedVideoAdClosed() {
        mReloadBackoff = 1;
        Log.d(TAG, "onRewardedVideoAdClosed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdClosed();
            }
        });
        createAdInstance(true);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        mReloadBackoff = 1;
        Log.d(TAG, "onRewardedVideoAvailabilityChanged");

        // Only a pending request reacts. When a video becomes available, showAd reruns with the
        // stored name; when none is available, the game is told the ad failed. The flag is cleared
        // first, so one availability change resolves exactly one request.
        if (mIsWaitingToShowAd) {
            mIsWaitingToShowAd = false;
            if (available) {
                showAd(mWaitingAdPlacementName);
            } else {

                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onAdFailed();
                    }
                });
            }
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(TAG, "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d(TAG, "onRewardedVideoAdRewarded" + placement);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onRewardGranted(true);
            }
        });
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onRewardedVideoAdShowFailed " + ironSourceError.toString());
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdFailed();
            }
        });
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Log.d(TAG, "onRewardedVideoAdClicked");
    }

    // interstitial

    private static boolean sIsLoadingInterstitial, sIsWaitingToShowInterstitial;
    /**
     * Used only to check frequency capping before loading; showInterstitial calls the SDK without
     * a placement name.
     */
    private static String DEFAULT_INTER_PLACEMENT_NAME = "DefaultInterstitial";

    public static void loadInterstitial() {
        try {
            // Loads only when no load is in flight, nothing is already ready and the placement is
            // not capped; the log line shows which of the three conditions blocked it.
            if (!sIsLoadingInterstitial && !isInterstitialReady() && !isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)) {
                sIsLoadingInterstitial = true;
                IronSource.loadInterstitial();
            } else {
                Log.d(TAG, String.format("loadInterstitial: ISL: %b, ISR: %b, ISC: %b", sIsLoadingInterstitial, isInterstitialReady(), isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)));
            }
        } catch (Exception ex) {
            Log.e(TAG, String.format("loadInterstitial: %s", ex));
        }
    }

    /**
     * An error counts as capped, which makes loadInterstitial skip loading.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        try {
            return IronSource.isInterstitialPlacementCapped(placementName);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * An error counts as not ready, so nothing is shown.
     */
    public static boolean isInterstitialReady() {
        try {
            return IronSource.isInterstitialReady();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Sets the waiting flag first, so if no ad is ready yet, onInterstitialAdReady shows it once a
     * load completes.
     */
    public static void showInterstitial() {
        try {
            sIsWaitingToShowInterstitial = true;
            showInterstitialInternal();
        } catch (Exception ex) {
        }
    }

    public static void stopInterstitial() {
        sIsWaitingToShowInterstitial = false;
    }

    private static void showInterstitialInternal() {
        if (sIsWaitingToShowInterstitial) {
            if (isInterstitialReady()) {
                sIsWaitingToShowInterstitial = false;
                IronSource.showInterstitial();
            }
        }
    }

    @Override
    public void onInterstitialAdReady() {
        // Clearing the loading flag lets loadInterstitial start a new load later;
        // showInterstitialInternal then shows the ad if a show request is pending.
        sIsLoadingInterstitial = false;
        Log.d(TAG, "onInterstitialAdReady");
        showInterstitialInternal();
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // Clears the loading flag so a later loadInterstitial call can retry; a pending show
        // request keeps waiting.
        sIsLoadingInterstitial = false;
        Log.d(TAG, "onInterstitialAdLoadFailed" + ironSourceError);
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed");
        // Tells the game the interstitial closed, then starts loading the next one.
        onInterstitialClosed();
        loadInterstitial();
    }

    private native void onInterstitialClosed();

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onInterstitialAdShowFailed" + ironSourceError);
    }

    @Override
    public void onInterstitialAdClicked() {
    }
}
