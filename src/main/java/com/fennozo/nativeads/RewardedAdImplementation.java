/*
 * Wraps IronSource rewarded video for a cocos2d-x game: it maps placement names, shows videos on
 * request and forwards reward and state events to native code on the GL thread. onCreate must come
 * before init, which registers the singleton as the listener. showAd maps a game placement name to
 * its IronSource placement and shows at once when a video is available. Otherwise it leaves
 * mIsWaitingToShowAd set, so onRewardedVideoAvailabilityChanged can retry the show or report
 * failure. setChestId attaches a server parameter to the rewarded videos that follow.
 */
package com.fennozo.nativeads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RewardedAdImplementation implements RewardedVideoListener {

    private static Activity sActivity;
    private static RewardedAdImplementation sInstance;
    /**
     * Maps a game placement name to an IronSource placement name; showAd rejects names not
     * registered here.
     */
    private static Map<String, String> placementMap = new HashMap<>();
    private boolean mIsWaitingToShowAd;
    private int mReloadBackoff;
    private int mMaxBackoff;
    private String mWaitingAdPlacementName;
    private static String TAG = "RewardedAdImplementation";
    private Cocos2dxActivity mActivity;

    public static void init(String appId, String appKey){
        Log.e(TAG, String.format("init: soup app key is : %s", appKey));

        try {
            IronSource.setDynamicUserId(appId);
            IronSource.setRewardedVideoListener(sInstance);
            IronSource.init(sActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        }catch(Exception e){
        }
    }

    public static void registerAdPlacement(String placementName, String placementId){
        placementMap.put(placementName,placementId);
    }

    public static void onCreate(Cocos2dxActivity activity) {

        RewardedAdImplementation.sActivity = activity;

        sInstance = new RewardedAdImplementation(activity);
    }

    private RewardedAdImplementation(Cocos2dxActivity activity) {
        mActivity = activity;

        mIsWaitingToShowAd = false;

        mReloadBackoff = 1;
        mMaxBackoff = 32;

        createAdInstance(false);
    }

    public static void loadAd(String placementName) {
        try {
            RewardedAdImplementation.sInstance.loadAdImpl();
        }catch (Exception e){
        }
    }

    public static void showAd(String placementName){
        // An unregistered name is only logged, and native code gets no failure callback.
        if(!placementMap.containsKey(placementName)){Log.e(TAG,"placement not found " + placementName);return;}
        // Recorded before posting, so an availability change can retry this same placement.
        RewardedAdImplementation.sInstance.mReloadBackoff = 1;
        RewardedAdImplementation.sInstance.mIsWaitingToShowAd = true;
        RewardedAdImplementation.sInstance.mWaitingAdPlacementName = placementName;
        // Looked up on the calling thread and captured for the UI-thread task.
        String fPlacementName = placementMap.get(placementName);
        // IronSource calls are made on the UI thread
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(IronSource.isRewardedVideoAvailable()){
                        RewardedAdImplementation.sInstance.mIsWaitingToShowAd = false;
                        IronSource.showRewardedVideo(fPlacementName);
                    }else{
                        // No video yet: the waiting flag stays set, so the next availability
                        // change chooses between showing and onAdFailed.
                        RewardedAdImplementation.sInstance.loadAdImpl();
                    }
                }catch(Exception e){
                }
            }
        });
    }

    public static void stopAdShow(String placementName){
        // Stops a later availability change from showing an ad or reporting a failure.
        RewardedAdImplementation.sInstance.mIsWaitingToShowAd = false;
    }

    public static void setChestId(String chest_id){
        // Clearing first leaves chest_idx as the only server parameter.
        IronSource.clearRewardedVideoServerParameters();
        // An anonymous HashMap subclass filled in its instance initialiser; for example,
        // setChestId("3") sends chest_idx=3.
        IronSource.setRewardedVideoServerParameters(new HashMap<String, String>() {{
            put("chest_idx", chest_id);
        }});
    }
    public void loadAdImpl() {
    }

    public static void stopRequesting(String placementName) {

    }

    public static void onDestroy() {

    }

    private void createAdInstance(boolean reload) {
    }

    public static void onResume(Activity activity) {
        try {
            IronSource.onResume(activity);
        } catch (Exception e) {
        }
    }

    public static void onPause(Activity activity) {
        try {
            IronSource.onPause(activity);
        } catch (Exception e) {
        }
    }

    private native void onAdShown();
    private native void onAdClosed();
    private native void onAdFailed();
    private native void onRewardGranted(boolean	isGranted);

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

        // Only a pending showAd reacts here. The flag is cleared first so the change is handled
        // once; showAd then sets it again and clears it on the UI thread when a video is
        // available.
        if (mIsWaitingToShowAd) {
            mIsWaitingToShowAd = false;
            if (available) {
                // Re-enters showAd with the saved name, which looks up the placement again.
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
                // Always reports true; the placement's reward details are only logged.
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
}
