/*
 * Shows and hides an IronSource smart banner inside a container view layered over a cocos2d-x
 * activity, and relays banner events to native code. onCreate must run first: it stores the
 * activity, adds the inflated container and creates the listener singleton. init then starts the
 * banner ad unit and queues creation of the banner. View and banner work is posted to the UI
 * thread, and each listener callback forwards to a native method on the GL thread. The static
 * banner field is the shared state: showBannerAd rebuilds it when it is null, while hideBannerAd
 * and a failed load clear it.
 */
package com.fennozo.nativeads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BannerAdImplementation implements BannerListener {

    private static Activity sActivity;
    private static BannerAdImplementation sInstance;
    private static FrameLayout bannerContainer;
    private static IronSourceBannerLayout banner;
    /**
     * Set when showBannerAd finds no banner; the next createAdInstance task consumes it and loads
     * the banner.
     */
    private static boolean adPending = false;
    private static String TAG = "BannerAdImplementation";
    private Cocos2dxActivity mActivity;

    public static void init(String appKey) {
        IronSource.init(sActivity, appKey, IronSource.AD_UNIT.BANNER);
        createAdInstance();
    }

    public static void onCreate(Cocos2dxActivity activity) {
        BannerAdImplementation.sActivity = activity;

        LayoutInflater inflater = (LayoutInflater) BannerAdImplementation.sActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The container is added over the existing content with match-parent size, and it is
        // looked up only afterwards, so it must be present in the inflated layout.
        BannerAdImplementation.sActivity.addContentView(inflater.inflate(R.layout.banneradcontainer,null),params);

        bannerContainer = BannerAdImplementation.sActivity.findViewById(R.id.bannerContainer);

        // init needs sActivity and, through createAdInstance, sInstance as the banner listener, so
        // it has to follow onCreate.
        sInstance = new BannerAdImplementation(activity);
    }

    public static void onResume(Activity activity) {
        // Exceptions from the SDK lifecycle call are swallowed and never reach the activity.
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

    public static void onDestroy() {
    }

    /**
     * A null banner means it was never created, was destroyed by hideBannerAd or failed to load.
     * adPending lets createAdInstance show the banner once it is built.
     */
    public static void showBannerAd() {
        if(banner == null) {
            adPending = true;
            createAdInstance();
            return;
        }

        // With a banner already built, loading and revealing happen on the UI thread.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerInternal();
            }
        });

    }

    private static void showBannerInternal() {
        // Each show asks for a fresh load on the existing banner before making the container
        // visible; it must run on the UI thread.
        IronSource.loadBanner(banner);
        bannerContainer.setVisibility(View.VISIBLE);
    }

    public static void hideBannerAd() {

        // banner is cleared at once on the calling thread, so a following showBannerAd rebuilds
        // it, while the old layout is destroyed later on the UI thread through this local copy.
        final IronSourceBannerLayout bannerLocal = banner;
        banner = null;

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSource.destroyBanner(bannerLocal);
                // INVISIBLE hides the container but keeps its layout space.
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static void createAdInstance() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A creation queued earlier, such as init's, may already have built the banner.
                if(banner == null) {
                    banner = IronSource.createBanner(sActivity, ISBannerSize.SMART);
                    banner.setBannerListener(sInstance);
                    FrameLayout.LayoutParams bannerLayout = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Index 0 places the banner first among the container's children, beneath any
                    // later ones.
                    bannerContainer.addView(banner, 0, bannerLayout);
                }

                // This runs in the same UI-thread task right after creation, so a pending show
                // always finds a banner to load.
                if(adPending) {
                    adPending = false;
                    showBannerInternal();
                }
            }
        });
    }

    private BannerAdImplementation(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onBannerAdLoaded() {
        Log.d(TAG, "onBannerAdLoaded");
        // Native callbacks are posted to the cocos2d-x GL thread rather than called on the thread
        // of the SDK callback.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdLoaded();
            }
        });
    }

    @Override
    public void onBannerAdLoadFailed(final IronSourceError ironSourceError) {

        Log.d(TAG, "onBannerAdLoadFailed " + ironSourceError.toString());
        // Detach the banner listener and clear the container after a failed load
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(banner != null) {
                    banner.removeBannerListener();
                    // Cleared so that the next showBannerAd builds a fresh banner.
                    banner = null;
                }
                bannerContainer.removeAllViews();
            }
        });

        // The failure is queued to native code on the GL thread separately from the UI cleanup, so
        // the two tasks have no fixed order.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdLoadFailed();
            }
        });
    }

    private native void onAdLoaded();
    private native void onAdLoadFailed();

    @Override
    public void onBannerAdClicked() {
        Log.d(TAG, "onBannerAdClicked");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdClicked();
            }
        });
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.d(TAG, "onBannerAdScreenPresented");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdScreenPresented();
            }
        });
    }

    private native void	onAdClicked();
    private native void	onAdScreenPresented();

    @Override
    public void onBannerAdScreenDismissed() {
        Log.d(TAG, "onBannerAdScreenDismissed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdScreenDismissed();
            }
        });
    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.d(TAG, "onBannerAdLeftApplication");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onAdLeftApplication();
            }
        });
    }

    private native void	onAdScreenDismissed();
    private native void	onAdLeftApplication();
}
