/*
 * Wraps IronSource interstitials for a cocos2d-x game: it loads them, shows one when ready and
 * reports outcomes to native code. onCreate sets the activity and the listener singleton, which
 * init then registers with the SDK, so onCreate must come first. Two static flags coordinate the
 * flow. sIsLoadingInterstitial blocks duplicate loads until the ready or failed callback clears
 * it. sIsWaitingToShowInterstitial records a show request that onInterstitialAdReady can complete
 * later. When an ad closes, a new load starts at once. Exceptions from the SDK calls are swallowed
 * or logged.
 */
package com.fennozo.nativeads;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InterstitialAdImplementation implements InterstitialListener {

    private static Activity sActivity;
    private static InterstitialAdImplementation sInstance;
    private static Map<String, String> placementMap = new HashMap<>();
    /**
     * True from the start of a load until onInterstitialAdReady or onInterstitialAdLoadFailed.
     */
    private static boolean sIsLoadingInterstitial;
    /**
     * A show request not yet met; cleared when an ad is shown or by stopInterstitial.
     */
    private static boolean sIsWaitingToShowInterstitial;
    private boolean  mIsWaitingToShowAd;
    private int mReloadBackoff;
    private int mMaxBackoff;
    private String mWaitingAdPlacementName;
    private static String DEFAULT_INTER_PLACEMENT_NAME = "DefaultInterstitial";
    private static String TAG = "InterstitialAdImplementation";
    private Cocos2dxActivity mActivity;

    public static void init(String appId, String appKey){
        try {
            IronSource.setDynamicUserId(appId);
            IronSource.setInterstitialListener(sInstance);
            IronSource.init(sActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        }catch(Exception e){
        }
    }

    public static void registerAdPlacement(String placementName, String placementId){
        placementMap.put(placementName,placementId);
    }

    public static void onCreate(Cocos2dxActivity activity) {
        InterstitialAdImplementation.sActivity = activity;

        sInstance = new InterstitialAdImplementation(activity);
    }

    private InterstitialAdImplementation(Cocos2dxActivity activity) {
        mActivity = activity;

        mIsWaitingToShowAd = false;

        mReloadBackoff = 1;
        mMaxBackoff = 32;

        createAdInstance(false);
    }

    public static void loadAd(String placementName) {
        try {
            InterstitialAdImplementation.sInstance.loadAdImpl();
        }catch (Exception e){
        }
    }

    public static void loadInterstitial(){
        try {
            // Skips the request when a load is in flight, an ad is already ready or the default
            // placement is capped. A failing cap check counts as capped, so SDK errors also skip
            // the load.
            if(sIsLoadingInterstitial || isInterstitialReady() || isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)){
                Log.d(TAG,String.format("loadInterstitial: ISL: %b, ISR: %b, ISC: %b",sIsLoadingInterstitial,isInterstitialReady(),isInterstitialPlacementCapped(DEFAULT_INTER_PLACEMENT_NAME)));
                return;
            }
            // Set before the SDK call, so a second call in the meantime returns early.
            sIsLoadingInterstitial=true;
            IronSource.loadInterstitial();
        }catch(Exception e){
            Log.e(TAG,String.format("loadInterstitial: %s",e));
        }
    }

    public static boolean isInterstitialReady(){
        try {
            return IronSource.isInterstitialReady();
        }catch (Exception e){
        }
        // Any SDK exception reads as not ready.
        return false;
    }
    public static void showInterstitial(){
        try {
            // The flag outlives this call: if no ad is ready now, onInterstitialAdReady shows it
            // once a load finishes.
            sIsWaitingToShowInterstitial = true;

            showInterstitialInternal();
        }catch(Exception e) {
        }
    }

    /**
     * Cancels a pending show, so a later ready callback does not display an ad.
     */
    public static void stopInterstitial() { sIsWaitingToShowInterstitial = false; }

    private static void showInterstitialInternal() {
        if (sIsWaitingToShowInterstitial) {
            if (isInterstitialReady()) {
                // Cleared before showing, so a later ready callback does not show a second ad.
                sIsWaitingToShowInterstitial = false;
                IronSource.showInterstitial();
            }
        }
    }

    public static boolean isInterstitialPlacementCapped(String placementId){
        try {
            return IronSource.isInterstitialPlacementCapped(placementId);
        }catch (Exception e){
        }
        // Errors report capped, which keeps loadInterstitial from requesting.
        return true;
    }
    public void loadAdImpl() {
    }
    public static void stopAdShow(String placementName){
        InterstitialAdImplementation.sInstance.mIsWaitingToShowAd = false;
    }
    public static void stopRequesting(String placementName) {

    }

    public static void onDestroy() {

    }

    private void createAdInstance( boolean reload) {
    }

    private native void onAdShown();
    private native void onAdClosed();
    private native void onAdFailed();
    private native void onInterstitialClosed();
    private native void interstitialDidFailToLoad();
    private native void interstitialDidFailToShow();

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

    @Override
    public void onInterstitialAdReady() {
        sIsLoadingInterstitial =false;
        Log.d(TAG, "onInterstitialAdReady");
        // Completes any show that was requested while the ad was loading.
        showInterstitialInternal();
        // Called when interstitial ad is ready to be shown.
    }

    @Override
    public void onInterstitialAdLoadFailed(final IronSourceError error) {
        sIsLoadingInterstitial =false;
        Log.d(TAG, "onInterstitialAdLoadFailed" + error);
        // Native code hears of the failure on the GL thread, and a pending show request stays set
        // for the next ready callback.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                interstitialDidFailToLoad();
            }
        });
}

    @Override
    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onInterstitialClosed();
            }
        });
        // Starts the next load right after a close, subject to the checks in loadInterstitial.
        InterstitialAdImplementation.loadInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(final IronSourceError error) {
        Log.d(TAG, "onInterstitialAdShowFailed" + error);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                interstitialDidFailToShow();
            }
        });
    }

    @Override
    public void onInterstitialAdClicked() {

    }

}
